/*
 * Formats a millisecond timestamp as local date and time to the minute, using a new formatter on
 * each call.
 */
package com.garvotia.Client.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DataUtils {

	/**
	 * 毫秒时间戳转为 "yyyy-MM-dd HH:mm"
	 */
	public static String getStrTime(long ms) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(ms));
	}
}
