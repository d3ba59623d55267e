/*
 * Reads and writes settings in two private SharedPreferences files: one for user data, which clear
 * empties, and one for location values, which clear leaves alone. The public put/get pairs only
 * choose the file, then delegate to private overloads. Those overloads pick the typed editor or
 * getter from the runtime type of the value or the default. saveUserInfo, saveKitchenInfo and
 * saveLogin all write into the user file, so logging out through clear erases them too. Every
 * write uses commit, so the data is on disk when the call returns.
 */
package com.garvotia.Client.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.garvotia.Client.Bean.my.KitchenDetailsData;
import com.garvotia.Client.Been.LoginBean;

/**
 * SharedPreferences 工具类
 * get/put：文件 "id"（用户信息，PassWordActivity 也写这个文件），退出登录时 clear 清空
 * get2/put2：文件 "location"（经纬度 Lat/Lon），退出登录时保留
 */
public class SPUtils {
	/** 用户信息文件 */
	public static final String FILE_NAME = "id";
	/** 定位信息文件 */
	public static final String LOCATION_FILE_NAME = "location";

	/**
	 * 保存数据，根据值的类型调用对应的 put 方法
	 */
	public static void put(Context context, String key, Object object) {
		put(context, FILE_NAME, key, object);
	}

	/**
	 * 取数据，根据默认值的类型调用对应的 get 方法
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		return get(context, FILE_NAME, key, defaultObject);
	}

	/**
	 * 保存定位数据
	 */
	public static void put2(Context context, String key, Object object) {
		put(context, LOCATION_FILE_NAME, key, object);
	}

	/**
	 * 取定位数据
	 */
	public static Object get2(Context context, String key, Object defaultObject) {
		return get(context, LOCATION_FILE_NAME, key, defaultObject);
	}

	/**
	 * 清除用户信息（退出登录）
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	/**
	 * 登录成功后保存用户信息，与 PassWordActivity 写的一样
	 */
	public static void saveUserInfo(Context context, LoginBean loginBean) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// The id is stored as a string (id + ""), so a reader must pass a String default. With an
		// Integer default, get would call getInt, and SharedPreferences would throw
		// ClassCastException.
		editor.putString("userid", loginBean.getData().getId() + "");
		editor.putString("token", loginBean.getData().getToken());
		editor.putString("account", loginBean.getData().getMobile());
		editor.putString("password", loginBean.getData().getPassword());
		editor.commit();
	}

	/**
	 * 保存餐厅信息（AddressActivity 读取）
	 */
	public static void saveKitchenInfo(Context context, KitchenDetailsData kitchenDetailsData) {
		KitchenDetailsData.DataEntity data = kitchenDetailsData.getData();
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("kitchenName", data.getName());
		editor.putString("kitchenAddress", data.getAddress());
		editor.putString("kitchenPhone", data.getOwner().getMobile());
		editor.commit();
	}

	/**
	 * 设备标识（推送用）
	 */
	public static String getDeviceToken(Context context) {
		// ANDROID_ID from the system settings, read on each call and not stored.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 保存登录状态（0：未登录）
	 */
	public static void saveLogin(Context context, int loginState) {
		put(context, "login", loginState);
	}

	/**
	 * 取登录状态
	 */
	public static int getLogin(Context context) {
		// The Integer default makes get call getInt, so the value must have been written as an
		// Integer, which saveLogin ensures.
		return (Integer) get(context, "login", 0);
	}

	private static void put(Context context, String fileName, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, null included, is stored as its String.valueOf text, so null is
			// saved as "null" and must be read back with a String default.
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	private static Object get(Context context, String fileName, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// The type of the default, not of the stored value, picks the getter. If the two differ,
		// the SharedPreferences getter throws ClassCastException.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A default of any other type, or a null default, returns null even when the key exists.
		return null;
	}
}
