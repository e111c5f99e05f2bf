/*
 * Static logging front end over android.util.Log. Each level method first calls isLoggable, which
 * requires both the shared enabled flag and Android's own threshold for the shared tag, and then
 * joins its arguments into one message. Constructing an instance only rewrites those two static
 * fields, so the most recent construction decides the tag and enablement for every caller. The
 * fatal variants log at error level and then throw a RuntimeException.
 */
package com.ixdarix.whenchat.utils;

import android.util.Log;

/**
 * 日志记录辅助
 */
public final class AppLogger {

	public static String tag = "whenchat";
	/**
	 * Starts false, so nothing is written until some constructor call passes true.
	 */
	private static boolean enabled = false;

	/**
	 * Overwrites static state; the instance itself carries nothing.
	 */
	public AppLogger(String name, boolean enableLog) {
		tag = name;
		enabled = enableLog;
	}

	private static boolean isLoggable(final int level) {
		return enabled && Log.isLoggable(tag, level);
	}

	/**
	 * Information
	 */
	public static void info(final Object... messages) {
		if (isLoggable(Log.INFO)) {
			Log.i(tag, buildMessage(messages));
		}
	}

	public static void info(final Throwable throwable, final Object... messages) {
		if (isLoggable(Log.INFO)) {
			Log.i(tag, buildMessage(messages), throwable);
		}
	}

	/**
	 * Debug
	 */
	public static void debug(final Object... messages) {
		if (isLoggable(Log.DEBUG)) {
			Log.d(tag, buildMessage(messages));
		}
	}

	public static void debug(final Throwable throwable, final Object... messages) {
		if (isLoggable(Log.DEBUG)) {
			Log.d(tag, buildMessage(messages), throwable);
		}
	}

	/**
	 * Warning
	 */
	public static void warn(final Object... messages) {
		if (isLoggable(Log.WARN)) {
			Log.w(tag, buildMessage(messages));
		}
	}

	public static void warn(final Throwable throwable, final Object... messages) {
		if (isLoggable(Log.WARN)) {
			Log.w(tag, buildMessage(messages), throwable);
		}
	}

	/**
	 * Error
	 */
	public static void error(final Object... messages) {
		if (isLoggable(Log.ERROR)) {
			Log.e(tag, buildMessage(messages));
		}
	}

	public static void error(final Throwable throwable, final Object... messages) {
		if (isLoggable(Log.ERROR)) {
			Log.e(tag, buildMessage(messages), throwable);
		}
	}

	/**
	 * Fatal
	 */
	public static void fatal(final Object... messages) {
		// When logging is off or the error level is filtered out, fatal returns normally without
		// throwing.
		if (isLoggable(Log.ERROR)) {
			Log.e(tag, buildMessage(messages));
			throw new RuntimeException("Fatal error : " + buildMessage(messages));
		}
	}

	public static void fatal(final Throwable throwable, final Object... messages) {
		if (isLoggable(Log.ERROR)) {
			Log.e(tag, buildMessage(messages), throwable);
			throw new RuntimeException("Fatal error : " + buildMessage(messages), throwable);
		}
	}

	/**
	 * 构建日志message
	 */
	private static String buildMessage(final Object... messages) {
		// Arguments are joined with no separator and a null argument appears as "null", so
		// info("count=", 3) yields "count=3".
		StringBuilder stringBuilder = new StringBuilder();
		for (Object message : messages) {
			stringBuilder.append(message);
		}
		return stringBuilder.toString();
	}

}
