/*
 * The parsed delivery-address list response: a status code plus the MyDeliveryAddressDataBeen
 * entries that AddressAdapter displays.
 */
package com.garvotia.Client.Been;

import java.util.List;

/**
 * 送餐地址列表 (address/get.htm)
 */
public class MyDeliveryAddressBeen {

	private int result;
	private List<MyDeliveryAddressDataBeen> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<MyDeliveryAddressDataBeen> getData() {
		return data;
	}

	public void setData(List<MyDeliveryAddressDataBeen> data) {
		this.data = data;
	}
}
