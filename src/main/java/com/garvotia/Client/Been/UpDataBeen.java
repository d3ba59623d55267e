/*
 * The parsed reply to an address update: status code, server message and a list of UpDataDatabeen
 * entries with person, mobile and address.
 */
package com.garvotia.Client.Been;

import java.util.List;

/**
 * 更新地址的返回 (address/update.htm)
 */
public class UpDataBeen {

	private int result;
	private String msg;
	private List<UpDataDatabeen> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<UpDataDatabeen> getData() {
		return data;
	}

	public void setData(List<UpDataDatabeen> data) {
		this.data = data;
	}
}
