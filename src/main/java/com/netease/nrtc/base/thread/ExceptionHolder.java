/*
 * Mutable box that carries an exception from the handler thread back to the waiting caller; null
 * means none was thrown.
 */
package com.netease.nrtc.base.thread;

final class ExceptionHolder {
	Exception error;
}
