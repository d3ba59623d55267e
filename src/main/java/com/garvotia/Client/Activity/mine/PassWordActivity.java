/*
 * Second registration step: it takes the phone number and verification code passed in by the
 * intent, checks a password typed twice, registers the account, then logs straight in with the
 * same credentials. The registration callback chains into login(), and login() hands its parsed
 * result to handler. On success, handler saves the returned user id, token, mobile and password in
 * the "id" preferences, posts an EventBusUtils(1) event and closes the screen. init() runs in
 * onCreate before any click can happen, and both requests depend on it because they read phone and
 * valiCode.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Bean.my.LoginBeen;
import com.garvotia.Client.Eventbus.EventBusUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * 用户注册：设置密码
 */
public class PassWordActivity extends BaseActivity {
	/**
	 * Preferences file "id". The editor below is bound to it once in onCreate and reused by
	 * handler to save the login result.
	 */
	private SharedPreferences  sharedPreferences;
	protected static final String tag = "PassWordActivity";
	private SharedPreferences.Editor editor;
	@ViewInject(R.id.et_phonenum_login)
	private EditText etPhonenumLogin;
    @ViewInject(R.id.et_password_login)
    private EditText etPasswordLogin;
    private String phone;
    /**
     * valiCode holds the verification code that RegisterActivity sends under the "PassWord" extra.
     * passw is the confirmation entry.
     */
    private String valiCode,passw;
    private String device_token;
    private String token;
	private LoginBeen loginBeen;
	/**
	 * Password from the first field. getregist() sends it, and the login that follows reuses it,
	 * so it must be set before registering.
	 */
	private String pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_password);
		ViewUtils.inject(this);
		PushAgent.getInstance(this).onAppStart();
	     // device_token is sent with both the register request and the login request.
	     device_token=SPUtils.getDeviceToken(mContext);
	     sharedPreferences  = getSharedPreferences("id", MODE_PRIVATE);
	     editor = sharedPreferences.edit();
		init();
	}
	
	
	private void init() {
		 Intent intent=getIntent();
		 phone = intent.getStringExtra("phone");
		 valiCode = intent.getStringExtra("PassWord");
	}


	@OnClick({R.id.bt_ok})
	public  void onclick(View v){
		switch (v.getId()) {
		case R.id.bt_ok:
			// Despite the field names, the first field holds the new password and the second holds
			// its confirmation.
			pass = etPhonenumLogin.getText().toString().trim();
			passw = etPasswordLogin.getText().toString().trim();
			// Checks run in this order: empty, shorter than 6 characters, then mismatch. For
			// example, "abc12" stops at the length check even if both entries match.
			if (pass.equals("")) {
				// 密码不能为空
				ToastUtils.showShort(mContext, "请输入密码");
			}else if (pass.length() < 6) {
				// 密码长度不足
				ToastUtils.showShort(mContext, "请输入6位数以上的密码");
			} else if(pass.equals(passw)){
				// 注册
				getregist();
			}else {
				ToastUtils.showShort(mContext, "两次输入的密码不一致");
			}
			break;

		default:
			break;
		}
	}


	private void getregist() {
		JSONObject jsonObject=new JSONObject();
			jsonObject.put("deviceToken", device_token);
			jsonObject.put("mobile", phone);
			jsonObject.put("password", pass);
			jsonObject.put("valiCode", valiCode);
			MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/user/regist.htm?p=Android", jsonObject, new MyAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String jsonString) {
					loginBeen = JSONObject.parseObject(jsonString, LoginBeen.class);
					int result = loginBeen.getResult();
					// Result 0 means registration succeeded, and the same phone and password then
					// log in at once so the user need not sign in again. Any other result shows
					// the server's message.
					if (result==0) {
						login(phone,pass);
					} else {
						ToastUtils.showShort(mContext, loginBeen.getMsg());
					}
				}
				@Override
				public void onFailure(String faileInfo) {
					ToastUtils.showShort(mContext, faileInfo);
				}
			});
	}
  
	private void login(String phone,String password) {
		JSONObject json=new JSONObject();
		json.put("mobile",phone);
		json.put("password", password);
		json.put("deviceToken", device_token);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/user/login.htm?p=Android", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				loginBeen = JSONObject.parseObject(jsonString, LoginBeen.class);
				Log.v(tag, jsonString);
				// The parsed login result goes through handler as message 1 instead of being acted
				// on in this callback.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = loginBeen;
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, faileInfo);
			}
		});
	}

	/**
	 * Built during activity construction, so it is bound to that thread's looper, and the
	 * preference writes, event post and finish() run there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loginBeen = (LoginBeen) msg.obj;
				int result = loginBeen.getResult();
				// Only result 0 saves anything. Any other login result is dropped without a
				// message, and the screen stays open.
				if (result == 0) {
					// The numeric id is appended to "" so it can be stored as a string under
					// "userid".
					editor.putString("userid", loginBeen.getData().getId()+"").commit();
					editor.putString("token", loginBeen.getData().getToken()).commit();
					token = loginBeen.getData().getToken();
					editor.putString("account", loginBeen.getData().getMobile()).commit();
					editor.putString("password", loginBeen.getData().getPassword()).commit();
					// Posted after the credentials are saved, so subscribers that read the
					// preferences see the new login.
					EventBus.getDefault().post(new EventBusUtils(1));
					finish();
				}
				break;
			}
		};
	};

}
