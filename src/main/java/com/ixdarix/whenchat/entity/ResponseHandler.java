/*
 * Turns server replies and network errors into user feedback. handleResponse treats a one-byte
 * body as a server event: it may report maintenance, an error code, a block, a ban or a forced
 * update, and its result tells the caller to stop. The private helpers choose by thread and by
 * flag whether to toast, open login or log out first. The public helpers build toasts for
 * parameter, parse and Volley errors.
 */
package com.ixdarix.whenchat.entity;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

public class ResponseHandler {

	/** 响应代码：成功 */
	public static final int STATUS_OK = 100;
	/** 响应代码：失败 */
	public static final int STATUS_FAILED = 200;

	/**
	 * 处理响应
	 * @param context 上下文
	 * @param bytes 字节集
	 * @param portCode 接口编号
	 * @param forceLogin 是强制去登录页吗
	 * @return 是完成事件了吗
	 */
	public static boolean handleResponse(Context context, byte[] bytes, String portCode, boolean forceLogin) {
		// True means the caller must not parse the body: the context was null or the body was a
		// one-byte event. Null, empty or longer bodies give false.
		boolean ok = false;
		if (context == null) {
			AppLogger.info("ToPack.onPublicEvent context == null");
			ok = true;
		} else if (bytes == null) {
			AppLogger.info("ToPack.onPublicEvent response == null");
		} else if (bytes.length == 1) {
			ok = true;
			// Maps the signed byte into 0..255, e.g. -56 becomes 200 and 62 stays 62.
			int event = (bytes[0] + 256) % 256;
			AppLogger.info("response[0]=" + bytes[0] + ", i=" + event);
			// This test uses the raw byte before any text parsing, so byte 62 means maintenance
			// for 2 hours, byte 60 gives 0, and bytes -128..-1 give 68..195.
			if (event >= 60) {
				int hour = event - 60;
				showDialogOrLogin(context, "Dialog", String.format(context.getString(R.string.wc_public_system_maintaining_time), "" + hour));
			} else {
				try {
					// Reads the byte as text, so only the ASCII digits, bytes 48..57, reach the
					// switch as 0..9; e.g. byte 53 is "5", the maintenance case. Any other byte
					// below 60 throws NumberFormatException.
					event = Integer.valueOf(new String(bytes, "utf-8"));
					AppLogger.info("PortCode=" + portCode + ", Event=" + event);
					switch (event) {
						case 1: // 系统错误
							showCodeError(context, R.string.wc_public_system_error, event, portCode, forceLogin);
							break;
						case 2:
							showCodeError(context, R.string.wc_public_system_error, event, portCode, forceLogin);
							break;
						case 3:
							showCodeError(context, R.string.wc_public_system_error, event, portCode, forceLogin);
							break;
						case 4:
							showCodeError(context, R.string.wc_public_system_error, event, portCode, forceLogin);
							break;
						case 5: // 系统维护中
							showDialogOrLogin(context, "Dialog", context.getString(R.string.wc_public_system_maintaining));
							break;
						case 6: // 该帐号禁止登录
							showDialogOrLogin(context, "Dialog", context.getString(R.string.wc_public_login_forbid));
							break;
						case 7: // 应用需强制更新
							showDialogOrLogin(context, "ForceUpdate", null);
							break;
						case 8: // 您的账号已被封
							showDialogOrLogin(context, "Dialog", context.getString(R.string.wc_public_account_banned));
							break;
						case 9: // 性别错误
							showDialogOrLogin(context, "Dialog", context.getString(R.string.wc_public_gender_error));
							break;
						default: // 系统错误
							showCodeError(context, R.string.wc_public_system_error, event, portCode, forceLogin);
							break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// Both failures show the system error text formatted with the raw byte, under
					// the same thread and forceLogin rules as showMessage.
					showMessage(context, "UnsupportedEncodingException\n" + String.format(context.getString(R.string.wc_public_system_error), bytes[0]), forceLogin);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					showMessage(context, "NumberFormatException\n" + String.format(context.getString(R.string.wc_public_system_error), bytes[0]), forceLogin);
				}
			}
		}
		return ok;
	}

	/**
	 * With forceLogin false, code errors show only a toast, and only on the main thread; dialog
	 * events still go to login or logout.
	 */
	public static boolean handleResponse(Context context, byte[] bytes, String portCode) {
		return handleResponse(context, bytes, portCode, false);
	}

	/**
	 * On the main thread the text is toasted, and the login screen opens too if forceLogin is set.
	 * On other threads nothing shows unless forceLogin is set; then login receives the text with
	 * the Toast action.
	 */
	private static void showMessage(Context context, String msg, boolean forceLogin) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (forceLogin) {
				ToastUtils.show(context, msg);
				LoginActivity.startWithAlert(context, null, null, null);
			} else {
				ToastUtils.show(context, msg);
			}
		} else if (forceLogin) {
			LoginActivity.startWithAlert(context, "Toast", msg, null);
		}
	}

	private static void showCodeError(Context context, @StringRes int messageId, int event, String portCode, boolean forceLogin) {
		// The resource must hold a format slot for the code. A non-empty result is prefixed with
		// the port: port 11_120 with code 3 gives "11_120 : " followed by the formatted text.
		String message = String.format(context.getString(messageId), event);
		if (StringUtils.isNotEmpty(message)) {
			message = portCode + " : " + message;
		}
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (forceLogin) {
				ToastUtils.show(context, message);
				LoginActivity.startWithAlert(context, null, null, null);
			} else {
				ToastUtils.show(context, message);
			}
		} else if (forceLogin) {
			LoginActivity.startWithAlert(context, "Toast", message, null);
		}
	}

	private static void showDialogOrLogin(Context context, String action, String message) {
		// When the exit preference is true, or unset, login opens straight away with the action
		// and message; otherwise the session is logged out first and the callback carries both.
		if (PreferenceUtils.getBoolean(context, PrefKeys.exitKey, true)) {
			LoginActivity.startWithAlert(context, action, message, null);
		} else {
			LoginSessionHelper.logoutWithCallback(context, new LogoutAlertCallback(action, message));
		}
	}

	public static void showToast(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With a tag, the tag is appended straight after the parameter-error text; without one, the
	 * resource is shown alone. A null context shows nothing.
	 */
	public static void showParamErrorToast(Context context, String tag) {
		if (context != null) {
			if (tag != null) {
				Toast.makeText(context, context.getString(R.string.wc_response_parameter_error) + tag, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.wc_response_parameter_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void showParseError(Context context) {
		showParseErrorToast(context, null);
	}

	/**
	 * Works like showParamErrorToast but with the parse-error text.
	 */
	public static void showParseErrorToast(Context context, String tag) {
		if (context != null) {
			if (tag != null) {
				Toast.makeText(context, context.getString(R.string.wc_response_parse_error) + tag, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.wc_response_parse_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void showVolleyError(Context context, VolleyError error) {
		showVolleyError(context, null, error);
	}

	public static void showVolleyError(Context context, VolleyError error, int duration) {
		showVolleyError(context, null, error, duration);
	}

	public static void showVolleyError(Context context, String tag, VolleyError error) {
		showVolleyError(context, tag, error, Toast.LENGTH_SHORT);
	}

	/**
	 * The message is null only for a null context, and then nothing is shown; the shorter
	 * overloads pass LENGTH_SHORT.
	 */
	public static void showVolleyError(Context context, String tag, VolleyError error, int duration) {
		String message = getVolleyErrorMessage(context, tag, error);
		if (message != null) {
			Toast.makeText(context, message, duration).show();
		}
	}

	public static String getVolleyErrorMessage(Context context, String tag, VolleyError error) {
		String message = null;
		if (context != null) {
			// Timeouts and lost connections get their own texts, and null gets the plain response
			// error. Any other error adds its class name, e.g. a ServerError gives the response
			// error text followed by ":ServerError".
			if (error instanceof TimeoutError) {
				message = context.getString(R.string.wc_network_timeout);
			} else if (error instanceof NoConnectionError) {
				message = context.getString(R.string.wc_network_interruption);
			} else if (error == null) {
				message = context.getString(R.string.wc_response_error);
			} else {
				message = context.getString(R.string.wc_response_error) + ":" + error.getClass().getSimpleName();
			}

			if (tag != null) {
				// Appended with no separator.
				message += tag;
			}
		}
		return message;
	}

}
