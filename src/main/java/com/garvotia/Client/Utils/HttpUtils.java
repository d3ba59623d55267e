package com.garvotia.Client.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 * server：服务器地址（唯一的设置，默认本机），App 启动时从 manifest 的 meta-data "server" 读取
 */
public class HttpUtils {
	/** 服务器地址（scheme://host[:port]） */
	public static String server = "http://127.0.0.1:8080";

	/**
	 * 把 url 的 scheme 和 host[:port] 换成 server，保留路径和参数；
	 * 只有路径（以 "/" 开头或没有 scheme）的 url 前面加上 server；其它 scheme 不变
	 */
	public static String toServer(String url) {
		if (url == null) {
			return null;
		}
		// Only the scheme test ignores case; the rest of url keeps its case.
		String lower = url.toLowerCase();
		int start;
		if (lower.startsWith("http://")) {
			start = "http://".length();
		} else if (lower.startsWith("https://")) {
			start = "https://".length();
		} else if (url.contains("://")) {
			return url;
		} else {
			// A url with no scheme gets the server in front: "img/a.png" becomes server +
			// "/img/a.png".
			return server + (url.startsWith("/") ? url : "/" + url);
		}
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return server + url.substring(end);
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
