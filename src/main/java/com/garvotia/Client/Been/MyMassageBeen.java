/*
 * The parsed message-list response: a status code and a list of MyDataMassage entries, each with
 * content and a creation time.
 */
package com.garvotia.Client.Been;

import java.util.List;

/**
 * 我的消息列表 (msg/get.htm)
 */
public class MyMassageBeen {

	private int result;
	private List<MyDataMassage> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MyDataMassage> getData() {
		return data;
	}

	public void setData(List<MyDataMassage> data) {
		this.data = data;
	}
}
