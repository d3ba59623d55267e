/*
 * Turns the async HTTP library's byte-level callbacks into two string callbacks: the success body
 * decoded as UTF-8, or a failure text. For the failure text, the response body comes first, then
 * the exception message, then a message holding the status code. So status 500 with an empty body
 * and no exception message gives text ending in 500.
 */
package com.garvotia.Client.Utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求回调：成功时把返回内容（UTF-8 字符串）交给 onSuccess，失败时把错误信息交给 onFailure
 */
public abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(toString(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String faileInfo = toString(responseBody);
		if (faileInfo.length() == 0) {
			if (error != null && error.getMessage() != null) {
				faileInfo = error.getMessage();
			} else {
				faileInfo = "请求失败：" + statusCode;
			}
		}
		onFailure(faileInfo);
	}

	/**
	 * A null body becomes the empty string, which onFailure treats as having no body.
	 */
	private static String toString(byte[] body) {
		if (body == null) {
			return "";
		}
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}

	/** 请求成功，jsonString 为返回内容 */
	public abstract void onSuccess(String jsonString);

	/** 请求失败，faileInfo 为错误信息 */
	public abstract void onFailure(String faileInfo);
}
