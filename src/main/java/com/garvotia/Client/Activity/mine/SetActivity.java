/*
 * Settings screen with a title bar, links to the password-change and disclaimer screens, and a
 * logout button shown only when a user id is stored. Logout clears the SPUtils storage, posts
 * EventBusUtils(0) and closes the screen.
 */
package com.garvotia.Client.Activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.Eventbus.EventBusUtils;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView tv_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ViewUtils.inject(this);
		inintView();
	}

	private void inintView() {
		// With an empty default, a missing user id reads as "" and hides the logout button.
		String userId = (String) SPUtils.get(mContext, "userid", "");

		
		if (userId != null && !userId.equals("")) {
			bt_login.setVisibility(View.VISIBLE);
		}else{
			bt_login.setVisibility(View.GONE);
		}
		
		
		layout_left.setVisibility(View.VISIBLE);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("设置");
	}

	@OnClick({ R.id.rl_pass, R.id.rl_mianze, R.id.bt_login,R.id.layout_left })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.rl_pass:
			Intent passIntent = new Intent(mContext,
					ModifyPassWordActivity.class);
			startActivity(passIntent);
			break;
		case R.id.rl_mianze:
			Intent mianIntent = new Intent(mContext,
					DisclaimerActivity.class);
			startActivity(mianIntent);
			break;
		case R.id.bt_login:
			// Stored values are cleared before the event is posted, so subscribers see the
			// logged-out state.
			SPUtils.clear(mContext);
			EventBus.getDefault().post(new EventBusUtils(0));
			finish();
			break;
		}
	}
}
