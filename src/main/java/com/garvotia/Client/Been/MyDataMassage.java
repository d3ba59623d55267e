/*
 * One message entry with its text and creation time; MyMassageBeen keeps a list of these as its
 * data.
 */
package com.garvotia.Client.Been;

/**
 * 一条消息，createTime 是毫秒时间戳
 */
public class MyDataMassage {

	private String content;
	private long createTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
