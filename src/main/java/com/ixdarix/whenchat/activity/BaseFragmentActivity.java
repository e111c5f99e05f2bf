/*
 * Adds a destroyed check that can be called on every API level and a short view lookup for screens
 * that host fragments.
 */
package com.ixdarix.whenchat.activity;

import android.os.Build;
import android.view.View;

/**
 * Base of the screens that host fragments.
 */
public class BaseFragmentActivity extends BaseActivity {

    /** Whether the screen is destroyed; always false below API 17, which cannot tell. */
    public boolean isDestroyedCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    /**
     * Returns null when the id is not in the current layout.
     */
    public View bindView(int id) {
        return findViewById(id);
    }
}
