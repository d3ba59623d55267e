/*
 * Carries only a status code and a message, with no data payload; its subclasses add no fields.
 */
package com.garvotia.Client.Been;

/**
 * 关注厨房的返回 (kitchen/fav.htm)；LikeBeen, UnLikeBeen, UnAttentionBeen 是同一个返回
 */
public class AttentionBeen {

	private int result;
	private String msg;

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
}
