/*
 * Holds its own AsyncHttpClient in a lazily created singleton. It posts RequestParams as a form to
 * the address toServer derives and reports through MyAsyncHttpResponseHandler.
 */
package com.garvotia.Client.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：以表单 POST RequestParams（地址由 HttpUtils.toServer 换到设置的服务器）
 */
public class MyHttpClientParams {
	private static MyHttpClientParams instance;
	private AsyncHttpClient client = new AsyncHttpClient();

	private MyHttpClientParams() {
	}

	public static synchronized MyHttpClientParams getInstance() {
		if (instance == null) {
			instance = new MyHttpClientParams();
		}
		return instance;
	}

	/**
	 * POST 表单到 url
	 */
	public void postForService(String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
		client.post(HttpUtils.toServer(url), params, handler);
	}
}
