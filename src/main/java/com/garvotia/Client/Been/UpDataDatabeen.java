/*
 * An address record returned by an update, with person, mobile and address but, unlike
 * MyDeliveryAddressDataBeen, no id or tag.
 */
package com.garvotia.Client.Been;

/**
 * 更新后的一个地址
 */
public class UpDataDatabeen {

	private String person;
	private String mobile;
	private String address;

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
