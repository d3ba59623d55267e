/*
 * One delivery address with id, contact person, mobile number, address text and tag.
 * AddressAdapter shows every field except id.
 */
package com.garvotia.Client.Been;

/**
 * 一个送餐地址
 */
public class MyDeliveryAddressDataBeen {

	private int id;
	private String person;
	private String mobile;
	private String address;
	/**
	 * Shown exactly as given in the address row's tv_type view.
	 */
	private String tag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
