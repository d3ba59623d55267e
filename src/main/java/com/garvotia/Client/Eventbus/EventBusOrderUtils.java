package com.garvotia.Client.Eventbus;

/**
 * Title: EventBusOrderUtils
 * Description: 包含一个私有的 code 属性,包含一个公开的 getCode 函数
 */
public class EventBusOrderUtils {
	/**
	 * Fixed at construction. There is no setter, so a posted event cannot change.
	 */
	private int code;

	public EventBusOrderUtils(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
