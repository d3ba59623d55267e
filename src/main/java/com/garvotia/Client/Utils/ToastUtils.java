/*
 * Shows a short-duration Toast with the given text in the given context.
 */
package com.garvotia.Client.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

	/**
	 * 短时间显示 Toast
	 */
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
