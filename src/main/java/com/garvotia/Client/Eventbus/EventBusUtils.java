package com.garvotia.Client.Eventbus;

/**
 * Title: EventBusUtils
 * Description: 包含一个私有的 userId 属性,包含一个公开的 getUserId 函数
 */
public class EventBusUtils {

	private int userId;

	public EventBusUtils(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}
}
