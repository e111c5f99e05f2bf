package com.ixdarix.whenchat.entity;

/**
 * 状态信息
 */
public class StatusInfo {

	/** 信息 */
	public String message = "";
	/** 是成功 */
	public boolean success = false;

	/**
	 * Success starts false, and message starts empty.
	 */
	public StatusInfo() {
	}

	/**
	 * 初始化
	 * @param message 信息
	 */
	public StatusInfo(String message) {
		this.message = message;
	}
}
