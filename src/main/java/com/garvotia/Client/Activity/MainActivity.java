package com.garvotia.Client.Activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garvotia.Client.Activity.home.SearchActivity;
import com.garvotia.Client.Activity.mine.SetActivity;
import com.garvotia.Client.Fragment.FindFragment;
import com.garvotia.Client.Fragment.HomeFragment;
import com.garvotia.Client.Fragment.MineFragment;
import com.garvotia.Client.R;
import com.garvotia.Client.Utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 主界面：首页、发现、我的 三个页面由底部的 controller 切换
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.controller_group)
	private RadioGroup controller_group;
	// 搜索
	@ViewInject(R.id.layout_search)
	private RelativeLayout layout_search;
	// 设置
	@ViewInject(R.id.layout_set)
	private RelativeLayout layout_set;

	private HomeFragment homeFragment;
	private FindFragment findFragment;
	private MineFragment mineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		// 保存当前位置，首页和发现页按它取附近的厨房
		saveLocation();
		FragmentManager fm = getSupportFragmentManager();
		// 界面重建时取回已有的 Fragment
		homeFragment = (HomeFragment) fm.findFragmentByTag(HomeFragment.TAG);
		findFragment = (FindFragment) fm.findFragmentByTag(FindFragment.TAG);
		mineFragment = (MineFragment) fm.findFragmentByTag(MineFragment.TAG);
		initView();
	}

	private void initView() {
		layout_search.setVisibility(View.VISIBLE);
		layout_set.setVisibility(View.VISIBLE);
		controller_group.setOnCheckedChangeListener(this);
		controller_group.check(R.id.radio_one);
	}

	/**
	 * 取设备最后一次的位置，存为 "Lat"/"Lon"
	 */
	private void saveLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		Location best = null;
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// 没有定位权限
			}
		}
		if (best != null) {
			SPUtils.put2(this, "Lat", String.valueOf(best.getLatitude()));
			SPUtils.put2(this, "Lon", String.valueOf(best.getLongitude()));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (findFragment != null) {
			ft.hide(findFragment);
		}
		if (mineFragment != null) {
			ft.hide(mineFragment);
		}
		switch (checkedId) {
		// 首页
		case R.id.radio_one:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.add(R.id.container, homeFragment, HomeFragment.TAG);
			} else {
				ft.show(homeFragment);
			}
			break;
		// 发现
		case R.id.radio_two:
			if (findFragment == null) {
				findFragment = new FindFragment();
				ft.add(R.id.container, findFragment, FindFragment.TAG);
			} else {
				ft.show(findFragment);
			}
			break;
		// 我的
		case R.id.radio_three:
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				ft.add(R.id.container, mineFragment, MineFragment.TAG);
			} else {
				ft.show(mineFragment);
			}
			break;
		}
		ft.commit();
	}

	@OnClick({ R.id.layout_search, R.id.layout_set })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			Intent search = new Intent(this, SearchActivity.class);
			startActivity(search);
			break;
		case R.id.layout_set:
			Intent set = new Intent(this, SetActivity.class);
			startActivity(set);
			break;
		}
	}
}
