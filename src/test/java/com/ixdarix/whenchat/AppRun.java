package com.ixdarix.whenchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.AppServer;

/**
 * Runs the app in Robolectric as the phone would: the server stand-in is started, every permission
 * is granted, each screen the app starts is opened in turn, and the main looper runs until the
 * server's answers arrive.
 */
public class AppRun {

    public final AppServer server;
    public final Application app;
    public Activity current;
    /** The controller of the current screen, to take it through its life cycle. */
    public ActivityController<? extends Activity> controller;
    private final List<org.robolectric.android.controller.ServiceController<?>> services = new ArrayList<>();
    /** The screens a test keeps to close: call screens leave observers, timers and call state behind. */
    public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public AppRun() throws Exception {
        server = AppServer.start();
        // A new start has no IM login yet, and the file provider knows no storage roots yet (both
        // outlive a test in this JVM; the roots are this test's temporary folders).
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).logout();
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Destroys the services that startService started (their observers outlive a test) and stops the server. */
    public void stop() {
        for (org.robolectric.android.controller.ServiceController<?> service : services) {
            service.destroy();
        }
        server.stop();
    }

    /** Opens a screen from its intent, as the system does, and makes it current. */
    public <T extends Activity> T open(Intent intent) {
        controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        current = controller.get();
        idle();
        @SuppressWarnings("unchecked")
        T activity = (T) current;
        return activity;
    }

    /** Destroys the kept screens that are finishing, or all of them, as the system does. */
    public void closeScreens(boolean all) {
        for (ActivityController<? extends Activity> screen : opened) {
            if ((all || screen.get().isFinishing()) && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Opens the screen that the app started last, waiting up to 10 s for it; null when none. */
    public Activity follow() {
        Intent intent = nextStarted();
        return intent == null ? null : open(intent);
    }

    /** The intent of the screen that the app started last, waiting up to 10 s for one; null when none. */
    public Intent nextStarted() {
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle();
            pause(50);
        }
        // The shadow hands the started intents out newest first; the older ones are dropped.
        shadowOf(app).clearNextStartedActivities();
        return intent;
    }

    /**
     * Empties the stores of notices and friends: their instances outlive a test in this JVM, and
     * every test's server numbers its members from the same first id.
     */
    public void clearNoticeStores() {
        com.ixdarix.whenchat.c.notice.NoticeMainDatabase.getInstance(app).deleteAllExceptSystem();
        com.ixdarix.whenchat.c.notice.NoticeMainDatabase.getInstance(app).deleteNotice(1001);
        com.ixdarix.whenchat.c.notice.NoticeMainDatabase.getInstance(app).deleteNotice(1002);
        com.ixdarix.whenchat.c.notice.NoticeDetailDb.getInstance(app).deleteAll();
        com.ixdarix.whenchat.c.notice.NoticeFriendReqDb.getInstance(app).deleteAll();
        com.ixdarix.whenchat.c.notice.MemberConfigDatabase.getInstance(app).deleteConfig("OfficialID");
        for (String id : com.ixdarix.whenchat.c.notice.FriendDatabase.getInstance(app).getFriendIds()) {
            com.ixdarix.whenchat.c.notice.FriendDatabase.getInstance(app).deleteFriend(Integer.parseInt(id));
        }
    }

    /** Empties the store of unconfirmed purchase receipts, which outlives a test in this JVM. */
    public void clearReceipts() {
        com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase store = com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase.getInstance(app);
        for (com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor order : store.getOrders()) {
            store.deleteOrder(order.orderId);
        }
    }

    /** Creates and starts the service of the class that the app started, as the system does. */
    public <T extends android.app.Service> T startService(Class<T> serviceClass) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (serviceClass.getName().equals(intent.getComponent().getClassName())) {
                org.robolectric.android.controller.ServiceController<T> service =
                        Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
                services.add(service);
                idle();
                return service.get();
            }
        }
        throw new IllegalStateException(serviceClass.getName() + " was not started");
    }

    /**
     * Hands the result that the current screen set on closing to the screen that started it for a
     * result (as the system does), and makes that screen current again.
     */
    public void returnTo(Activity caller) {
        ShadowActivity closed = shadowOf(current);
        shadowOf(caller).receiveResult(current.getIntent(), closed.getResultCode(), closed.getResultIntent());
        current = caller;
        idle();
    }

    /** Calls a method of the JavaScript bridge that the screen gave its web view, as the page's script does. */
    public void callPage(WebView webView, String bridge, String method, String... args) throws Exception {
        Object target = shadowOf(webView).getJavascriptInterface(bridge);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        java.lang.reflect.Method call = target.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(target, (Object[]) args);
        idle();
    }

