/*
 * Logs a user in by mobile number and password. onCreate starts the push service and reads the
 * device token once, then wires the buttons. The login button passes the trimmed fields to login,
 * which posts them with the token and routes the parsed LoginBean through the handler. On success
 * the user info is saved, an EventBusUtils(1) event is posted for other screens and the activity
 * closes; otherwise the server message is shown.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Been.LoginBean;
import com.garvotia.Client.Eventbus.EventBusUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * 登录activity
 * et_phonenum_login    手机号的editview
 * et_password_login    密码的editview
 * login(String phone,String password) 登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_login;
	private EditText et_phonenum_login;
	private EditText et_password_login;
	private ImageView iv_cha;
	private TextView tv_register;
	private TextView tv_reset;

	private LoginBean loginBean;
	private String device_token;

	/**
	 * Bound to the main thread, so the reply is handled there whatever thread delivers the network
	 * callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loginBean = (LoginBean) msg.obj;
				int result = loginBean.getResult();
				// Only a result of 0 counts as success. User info is saved before the event is
				// posted, so a listener that reads SPUtils when the event arrives finds the new
				// values.
				if (result == 0) {
					SPUtils.saveUserInfo(mContext, loginBean);
					EventBus.getDefault().post( new EventBusUtils(1));
					finish();
				} else {
					ToastUtils.showShort(mContext, loginBean.getMsg());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		//友盟推送启动服务
		PushAgent mPushAgent = PushAgent.getInstance(LoginActivity.this);
		mPushAgent.onAppStart();
		
		// Read once here, so every login attempt from this screen sends whatever SPUtils held when
		// it opened.
		device_token = SPUtils.getDeviceToken(mContext);
		initview();
	}

	private void initview() {
		tv_reset=(TextView)findViewById(R.id.tv_reset);
		iv_cha = (ImageView) findViewById(R.id.iv_cha);
		tv_register = (TextView) findViewById(R.id.tv_register);
		et_phonenum_login = (EditText) findViewById(R.id.et_phonenum_login);
		et_password_login = (EditText) findViewById(R.id.et_password_login);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		iv_cha.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_reset.setOnClickListener(this);

	}

	/**
	 * 访问网络登录账号
	 */
	private void login(String phone, String password) {
		JSONObject json = new JSONObject();
		// The platform is sent twice: as p in the body and in the URL query.
		json.put("p", "android");
		json.put("mobile", phone);
		json.put("password", password);
		json.put("deviceToken",device_token);

		MyHttpClient.getInstance()
				.postAsyncHttpClient(mContext,
				"http://203.0.113.10/proxy/user/login.htm?p=Android",
				json, new MyAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String jsonString) {
						LoginBean loginbean = JSONObject.parseObject(
								jsonString, LoginBean.class);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = loginbean;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String faileInfo) {
						ToastUtils.showShort(mContext, faileInfo);
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cha:
			finish();
			break;
		case R.id.bt_login:
			// Both fields are trimmed and sent as they are. Nothing here rejects empty input, so
			// the server's result code decides.
			String phone = et_phonenum_login.getText().toString().trim();
			String password = et_password_login.getText().toString().trim();
			login(phone, password);
			break;
		case R.id.tv_register:
			Intent intent = new Intent();
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);
			// Login is finished when going to registration, so back from there does not return
			// here. The reset screen below leaves login on the stack.
			finish();
			break;
		case R.id.tv_reset:
			// 忘记密码重置密码
			Intent psd = new Intent(mContext, ModifyPassWordActivity.class);
			startActivity(psd);

			break;
		}
	}

}
