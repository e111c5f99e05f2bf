/*
 * Runnable posted by ThreadUtils.callOnHandler. It runs the callable on the handler thread and
 * stores either the result or the thrown exception in the shared holders. It then counts down the
 * latch the caller is blocked on, so the caller reads the stored values only after they are
 * written.
 */
package com.netease.nrtc.base.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class CallOnHandlerTask implements Runnable {
	final ResultHolder resultHolder;
	final Callable callable;
	final ExceptionHolder exceptionHolder;
	final CountDownLatch latch;

	CallOnHandlerTask(ResultHolder resultHolder, Callable callable, ExceptionHolder exceptionHolder, CountDownLatch latch) {
		this.resultHolder = resultHolder;
		this.callable = callable;
		this.exceptionHolder = exceptionHolder;
		this.latch = latch;
	}

	public final void run() {
		try {
			this.resultHolder.result = this.callable.call();
		} catch (Exception e) {
			this.exceptionHolder.error = e;
		}

		this.latch.countDown();
	}
}
