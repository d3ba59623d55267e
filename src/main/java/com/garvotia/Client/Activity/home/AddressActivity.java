/*
 * Shows the user's saved delivery addresses and hands the chosen one back to the screen that
 * started this one. onCreate reads the user id, token and kitchen details from SPUtils, fills the
 * kitchen header row and posts the list request. The success callback parses the reply and passes
 * it to the Handler, which refreshes the ListView adapter. An EventBus event with code 3 repeats
 * the request. Tapping the kitchen row or a list row finishes with RESULT_OK and an intent whose
 * "item" extra is 0 for the kitchen address and 1 for a saved address.
 */
package com.garvotia.Client.Activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Activity.mine.NewAddressActivity;
import com.garvotia.Client.Adapter.AddressAdapter;
import com.garvotia.Client.Been.MyDeliveryAddressBeen;
import com.garvotia.Client.Been.MyDeliveryAddressDataBeen;
import com.garvotia.Client.Eventbus.EventBusAddressUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地址界面
 */
public class AddressActivity extends BaseActivity implements OnItemClickListener {

	@ViewInject(R.id.title_center)
	private TextView tv_center;

	@ViewInject(R.id.title_right)
	private TextView title_right;
	/** 地址 */
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_name_lv_deliveryaddress)
	private TextView tv_name_lv_deliveryaddress;

	@ViewInject(R.id.bt_add)
	private Button bt_add;

	/**
	 * Kitchen name, read from preferences in onCreate and shown in the header row; empty when
	 * nothing is stored.
	 */
	private String name;

	/**
	 * Kitchen address; shown in the header row and returned as the "address" extra when that row
	 * is tapped.
	 */
	private String address;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	private String phone;

	/** 左边箭头 */
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	/** listview */
	private ListView lv_deliveryaddress_activity;
	@ViewInject(R.id.linlayout)
	private LinearLayout linlayout;

	/** 收货地址 */
	private MyDeliveryAddressBeen mydeliveryaddress;
	/**
	 * Entries of the last reply with result 0; onItemClick indexes it by list position, so it has
	 * to stay the same list the adapter shows.
	 */
	private List<MyDeliveryAddressDataBeen> mydeliveryaddressdata;

	private AddressAdapter adapter;

	/**
	 * userId and token are sent with every list request; both default to an empty string when
	 * preferences hold nothing.
	 */
	private String userId;

	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliveryaddress);
		ViewUtils.inject(this);
		// Registering lets onEventMainThread receive events; the matching unregister in onDestroy
		// stops the bus from keeping this activity after it closes.
		EventBus.getDefault().register(this);
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
		name = (String) SPUtils.get(mContext, "kitchenName", "");
		address = (String) SPUtils.get(mContext, "kitchenAddress", "");
		phone = (String) SPUtils.get(mContext, "kitchenPhone", "");
		// initview must run first because it looks up the ListView that refreshUI later attaches
		// the adapter to.
		initview();
		mydeliveryaddress();
	}

	/** 新增地址保存后刷新列表 */
	public void onEventMainThread(EventBusAddressUtils event) {
		// Only code 3 triggers a reload; events with any other code are ignored.
		if (event.getCode() == 3) {
			mydeliveryaddress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The first call builds the adapter around the current list; later calls hand it the new list
	 * and notify it.
	 */
	private void refreshUI() {
		// 刷新界面
		if (adapter == null) {
			adapter = new AddressAdapter(mContext);
			adapter.setList(mydeliveryaddressdata);
			lv_deliveryaddress_activity.setAdapter(adapter);
		} else {
			adapter.setList(mydeliveryaddressdata);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 地址列表接口
	 */
	private void mydeliveryaddress() {
		// The body carries the user id, token and a page number fixed at 1, so only the first page
		// of addresses is requested.
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userToken", token);
		json.put("pn", 1);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.1/proxy/address/get.htm", json,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v(jsonString);
						mydeliveryaddress = JSONObject.parseObject(jsonString,
								MyDeliveryAddressBeen.class);
						// The parsed bean is forwarded with what = 1, so the list update runs in
						// handleMessage on the Handler's thread.
						Message mg = Message.obtain();
						mg.what = 1;
						mg.obj = mydeliveryaddress;
						handler.sendMessage(mg);
					}

					@Override
					public void onFailure(String faileInfo) {
						// On failure the error text is shown as a toast and the list keeps
						// whatever it showed before.
						ToastUtils.showShort(mContext, faileInfo);
					}
				});

	}

	/**
	 * Created during field initialisation of the activity, so it is bound to the main thread's
	 * looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// listview数据
				if (mydeliveryaddress != null && mydeliveryaddress.getResult() == 0) {
					mydeliveryaddress = (MyDeliveryAddressBeen) msg.obj;
					mydeliveryaddressdata = mydeliveryaddress.getData();
					refreshUI();
				}
				break;

			}
		};
	};

	private void initview() {
		tv_name_lv_deliveryaddress.setText(name);
		tv_address.setText(address);
		tv_phone.setText(phone);
		linlayout.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("新增地址");
		bt_add.setVisibility(View.GONE);
		tv_center.setVisibility(View.VISIBLE);
		layout_left.setVisibility(View.VISIBLE);
		tv_center.setText("就餐方式");
		// The ListView is looked up here rather than injected, so it stays null until initview
		// runs.
		lv_deliveryaddress_activity = (ListView) findViewById(R.id.lv_deliveryaddress);
		lv_deliveryaddress_activity.setOnItemClickListener(this);

	}

	@OnClick({ R.id.layout_left, R.id.linlayout, R.id.title_right })
	public void onclick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_left:
			AddressActivity.this.finish();
			break;

		// The kitchen row returns the kitchen address with item 0 and no addressId extra.
		case R.id.linlayout:
			intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("item", 0);
			setResult(RESULT_OK, intent);
			AddressActivity.this.finish();
			break;

		// 新增地址
		case R.id.title_right:
			// Started without waiting for a result; the list refreshes through the EventBus code 3
			// event instead.
			intent = new Intent(mContext, NewAddressActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The position indexes mydeliveryaddressdata directly, which relies on the adapter showing
		// that same list in the same order.
		intent.putExtra("address", mydeliveryaddressdata.get(position)
				.getAddress());
		intent.putExtra("addressId", mydeliveryaddressdata.get(position)
				.getId());
		intent.putExtra("item", 1);
		setResult(RESULT_OK, intent);
		AddressActivity.this.finish();

	}
}
