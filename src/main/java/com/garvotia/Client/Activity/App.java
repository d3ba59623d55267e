package com.garvotia.Client.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garvotia.Client.Utils.HttpUtils;
import com.garvotia.Client.Utils.Imagelooder;

import java.util.HashMap;
import java.util.Map;

/**
 * Application：启动时读取服务器地址（manifest meta-data "server"）并初始化图片加载；
 * 保存需要一起销毁的 activity
 */
public class App extends Application {
	/** 需要销毁的 activity，按名字保存 */
	private Map<String, Activity> destoryMap = new HashMap<String, Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("server") != null) {
				HttpUtils.server = info.metaData.getString("server");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new Imagelooder().imageCache(this);
	}

	/**
	 * 添加到销毁队列
	 */
	public void addDestoryActivity(Activity activity, String activityName) {
		destoryMap.put(activityName, activity);
	}

	/**
	 * 销毁指定的 activity
	 */
	public void destoryActivity(String activityName) {
		Activity activity = destoryMap.remove(activityName);
		if (activity != null) {
			activity.finish();
		}
	}
}
