/*
 * Shows the wallet screen: it inflates the layout, injects its views, shows the back button, sets
 * the title, and closes on a back tap.
 */
package com.garvotia.Client.Activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyWalletActivity extends BaseActivity{
	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView tv_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		ViewUtils.inject(this);
		inintView();
	}
	/**
	 * Must run after ViewUtils.inject, since the injected fields it uses stay null until then.
	 */
	private void inintView(){
		layout_left.setVisibility(View.VISIBLE);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("我的钱包");
	}
	@OnClick(R.id.layout_left)
	public void onclick(View v){
		this.finish();
	}
}
