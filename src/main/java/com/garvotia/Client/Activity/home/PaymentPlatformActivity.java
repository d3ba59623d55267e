package com.garvotia.Client.Activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Eventbus.EventBusOrderUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 支付平台：显示金额和订单号，通过支付宝支付
 */
public class PaymentPlatformActivity extends BaseActivity {

	private static final int SDK_PAY_FLAG = 1;

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;
	// 金额
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	// 订单号
	@ViewInject(R.id.tv_orderNo)
	private TextView tv_orderNo;

	private String price;
	private String orderNo;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				String resultStatus = getResultStatus((String) msg.obj);
				// 9000 支付成功
				if ("9000".equals(resultStatus)) {
					ToastUtils.showShort(mContext, "支付成功");
					EventBus.getDefault().post(new EventBusOrderUtils(1));
					finish();
				} else {
					ToastUtils.showShort(mContext, "支付失败");
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentplatform);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		orderNo = intent.getStringExtra("orderNo");
		initView();
	}

	private void initView() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("支付");
		tv_money.setText("￥ " + price);
		tv_orderNo.setText(orderNo);
	}

	@OnClick({ R.id.layout_left, R.id.tv_pay })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.tv_pay:
			pay();
			break;
		}
	}

	/**
	 * 支付宝的支付调用会阻塞，放在子线程里
	 */
	private void pay() {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + orderNo
				+ "\"&total_fee=\"" + price + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(PaymentPlatformActivity.this);
				String result = payTask.pay(orderInfo, true);
				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 从 "resultStatus={9000};memo={...};result={...}" 里取出 resultStatus
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
