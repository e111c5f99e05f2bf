/*
 * Mutable box for the callable's return value; it is written on the handler thread and read after
 * the latch opens.
 */
package com.netease.nrtc.base.thread;

final class ResultHolder {
	public Object result;
}
