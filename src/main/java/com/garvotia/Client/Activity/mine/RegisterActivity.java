/*
 * First registration step: it validates a phone number, requests an SMS verification code with a
 * 60-second resend countdown, then passes the phone number and the entered code on to
 * PassWordActivity and closes itself. The code is not checked here. It travels under the
 * "PassWord" extra and is sent with the registration request on the next screen.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity {
    protected static final String tag = "RegisterActivity";
	@ViewInject(R.id.et_phonenum_login)
	private EditText etPhonenumLogin;
    @ViewInject(R.id.et_password_login)
    private EditText etPasswordLogin;
    @ViewInject(R.id.bt_valicode)
    private Button btValicode;
    @ViewInject(R.id.bt_valicode2)
    private Button btValicode2;
    private String phone,valiCode;
	/**
	 * Created with the activity, so countdown updates posted from the worker thread run on that
	 * looper and can safely change the buttons.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		
	}

	@OnClick({R.id.bt_login,R.id.iv_cha,R.id.bt_valicode})
	public  void onclick(View v){
		switch (v.getId()) {
		case R.id.iv_cha:
			finish();
			break;
		case R.id.bt_login:

			phone = etPhonenumLogin.getText().toString().trim();
			valiCode = etPasswordLogin.getText().toString().trim();
			// A number is judged valid by length alone, so anything of 11 or more characters
			// passes; a 13-digit entry, for example, is accepted.
			if (phone.equals("")) {
				// 手机号不能为空
				ToastUtils.showShort(mContext, "请输入手机号");
			}
			else if (phone.length() < 11) {
				// 手机号格式不正确
				ToastUtils.showShort(mContext, "请输入正确的手机号");
			}else if (valiCode.equals("")) {
				// 验证码不能为空
				ToastUtils.showShort(mContext, "请输入验证码");
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, PassWordActivity.class);
				intent.putExtra("phone", phone);
				// The extra key "PassWord" carries the verification code, which PassWordActivity
				// reads into valiCode.
				intent.putExtra("PassWord", valiCode);
				startActivity(intent);
				finish();
			}
			break;

	   case R.id.bt_valicode:
		    phone = etPhonenumLogin.getText().toString().trim();
			// Invalid input breaks out early, so no code is requested and no countdown starts.
			if (phone.equals("")) {
				// 手机号不能为空
				ToastUtils.showShort(mContext, "请输入手机号");
				break;
			}
			else if (phone.length() < 11) {
				// 手机号格式不正确
				ToastUtils.showShort(mContext, "请输入正确的手机号");
				break;
			}
			else {
			// Swaps in the countdown button before the request is sent, which hides the request
			// button while the countdown runs.
			initTime();
			}
			getValiCode(phone);
			break;

		default:
			break;
		}
	}
	
	private void getValiCode(String phone) {
		JSONObject json=new JSONObject();
		json.put("p", "Android");
		json.put("tele", phone);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.10/proxy/sms/regist/getValiCode.htm?p=Android", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				Log.v(tag, jsonString);
			}
			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, faileInfo);
			}
		});
	}
	private void initTime() {
		btValicode.setVisibility(View.GONE);
		btValicode2.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Counts from 60 down to 0, giving 61 ticks one second apart, and stops early once
				// the activity is finishing.
				for (int i = 60; i > -1 && !isFinishing(); i--) {
					// Copied into a final local because the posted Runnable needs a fixed value
					// for each tick.
					final int j = i;
					handler.post(new Runnable() {
						@Override
						public void run() {
							btValicode2.setText("剩余" + j + "s");
							// At 0 the request button returns with resend text and the countdown
							// button is hidden.
							if (j < 1) {
								btValicode.setVisibility(View.VISIBLE);
								btValicode.setText("重新获取");
								btValicode2.setVisibility(View.INVISIBLE);
							}
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
