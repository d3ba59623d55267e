/*
 * Base for fragments that load their data once the host activity exists. onAttach stores the
 * activity as mContent, and onActivityCreated then calls the subclass's initData, so initData can
 * rely on mContent being set. It also offers a lazily built loading dialog, the app's version name
 * and a great-circle distance in metres between two points.
 */
package com.garvotia.Client.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：view 创建后调用 initData()
 */
public abstract class BaseFragment extends Fragment {
	/** 地球半径（米） */
	private static final double EARTH_RADIUS = 6378137;
	protected Context mContent;
	protected View view;
	/**
	 * Created on the first showDialog call and reused afterwards.
	 */
	private ProgressDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContent = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 加载数据
	 */
	public abstract void initData();

	/**
	 * 显示加载对话框
	 */
	public void showDialog() {
		if (dialog == null) {
			// Needs the fragment to be attached, since getActivity supplies the dialog's context.
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("加载中...");
		}
		dialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	public void disMissDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 版本号
	 */
	public String getVersionName() {
		try {
			return mContent.getPackageManager().getPackageInfo(mContent.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * 两点间距离（米，取整）
	 */
	public static long getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * EARTH_RADIUS);
	}
}
