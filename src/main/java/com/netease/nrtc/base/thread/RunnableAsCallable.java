/*
 * Adapts a Runnable to a Callable that returns null, so runOnHandler can reuse the blocking path
 * of callOnHandler.
 */
package com.netease.nrtc.base.thread;

import java.util.concurrent.Callable;

final class RunnableAsCallable implements Callable {
	final Runnable runnable;

	RunnableAsCallable(Runnable runnable) {
		this.runnable = runnable;
	}

	public final Object call() {
		this.runnable.run();
		return null;
	}
}
