/*
 * Holds one AsyncHttpClient in a lazily created singleton. It posts a fastjson object as a UTF-8
 * JSON body to the address that HttpUtils.toServer derives, and reports the response to the given
 * handler.
 */
package com.garvotia.Client.Utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 网络请求：以 JSON 请求体 POST（地址由 HttpUtils.toServer 换到设置的服务器）
 */
public class MyHttpClient {
	private static MyHttpClient instance;
	private AsyncHttpClient client = new AsyncHttpClient();

	private MyHttpClient() {
	}

	/**
	 * synchronized so that two concurrent first calls cannot create two instances.
	 */
	public static synchronized MyHttpClient getInstance() {
		if (instance == null) {
			instance = new MyHttpClient();
		}
		return instance;
	}

	/**
	 * POST json 到 url
	 */
	public void postAsyncHttpClient(Context context, String url, JSONObject json,
			MyAsyncHttpResponseHandler handler) {
		StringEntity entity = new StringEntity(json.toJSONString(), "UTF-8");
		entity.setContentType("application/json");
		client.post(context, HttpUtils.toServer(url), entity, "application/json", handler);
	}
}
