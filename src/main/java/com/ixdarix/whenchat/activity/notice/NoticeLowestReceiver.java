/*
 * Handles quit commands and received notices, and decides how to alert the user about a notice.
 * Both paths stop when the saved exit flag is true or missing. Each one also ignores messages not
 * addressed to the logged-in user. A quit command for this user logs out with one of two
 * callbacks, chosen by body type. A received notice is dropped during a call or when its type is
 * excluded. Otherwise the app only plays a sound when it is in the foreground, and posts a
 * status-bar notification when it is in the background, using flags left in the result extras by
 * receivers that ran earlier.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.RingStatusDatabase;
import com.ixdarix.whenchat.entity.notice.ContactNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.RemindNoticeBody;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.List;

/**
 * 接收通知消息（最低优先级）并判断是否需要显示通知栏
 */
public class NoticeLowestReceiver extends BroadcastReceiver {

    /**
     * Static so the same Ringtone is kept across broadcasts, since each broadcast may get a new
     * receiver object; it is created on the first foreground sound and then reused.
     */
    private static Ringtone ringtone;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no saved value the default of true applies, so nothing is handled until the exit
        // flag is stored as false.
        if (PreferenceUtils.getBoolean(context, PrefKeys.exitKey, true)) {
            return;
        }
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("WC4ActionCmdQuit".equals(action)) {
            handleQuitCommand(context, intent);
        } else if ("WC4ActionNoticeReceive".equals(action)) {
            handleNoticeReceive(context, intent);
        }
    }

    /**
     * 处理发给当前用户的退出指令
     */
    private void handleQuitCommand(final Context context, Intent intent) {
        byte[] bytes = intent.getByteArrayExtra("WCExtraNotice");
        if (bytes == null) {
            return;
        }
        NoticeMessage notice = NoticeMessage.fromBytes(bytes);
        // Unreadable bytes, or a command whose subCategory differs from AppConfig.loginState, are
        // ignored.
        if (notice == null || notice.subCategory != AppConfig.loginState) {
            return;
        }
        // Body type 11 with message id "4", and body type 12, each log out with their own dialog
        // callback; any other quit command does nothing.
        if (notice.bodyType == 11 && "4".equals(notice.messageId)) {
            LoginSessionHelper.logoutWithCallback(context, new NoticeLowestReceiverLoginDialogA(this, notice));
        } else if (notice.bodyType == 12) {
            LoginSessionHelper.logoutWithCallback(context, new NoticeLowestReceiverLoginDialogB(this, notice));
        }
    }

    private void handleNoticeReceive(Context context, Intent intent) {
        // 获取通知消息明细
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        NoticeDetail notice = extras.getParcelable("WCExtraNoticeDetail");
        // 验证通知消息数据的合法性并判断是否显示通知栏
        if (notice == null || notice.subType != AppConfig.loginState) {
            return;
        }
        if (!shouldNotify(notice)) {
            return;
        }
        // 获取其他接收器更改的相关状态
        Bundle resultExtras = getResultExtras(true);
        boolean inCall = resultExtras.getBoolean("WCExtraInCall");                // 是否通话中
        boolean detailOpened = resultExtras.getBoolean("WCExtraDetailOpened");    // 是否已打开通知消息列表界面
        // 是否在通话中
        if (inCall) return;
        // 获取消息提醒的响铃状态
        boolean ring;
        // A type below 100000 looks up the ring setting by the notice type itself; otherwise it
        // uses the logged-in user's entry. A ring of 0 means ring.
        if (notice.type < 100000) {
            // Example: a notice of type 5 reads the ring entry for key 5, while type 100000 or
            // 200001 reads the entry for AppConfig.loginState.
            ring = RingStatusDatabase.getInstance(context).getRingStatus(notice.type).ring == 0;
        } else {
            ring = RingStatusDatabase.getInstance(context).getRingStatus(AppConfig.loginState).ring == 0;
        }
        // 显示提醒
        if (isAppInForeground(context)) {
            // In the foreground nothing goes to the status bar; a sound plays only when the notice
            // list screen is not open and ringing is on.
            if (!detailOpened && ring) { // 程序未被切换至后台
                showNotification(context, null, ring);
            }
        } else {
            // In the background a notification is posted even when ring is false, just without a
            // sound.
            showNotification(context, notice, ring);
        }
    }

    private boolean isAppInForeground(Context context) {
        // A locked screen counts as background, so the status-bar path is used.
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> taskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // Compares the package of the top activity in the most recent running task with this app's
        // package; an empty task list also counts as background.
        return taskInfo.size() > 0 && taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * 判断某条通知消息是否适合通过通知栏显示
     */
    private boolean shouldNotify(NoticeDetail notice) {
        // Notices with body type 2 or 202, and any RemindNoticeBody, never produce an alert.
        return notice.bodyType != 2
                && notice.bodyType != 202
                && !(notice.body instanceof RemindNoticeBody);
    }

    /**
     * 显示通知栏
     * @param context 上下文对象
     * @param notice 通知消息
     * @param ring 是否展示消息提醒（响铃）
     */
    private void showNotification(Context context, NoticeDetail notice, boolean ring) {
        if (notice != null) {
            // 铃声音频的 URL
            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.socialmsg);
            // 通知主体内容 - 与消息体内容保持一致
            String title = notice.getLocalizedBody(context);
            // 通知文字标题
            String ticker = title;
            // 通知分段标题
            String contentTitle;
            // 通知展开段落
            String contentText = title;
            // 获取通知分段标题
            if (notice.body instanceof ContactNoticeBody) { // 好友申请特殊处理
                // For a friend request, the sender's name goes into the ticker, while the expanded
                // text uses the same string with an empty name.
                contentTitle = notice.title;
                ticker = String.format(context.getString(R.string.wc_ask_to_add_you_as_a_friend), contentTitle);
                contentText = String.format(context.getString(R.string.wc_ask_to_add_you_as_a_friend), "");
            } else {
                // Types above 100000 try the friend's remark name and fall back to the notice
                // title when it is empty; type 100000 and below always use the title.
                if (notice.type > 100000) {
                    FriendDatabase fdb = FriendDatabase.getInstance(context);
                    contentTitle = fdb.getRemarkName(notice.type);
                    if (StringUtils.isEmpty(contentTitle)) {
                        contentTitle = notice.title;
                    }
                } else {
                    contentTitle = notice.title;
                }
            }
            // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent.
            // The fixed id 16 below makes each new notice replace the previous notification
            // instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, new Intent(context, NoticeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // setDefaults(0) turns off the default sound, vibration and lights, so a sound plays
            // only when the ring branch below sets one.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.notification_small).setWhen(System.currentTimeMillis()).setTicker(ticker).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(0)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large));
            if (ring) {
                builder.setSound(sound);
            }
            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(16, notification);
        } else {
            if (ring) {
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.socialmsg));
                }
                // Skips playing while the previous sound is still going, so a burst of notices
                // does not restart it.
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        }
    }

}
