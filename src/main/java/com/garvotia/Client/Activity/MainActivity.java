package com.garvotia.Client.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、发现、我的 三个页面由底部的 controller 切换
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int REQUEST_PERMISSIONS = 1;
	// 定位（附近的厨房）、打电话（厨房页）、拍照（头像）要用的权限
	private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA };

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

	private LocationManager locationManager;
	// 没有最后一次的位置时，等定位服务报来的下一个位置
	private LocationListener locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		if (savedInstanceState == null) {
			askPermissions();
		}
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
	 * SDK 23 起，启动时申请还没有的权限
	 */
	private void askPermissions() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		for (int i = 0; i < permissions.length; i++) {
			if ((Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
					|| Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]))
					&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				saveLocation();
				return;
			}
		}
	}

	/**
	 * 取设备最后一次的位置存为 "Lat"/"Lon"；没有时等定位服务报来的下一个位置
	 */
	private void saveLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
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
			saveLocation(best);
			return;
		}
		if (locationListener == null) {
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					stopLocation();
					saveLocation(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
		}
		for (String provider : providers) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
			} catch (SecurityException e) {
				// 没有定位权限
			}
		}
	}

	/**
	 * 存经纬度；省、市、区由 Geocoder 在子线程里取，取不到时不改
	 */
	private void saveLocation(final Location location) {
		SPUtils.put2(this, "Lat", String.valueOf(location.getLatitude()));
		SPUtils.put2(this, "Lon", String.valueOf(location.getLongitude()));
		final Context context = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						Address address = addresses.get(0);
						putIfKnown(context, "province", address.getAdminArea());
						putIfKnown(context, "city", address.getLocality());
						putIfKnown(context, "district", address.getSubLocality());
					}
				} catch (IOException e) {
					// Geocoder 没有回答
				}
			}
		}.start();
	}

	private static void putIfKnown(Context context, String key, String value) {
		if (value != null) {
			SPUtils.put(context, key, value);
		}
	}

	private void stopLocation() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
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