    /** Clicks a view of the dialog shown last. */
    public void clickInDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return true;
            }
            pause(50);
        }
        return false;
    }

    /** Whether the toast with the text shows within the wait. */
    public boolean toastShown(String text) throws Exception {
        return waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the server stand-in took an upload with the tag. */
    public boolean uploaded(String tag) {
        for (standin.server.CorePorts.Upload upload : server.core.uploads()) {
            if (upload.tag.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** Runs what is due on the main looper, letting its clock go on by 100 ms. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    public void click(int viewId) {
        View view = current.findViewById(viewId);
        view.performClick();
        idle();
    }

    /** Hangs the call screen up through its confirm dialog. */
    public void hangUp() {
        click(R.id.ivHangUp);
        org.junit.Assert.assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Hang up this call?"));
        org.junit.Assert.assertTrue(clickText("OK"));
    }

    /** Puts a finger on the middle of the view and keeps it there past the long-press time. */
    public void hold(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 200));
    }

    /** Lifts the finger that hold put on the view. */
    public void lift(View view) {
        touch(view, MotionEvent.ACTION_UP);
        idle();
    }

    private static void touch(View view, int action) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * Drags a finger up across the view from its middle, as a pull past the end of a list: a list
     * that does not show its end yet scrolls towards it, settles, and is dragged once more.
     */
    public void pullUp(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view) {
        for (int drag = 0; drag < 2 && !view.isRefreshing(); drag++) {
            idle();
            long time = android.os.SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            for (int step = 0; step <= 6; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, x, y - step * 30, 0));
            }
        }
        idle();
    }

    public void type(int viewId, String text) {
        ((TextView) current.findViewById(viewId)).setText(text);
        idle();
    }

    /**
     * Shows the send button (vActionSend) by typing into etInput, then clears the input and types
     * again before the button's fade-out ends; tells whether the button is still shown once the
     * fade is over.
     */
    public boolean sendButtonStaysWhenTypedAgainWhileItFades() {
        type(R.id.etInput, "Hi");
        TextView input = current.findViewById(R.id.etInput);
        input.setText("");
        input.setText("Hi again");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        return current.findViewById(R.id.vActionSend).getVisibility() == View.VISIBLE;
    }

    /**
     * Signs in as an email account (made new unless the server has it) on the email login screen,
     * picks the gender (1 male, 2 female) on the gender screen that follows for an account without
     * one (the app keeps the gender that the main frame reads only from there), and opens the main
     * frame.
     */
    public Activity signIn(String email, int gender) throws Exception {
        if (server.accounts.accountByEmail(email) == null) {
            server.accounts.addEmailAccount(email, "secret12", "user");
        }
        open(new Intent(app, com.ixdarix.whenchat.activity.guard.EmailLoginActivity.class));
        type(R.id.etEmail, email);
        type(R.id.etPassword, "secret12");
        click(R.id.vLogin);
        follow();
        click(gender == 2 ? R.id.rbtnFemale : R.id.rbtnMale);
        click(R.id.vSubmit);
        return follow();
    }

    /**
     * Answers the current screen's pending permission request (the intent that the system's
     * permission dialog gets) as the user does in that dialog.
     */
    public void answerPermission(boolean grant) {
        ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult();
        Intent shown = shadowOf(app).peekNextStartedActivity();
        if (shown != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shown.getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(current).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle();
    }

    /**
     * Clicks the shown text in the topmost window that has it (a popup, a dialog or the screen):
     * the text's view, or the nearest of its parents that takes clicks. False when no window shows it.
     */
    public boolean clickText(String text) {
        View view = shown(text);
        if (view == null) {
            return false;
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return true;
    }

    /** Long-presses the shown text as clickText clicks it. False when no window shows it. */
    public boolean longClickText(String text) {
        View view = shown(text);
        if (view == null) {
            return false;
        }
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        idle();
        return true;
    }

    /** Pulls the layout down as the user does to refresh it: its listener is told. */
    public void pullToRefresh(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** The child of the list (a row) that shows the text; null when none does. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view that shows the text in the topmost window that has it; null when none does. */
    private static View shown(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The texts of the shown views of the current screen, in layout order. */
    public List<String> texts() {
        return texts(current.getWindow().getDecorView());
    }

    /** The texts of the shown views under root (e.g. a dialog's decor view), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Draws the current screen into a PNG under target/screens. */
    public File snapshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
