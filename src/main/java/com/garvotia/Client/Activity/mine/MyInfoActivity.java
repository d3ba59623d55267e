package com.garvotia.Client.Activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.GetUserDataBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.Eventbus.EventBusUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.LogUtils;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 个人信息：显示用户信息，修改昵称
 */
public class MyInfoActivity extends BaseActivity {

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;
	// 保存
	@ViewInject(R.id.title_right)
	private TextView title_right;
	// 头像
	@ViewInject(R.id.iv_headphoto)
	private MyImageView iv_headphoto;
	// 昵称
	@ViewInject(R.id.et_name)
	private EditText et_name;
	// 手机号
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	private String userId;
	private String token;
	private GetUserDataBean getUserDataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		ViewUtils.inject(this);
		userId = (String) SPUtils.get(mContext, "userid", "");
		token = (String) SPUtils.get(mContext, "token", "");
		initView();
		getUserInfo();
	}

	private void initView() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("个人信息");
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("保存");
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		showDialog();
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("token", token);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.10/proxy/user/get.htm", json, new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v("个人信息：" + jsonString);
						disMissDialog();
						getUserDataBean = JSONObject.parseObject(jsonString, GetUserDataBean.class);
						if (getUserDataBean.getResult() == 0) {
							showView();
						}
					}

					@Override
					public void onFailure(String faileInfo) {
						disMissDialog();
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	private void showView() {
		ImageLoader.getInstance().displayImage(getUserDataBean.getData().getImage(), iv_headphoto);
		et_name.setText(getUserDataBean.getData().getName());
		tv_phone.setText(getUserDataBean.getData().getMobile());
	}

	/**
	 * 保存昵称
	 */
	private void saveName() {
		showDialog();
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("token", token);
		json.put("name", et_name.getText().toString().trim());
		MyHttpClient.getInstance().postAsyncHttpClient(mContext,
				"http://203.0.113.10/proxy/user/update.htm", json, new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						LogUtils.v("修改信息：" + jsonString);
						disMissDialog();
						JSONObject result = JSONObject.parseObject(jsonString);
						if (result.getIntValue("result") == 0) {
							// 通知"我的"页面重新获取用户信息
							EventBus.getDefault().post(new EventBusUtils(2));
							finish();
						} else {
							ToastUtils.showShort(mContext, result.getString("msg"));
						}
					}

					@Override
					public void onFailure(String faileInfo) {
						disMissDialog();
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	@OnClick({ R.id.layout_left, R.id.title_right })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.title_right:
			saveName();
			break;
		}
	}
}
