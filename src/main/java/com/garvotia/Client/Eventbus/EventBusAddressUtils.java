package com.garvotia.Client.Eventbus;

/**
 * Title: EventBusAddressUtils
 * Description: 包含一个私有的 userId 属性,包含一个公开的 getUserId 函数
 */
public class EventBusAddressUtils {

	private int userId;
	
	public EventBusAddressUtils(int userId) {
		this.userId=userId;
	}
	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}
}
