package com.garvotia.Client.Activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layout_back;
	private TextView tv_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		initView();
	}

	private void initView() {
		tv_center = (TextView) findViewById(R.id.title_center);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText("免责声明");
		layout_back = (RelativeLayout) findViewById(R.id.layout_left);
		layout_back.setVisibility(View.VISIBLE);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
