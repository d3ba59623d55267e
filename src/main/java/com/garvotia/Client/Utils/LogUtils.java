/*
 * Verbose logging under one fixed tag; a null message prints as "null".
 */
package com.garvotia.Client.Utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
	private static final String TAG = "Client";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
