/*
 * Helpers for running work on Android Looper threads and for waiting without losing interrupts.
 * The main-thread Handler is created lazily under a static lock and then reused. callOnHandler
 * runs a callable inline when the caller is already on the handler's thread. Otherwise it posts a
 * CallOnHandlerTask and blocks through awaitUninterruptibly until the task finishes, then rethrows
 * any failure on the caller's side. The wait helpers swallow InterruptedException while waiting
 * and set the thread's interrupt flag again before returning.
 */
package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
	private static final Object lock = new Object();
	private static Handler mainHandler;

	public static Handler getMainHandler() {
		synchronized (lock) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			return mainHandler;
		}
	}

	/**
	 * Comparing loopers lets code that is already on the main thread run synchronously instead of
	 * being queued behind other messages.
	 */
	public static void runOnUiThread(Runnable runnable) {
		boolean onMainLooper = getMainHandler().getLooper() == Looper.myLooper();
		if (onMainLooper) {
			runnable.run();
		} else {
			getMainHandler().post(runnable);
		}
	}

	public static void runDelayed(Runnable runnable, long delayMs) {
		getMainHandler().postDelayed(runnable, delayMs);
	}

	public static String threadInfo() {
		return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
	}

	/**
	 * Only logs an error; it does not throw.
	 */
	public static void checkOnUiThread() {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			Log.e("ThreadUtils", "Not on ui thread!");
		}
	}

	/**
	 * Waits about 500 ms at most in total, retrying join with the time still left after each
	 * interrupt. For example, after an interrupt at 200 ms the next join gets 300 ms. Returns true
	 * if the thread has ended.
	 */
	public static boolean joinThread(Thread thread) {
		long remaining = 500L;
		long start = SystemClock.elapsedRealtime();

		boolean interrupted;
		// The remaining > 0 guard also keeps join from being called with 0, which would wait with
		// no limit.
		for (interrupted = false; remaining > 0L; remaining = 500L - (SystemClock.elapsedRealtime() - start)) {
			try {
				thread.join(remaining);
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}

		if (interrupted) {
			Thread.currentThread().interrupt();
		}

		return !thread.isAlive();
	}

	public static void awaitUninterruptibly(CountDownLatch latch) {
		Awaitable awaitable = new LatchAwaitable(latch);

		boolean interrupted;
		// The update clause runs only after a caught interrupt, because break skips it, so
		// interrupted is true only when an interrupt occurred.
		for (interrupted = false; true; interrupted = true) {
			try {
				awaitable.await();
				break;
			} catch (InterruptedException e) {
				// wait again and restore the interrupt afterwards
			}
		}

		if (interrupted) {
			Thread.currentThread().interrupt();
		}

	}

	/**
	 * Returns true if the latch reached zero within timeoutMs. After an interrupt the wait resumes
	 * with the unused time; for example, timeoutMs 1000 interrupted at 300 ms resumes with 700. If
	 * no time is left, result stays false.
	 */
	public static boolean awaitTimeout(CountDownLatch latch, long timeoutMs) {
		long remaining = timeoutMs;
		long start = SystemClock.elapsedRealtime();
		boolean result = false;
		boolean interrupted = false;

		while (true) {
			try {
				result = latch.await(remaining, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				interrupted = true;
				remaining = timeoutMs - (SystemClock.elapsedRealtime() - start);
				if (remaining > 0L) {
					continue;
				}
			}

			if (interrupted) {
				Thread.currentThread().interrupt();
			}

			return result;
		}
	}

	public static <V> V callOnHandler(Handler handler, Callable<V> callable) {
		Object result;
		// On the handler's own thread, blocking on a posted task would stop that thread from ever
		// running it. So the callable runs inline, and any exception is wrapped in a
		// RuntimeException.
		if (handler.getLooper().getThread() == Thread.currentThread()) {
			try {
				result = callable.call();
				return (V) result;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			ResultHolder resultHolder = new ResultHolder();
			ExceptionHolder exceptionHolder = new ExceptionHolder();
			CountDownLatch latch = new CountDownLatch(1);
			handler.post(new CallOnHandlerTask(resultHolder, callable, exceptionHolder, latch));
			awaitUninterruptibly(latch);
			if (exceptionHolder.error != null) {
				// combine the handler thread's stack with the caller's
				RuntimeException wrapped = new RuntimeException(exceptionHolder.error);
				StackTraceElement[] causeTrace = exceptionHolder.error.getStackTrace();
				StackTraceElement[] callerTrace = wrapped.getStackTrace();
				// The handler thread's frames come first, then the caller's. For example, 5
				// handler frames and 3 caller frames give 8, with the caller's frames at positions
				// 5 to 7.
				StackTraceElement[] combined = new StackTraceElement[causeTrace.length + callerTrace.length];
				System.arraycopy(causeTrace, 0, combined, 0, causeTrace.length);
				System.arraycopy(callerTrace, 0, combined, causeTrace.length, callerTrace.length);
				wrapped.setStackTrace(combined);
				throw wrapped;
			} else {
				result = resultHolder.result;
				return (V) result;
			}
		}
	}

	public static void runOnHandler(Handler handler, Runnable runnable) {
		callOnHandler(handler, new RunnableAsCallable(runnable));
	}

	/**
	 * Unlike runOnHandler, the posted case does not wait for the runnable to finish.
	 */
	public static void runNowOrPost(Handler handler, Runnable runnable) {
		if (handler.getLooper().getThread() == Thread.currentThread()) {
			try {
				runnable.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			handler.post(runnable);
		}

	}

	public static void runOnHandlerDelayed(Handler handler, Runnable runnable, long delayMs) {
		// A zero or negative delay can run the runnable inline when the caller is already on the
		// handler thread.
		if (delayMs <= 0L) {
			runNowOrPost(handler, runnable);
		} else {
			handler.postDelayed(runnable, delayMs);
		}

	}

	/**
	 * Removes only pending posts of this exact runnable instance; a run that is already in
	 * progress is not affected.
	 */
	public static void removeCallbacks(Handler handler, Runnable runnable) {
		handler.removeCallbacks(runnable);
	}

	interface Awaitable {
		void await() throws InterruptedException;
	}
}
