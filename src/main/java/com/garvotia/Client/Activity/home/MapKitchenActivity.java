package com.garvotia.Client.Activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotia.Client.Activity.BaseActivity;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 厨房位置：显示名称和地址，交给手机里的地图应用显示
 */
public class MapKitchenActivity extends BaseActivity {

	@ViewInject(R.id.layout_left)
	private RelativeLayout layout_left;
	@ViewInject(R.id.title_center)
	private TextView title_center;
	@ViewInject(R.id.tv_name_map)
	private TextView tv_name_map;
	@ViewInject(R.id.tv_address_map)
	private TextView tv_address_map;

	private double httpLat;
	private double httpLon;
	private String name;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		httpLat = intent.getDoubleExtra("httpLat", 0);
		httpLon = intent.getDoubleExtra("httpLon", 0);
		name = intent.getStringExtra("name");
		address = intent.getStringExtra("address");
		initView();
	}

	private void initView() {
		layout_left.setVisibility(View.VISIBLE);
		title_center.setVisibility(View.VISIBLE);
		title_center.setText("厨房位置");
		tv_name_map.setText(name);
		if (address != null) {
			String[] addres = address.split(",");
			if (addres.length != 0) {
				tv_address_map.setText(addres[0]);
			}
		}
	}

	@OnClick({ R.id.layout_left, R.id.tv_map_dingwei })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		// 用地图应用打开
		case R.id.tv_map_dingwei:
			String label = name == null ? "" : name;
			Uri uri = Uri.parse("geo:" + httpLat + "," + httpLon + "?q=" + httpLat + ","
					+ httpLon + "(" + Uri.encode(label) + ")");
			Intent map = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(map);
			} catch (ActivityNotFoundException e) {
				ToastUtils.showShort(mContext, "没有找到地图应用");
			}
			break;
		}
	}
}
