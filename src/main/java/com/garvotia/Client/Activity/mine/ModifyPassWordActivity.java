/*
 * Lets a user reset the login password by phone. The verification-code link checks the typed
 * number, starts a countdown and posts the number to the SMS endpoint. The submit button checks
 * all four fields before posting the number, the code and the new password. Field values are read
 * into the instance fields on each click, so setPwd sends the ones from the latest submit click.
 * Server replies arrive through MyHttpClient callbacks and are shown as toasts.
 */
package com.garvotia.Client.Activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ModifyPassWordActivity extends BaseActivity{
	public static final String TAG = ModifyPassWordActivity.class.getSimpleName();
	@ViewInject(R.id.layout_left)private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)private TextView tv_center;
	@ViewInject(R.id.et_account)private EditText et_account;
	@ViewInject(R.id.et_password)private EditText et_password;
	@ViewInject(R.id.et_identifyingcode)private EditText et_identifyingcode;
	@ViewInject(R.id.et_identifyingcodenext)private EditText et_identifyingcodenext;
	@ViewInject(R.id.tv_identifyingcode)private TextView tv_identifyingcode;
	@ViewInject(R.id.tv_identifyingcode2)private TextView tv_identifyingcode2;
	@ViewInject(R.id.bt_regist)private Button bt_regist;
	private String account;
	private String valiCode;
	private String newPassword;
	private String newPasswordAgain;
	/**
	 * Created on the main thread, so the countdown thread posts its text changes through it rather
	 * than touching the views from its own thread.
	 */
	private Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypass);
		ViewUtils.inject(this);
		inintView();
	}
    private void inintView() {
    	layout_left.setVisibility(View.VISIBLE);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("重置登录密码");
	}
	@OnClick({R.id.layout_left,R.id.tv_identifyingcode,R.id.bt_regist})
    public void onclick(View v){
    	switch (v.getId()) {
    	case R.id.tv_identifyingcode:
    		// The number is only checked for being empty and for having at least 11 characters, so
    		// a longer or non-numeric entry passes and reaches getValiCode. The countdown starts
    		// before the request is sent, so the link is hidden even if the request fails.
    		account=et_account.getText().toString().trim();
    		if(account.equals("")){
    			ToastUtils.showShort(mContext, "请输入手机号~");
    		}else{
    			if(account.length()<11){
    				ToastUtils.showShort(mContext, "请输入正确的手机号~");
    			}else {
    				initTime();
    				getValiCode(account);
    			}
    		}
    		break;
		case R.id.bt_regist:
			account=et_account.getText().toString().trim();
			// The code is read from et_password, and the two password entries from
			// et_identifyingcode and et_identifyingcodenext; the layout ids are used as they
			// stand.
			valiCode=et_password.getText().toString().trim();
			newPassword=et_identifyingcode.getText().toString().trim();
			newPasswordAgain=et_identifyingcodenext.getText().toString().trim();			
			// The checks run in this order and stop at the first failure, so each click shows at
			// most one toast.
			if(account.equals("")){
				ToastUtils.showShort(mContext, "请输入手机号");
			}else if(valiCode.equals("")){
				ToastUtils.showShort(mContext, "请输入验证码");
			}else if(newPassword.equals("")){
				ToastUtils.showShort(mContext, "请输入密码");
			}else if(newPasswordAgain.equals("")){
				ToastUtils.showShort(mContext, "请输入密码");
			}else if(!newPassword.equals(newPasswordAgain)){
				ToastUtils.showShort(mContext, "密码不一致");
			}else{	
			   setPwd();
			   // Runs as soon as the request is sent, without waiting for the reply; the callback
			   // still shows its toast through mContext after the screen closes.
			   finish();
			}
			break;
		case R.id.layout_left:
			finish();
			break;
		}
    }
	private void setPwd() {
		JSONObject json=new JSONObject();
		json.put("mobile",account);
		json.put("password", newPassword);
		json.put("valiCode",valiCode);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.1/proxy/user/updatePwd.htm?p=Android", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				Log.v("tagg", jsonString);
				// A result of 0 shows the success text; any other value shows the server's msg
				// field instead.
				JSONObject result = JSONObject.parseObject(jsonString);
				ToastUtils.showShort(mContext, result.getIntValue("result") == 0 ? "重置密码成功" : result.getString("msg"));
			}

			@Override
			public void onFailure(String faileInfo) {
				ToastUtils.showShort(mContext, "重置密码失败");
			}
		});	
	}
	private void getValiCode(String account) {
		JSONObject json= new JSONObject();
		json.put("p","Android");
		json.put("tele",account);
		MyHttpClient.getInstance().postAsyncHttpClient(mContext, "http://203.0.113.1/proxy/sms/updPassword/getValiCode.htm?p=Android", json, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {
				Log.v(TAG, jsonString);
			}

			@Override
			public void onFailure(String faileInfo) {
				// The failure text from the HTTP helper is shown as is, while a successful reply
				// is only logged.
				ToastUtils.showShort(mContext, faileInfo);
			}
		});
	}
	// 60-second countdown before the code can be requested again
	private void initTime() {
		tv_identifyingcode.setVisibility(View.GONE);
		tv_identifyingcode2.setVisibility(View.VISIBLE);
	    new Thread(new Runnable() {	
				@Override
				public void run() {	
					// Counts j from 60 down to 0, which is 61 steps one second apart. The loop
					// also ends once the activity is finishing, leaving the link hidden. At j = 0
					// the posted runnable shows the link again with new text and hides the
					// counter.
					for(int i=60;i>-1&&!isFinishing();i--){
						final int j=i;
						handler.post(new Runnable() {
							@Override
							public void run() {	
								tv_identifyingcode2.setText("剩余"+j+"s");
								if(j<1){
									tv_identifyingcode.setVisibility(View.VISIBLE);
									tv_identifyingcode.setText("重新获取");
									tv_identifyingcode2.setVisibility(View.INVISIBLE);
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
