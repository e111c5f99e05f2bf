/*
 * Runs once when the process starts. It sets up logging, the server addresses, the storage paths
 * and the screen metrics, then registers app-wide IM observers for incoming calls and for the
 * login status.
 */
package com.ixdarix.whenchat.activity;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * The app: sets up at start what the screens need (settings, screen size, logging, the IM SDK) and
 * registers the app-wide observers of incoming calls and of the IM login status.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger's debug switch is on only for debuggable builds, as read from the application
        // flags.
        new AppLogger("whenchat", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        AppConfig.setServer(getString(R.string.server_url), getString(R.string.h5_url));
        AppConfig.sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The root path is the external storage directory itself.
        AppConfig.rootPath = AppConfig.sdcardPath;
        DisplayUtils.init(this);

        // The second argument true registers the observer; false would remove it.
        AVChatManager.getInstance().observeIncomingCall(new IncomingCallObserver(this), true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new PwdErrorObserver(this), true);
    }
}
