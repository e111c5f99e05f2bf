/*
 * Adapts a CountDownLatch to ThreadUtils.Awaitable, so awaitUninterruptibly can wait on it and
 * catch InterruptedException.
 */
package com.netease.nrtc.base.thread;

import java.util.concurrent.CountDownLatch;

final class LatchAwaitable implements ThreadUtils.Awaitable {
	final CountDownLatch latch;

	LatchAwaitable(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public final void await() {
		try {
			this.latch.await();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to T rethrows the original throwable unchanged, without declaring it or
	 * wrapping it.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
