/*
 * Shows the user's profile page with avatar, nickname, phone and app version, and links to account
 * screens. When preferences hold a user id, the login row is shown and initData POSTs userId and
 * token; the parsed reply goes through handler into showview. EventBus events change loginState (1
 * logged in, 2 reload, 0 logged out), which is then saved with SPUtils.saveLogin. Registration
 * with EventBus in onCreateView is paired with unregistering in onDestroy. Menu rows for personal
 * data check loginState and open LoginActivity while it is 0.
 */
package com.garvotia.Client.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvotia.Client.Activity.mine.AboutActivity;
import com.garvotia.Client.Activity.mine.LoginActivity;
import com.garvotia.Client.Activity.mine.MyAttentionActivity;
import com.garvotia.Client.Activity.mine.MyDeliveryAddressActivity;
import com.garvotia.Client.Activity.mine.MyInfoActivity;
import com.garvotia.Client.Activity.mine.MyMessageActivity;
import com.garvotia.Client.Activity.mine.MyOrderActivity;
import com.garvotia.Client.Activity.mine.MyWalletActivity;
import com.garvotia.Client.Bean.my.GetUserDataBean;
import com.garvotia.Client.Customview.MyImageView;
import com.garvotia.Client.Eventbus.EventBusUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.Imagelooder;
import com.garvotia.Client.Utils.MyAsyncHttpResponseHandler;
import com.garvotia.Client.Utils.MyHttpClient;
import com.garvotia.Client.Utils.SPUtils;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment {
	protected static final String tag = "MineFragment";
	//标识
	public static final String TAG = MineFragment.class.getSimpleName();
	@ViewInject(R.id.iv_headphoto)
	private MyImageView iv_headphoto;
	//登陆
	@ViewInject(R.id.layout_login)
	private RelativeLayout layout_login;
	/**
	 * layout_login2 is the logged-out row that opens LoginActivity; layout_login is the logged-in
	 * row that opens MyInfoActivity. Exactly one is visible.
	 */
	@ViewInject(R.id.layout_login2)
	private RelativeLayout layout_login2;
	//我的钱包
	@ViewInject(R.id.rl_mywallet)
	private RelativeLayout rl_mywallet;
	//版本号
	@ViewInject(R.id.tv_versions)
	private TextView tv_versions;
	//昵称
	@ViewInject(R.id.tv_login)
	private TextView login;
	/**
	 * The annotation applies to rl_myattention below despite the comment between them.
	 */
	@ViewInject(R.id.rl_myattentions)
	//我的收藏
	private RelativeLayout	rl_myattention;
	@ViewInject(R.id.rl_about)
	//关于
	private RelativeLayout rl_about;
	 @ViewInject(R.id.myorder_mine)
	 //我的订单
	 private RelativeLayout myorder_mine;
	 @ViewInject(R.id.rl_mymessage)
	 //我的消息
	 private RelativeLayout rl_mymessage;
	 @ViewInject(R.id.rl_deliveryaddress) 
	 private RelativeLayout rl_deliveryaddress;
	 // 联系电话
	 @ViewInject(R.id.phone)
	 private TextView phone;
	 
	 
	 
	private String versions;
	/**
	 * 0 means logged out and any other value counts as logged in for onclick. It is seeded from
	 * preferences, replaced by each event's code and saved back.
	 */
	private int loginState;//用于判断登陆
	 /**
	  * Null until init or a code-1 event reads it from preferences; sent with token in every
	  * profile request.
	  */
	 private String userId; //用户id，用户登陆的唯一标识
	private String token;
	private String name;
	private GetUserDataBean getUserDataBean;
		
	 
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				disMissDialog();
				// Tests the field, which onSuccess already set to the same bean carried in
				// msg.obj. The server message is shown on a non-zero result only when a user id is
				// known.
				if (getUserDataBean.getResult() == 0) {
					getUserDataBean = (GetUserDataBean) msg.obj;
					name = getUserDataBean.getData().getName();
					showview();
				} else if (userId != null) {
					ToastUtils.showShort(mContent, getUserDataBean.getMsg());
				}
				break;
			
			}
			
		};
		
		private void showview() {
			ImageLoader.getInstance().
			displayImage(getUserDataBean.getData().getImage(), iv_headphoto);
			if (name != null && !"".equals(name)) {
				login.setText(name);
			} else {
				// Without a nickname, 饭友 plus the user id is shown; id 42 gives 饭友42.
				login.setText("饭友"+getUserDataBean.getData().getId());
			}
			
			phone.setText(getUserDataBean.getData().getMobile());
			disMissDialog();
			
		};
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//得到view
		view = View.inflate(getActivity(),R.layout.fragment_mine,null);
		// Read before the event subscription so onclick has a login state before any event
		// arrives.
		loginState = SPUtils.getLogin(mContent);
		 //注册
		 EventBus.getDefault().register(this);
		// Injection must precede init, which writes tv_versions and the login rows.
		ViewUtils.inject(this, view);
		showDialog();
		//实例化控件
		init(view);
		Imagelooder imagelooder = new Imagelooder();
		imagelooder.imageCache(getActivity());
		return view;
	}
	private void init(View view) {
		//获得版本信息
		versions = getVersionName();
		tv_versions.setText(versions);
		// 第一次登陆时，不显示信息
		if (SPUtils.get(mContent, "userid", "") != null 
				&& !"".equals(SPUtils.get(mContent, "userid", ""))) {
			// A non-empty stored userid means a previous login, so the stored credentials are
			// loaded and the profile fetched.
			userId = (String) SPUtils.get(mContent, "userid", "");
			token = (String) SPUtils.get(mContent, "token", "");
			layout_login2.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			initData();
		}
	}

	

	/**
	 * "登陆界面"跳转到"个人信息"界面的广播,GARVOTIA
	 * @param event
	 */
	public void onEventMainThread(EventBusUtils event){
		// EventBus calls this on the main thread because of the onEventMainThread name, so views
		// can be changed directly. Code 1 switches to the logged-in row, reloads credentials and
		// fetches; 2 only refetches; 0 shows the login row. Every code, including unknown ones, is
		// saved below.
		loginState = event.getCode();
		 //首次界面点击登陆后发出的广播
		 if(loginState==1){
			 layout_login2.setVisibility(View.GONE);
			 layout_login.setVisibility(View.VISIBLE);
			 userId = (String) SPUtils.get(mContent, "userid", "");
			 token = (String) SPUtils.get(mContent, "token", "");
			 initData();
		 } else if (loginState == 2){
			 //从"我的钱包"界面跳转过来重新获取用户信息
			 initData();
		 }else if (loginState == 0) {
			 layout_login2.setVisibility(View.VISIBLE);
			 layout_login.setVisibility(View.GONE);
		}
		
		 //保存是否登录的状态
		 SPUtils.saveLogin(mContent,loginState);
	}
	
	/**
	 * 解除注册
	 */
	
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreateView so the bus keeps no reference to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 思路：每个条目进入下一个界面有两种情况
	 * 		1、未登录：打开登录界面
	 * 		2、已登录：登录状态为清空状态就打开登录界面
	 */
	@OnClick({R.id.rl_mywallet,R.id.layout_login2,R.id.layout_login,R.id.myorder_mine,R.id.rl_myattentions,R.id.rl_mymessage,R.id.rl_deliveryaddress,R.id.rl_about})
	public void onclick(View v){
		// Personal info, login and about open directly; orders, favorites, messages, delivery
		// address and wallet first redirect to LoginActivity when loginState is 0.
		switch (v.getId()) {
		//个人信息
		case R.id.layout_login :
			 Intent login = new Intent(getActivity(),MyInfoActivity.class);
			 startActivity(login);
			break;
		//登录
		case R.id.layout_login2 :
			 Intent login2 = new Intent(getActivity(),LoginActivity.class);
			 startActivity(login2);
			break;
	    //我的订单
		case R.id.myorder_mine :
			if (loginState == 0) {// 未登录
				IntentLogin();
			} else {
			Intent Myorder_mine = new Intent(getActivity(),MyOrderActivity.class);
			 startActivity(Myorder_mine);
			}
			break;
		//收藏
		case R.id.rl_myattentions :
			if (loginState == 0) {// 未登录
				IntentLogin();
			} else {
			Intent rl_myattention = new Intent(getActivity(),MyAttentionActivity.class);
			 startActivity(rl_myattention);
			}
			break;
		//消息
		case R.id.rl_mymessage :
			if (loginState == 0) {// 未登录
				IntentLogin();
			} else {
				Intent rl_mymessage = new Intent(getActivity(),MyMessageActivity.class);
				 startActivity(rl_mymessage);
			}
			break;
		// 收货地址
		case R.id.rl_deliveryaddress :
				if (loginState == 0) {// 未登录
					IntentLogin();
				} else {
					Intent rl_deliveryaddress = new Intent(getActivity(),MyDeliveryAddressActivity.class);
					startActivity(rl_deliveryaddress);
				}
			break;
		// 关于
		case R.id.rl_about :
			Intent about = new Intent(mContent,AboutActivity.class);
			startActivity(about);
			break;
		// 钱包
		case R.id.rl_mywallet:
			if (loginState == 0) {// 未登录
				IntentLogin();
			} else {
				Intent rl_mywallet = new Intent(getActivity(),MyWalletActivity.class);
				startActivity(rl_mywallet);
			}
			break;
		}
	}
	// 跳转到登录
	public void IntentLogin(){
		Intent intent = new Intent(mContent, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
		// The platform is sent both in the body and in the query string.
		JSONObject json = new JSONObject();
		json.put("p", "Android");
		json.put("userId", userId);
		json.put("token", token);
		MyHttpClient.getInstance().postAsyncHttpClient(getActivity(),
				"http://203.0.113.10/proxy/user/get.htm?p=Android", json, new MyAsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String jsonString) {
						// Stored in the field and sent as a what=1 Message, so handler updates the
						// views on its own thread.
						getUserDataBean = JSONObject.parseObject(jsonString,GetUserDataBean.class);
						
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = getUserDataBean;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String faileInfo) {
						// Failure closes the dialog and shows the error; the previously displayed
						// profile stays.
						disMissDialog();
						ToastUtils.showShort(mContent, faileInfo);
					}
				});
	}
	
}
