/*
 * Detects soft keyboard show and hide by watching global layout passes of a view's tree. Each pass
 * compares the root view height with the visible window frame and notifies registered listeners
 * only when the estimated keyboard height crosses a fixed threshold. The shown flag is the shared
 * state that turns repeated layouts into single transitions.
 */
package com.ixdarix.whenchat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public static interface KeyboardListener {

        /***
         *
         * @param softKeyboardHeight height of the keyboard in pixels
         */
        public void onKeyboardShown(int softKeyboardHeight);

        public void onKeyboardHidden();
    }

    /**
     * Tracks the last reported state, so repeated layouts with the keyboard still up send no
     * duplicate notifications.
     */
    private boolean keyboardShown;
    private final View targetView;
    private final List<KeyboardListener> listeners = new LinkedList<>();
    /**
     * Holds the height from the last show event. It is not reset on hide, so it stays 0 until the
     * first show and keeps the old value afterwards.
     */
    private int keyboardHeight;

    public KeyboardVisibilityListener(View target, boolean shown) {

        this.targetView = target;
        this.keyboardShown = shown;
        // Registers itself at construction, so callbacks start immediately; removeListener
        // detaches listeners, not this observer.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardVisibilityListener(View target) {

        this(target, false);
    }

    @Override
    public void onGlobalLayout() {

        int keyboardHeight = 0;
        Rect r = new Rect();
        targetView.getWindowVisibleDisplayFrame(r);
        // Root height minus visible frame height: a 1920 px root with a 1100 px frame gives 820,
        // above 100, so the state flips to shown. Exactly 100 changes nothing, and only
        // transitions notify listeners.
        keyboardHeight = targetView.getRootView().getHeight() - (r.bottom - r.top);
        if (!keyboardShown && keyboardHeight > 100) {
            keyboardShown = true;
            notifyKeyboardShown(keyboardHeight);
        } else if (keyboardShown && keyboardHeight < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Overrides the tracked state without notifying anyone. The next layout pass compares against
     * this value, so a wrong value can suppress or repeat a notification.
     */
    public void setKeyboardShown(boolean keyboardShown) {

        this.keyboardShown = keyboardShown;
    }

    public boolean isKeyboardShown() {

        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(final KeyboardListener listener) {

        listeners.add(listener);
    }

    public void removeListener(final KeyboardListener listener) {

        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {

        this.keyboardHeight = keyboardHeight;
        // Listeners run in registration order, and null entries are skipped. Adding or removing a
        // listener inside a callback changes the list during iteration and throws
        // ConcurrentModificationException.
        for (KeyboardListener l : listeners) {
            if (l != null) {
                l.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {

        for (KeyboardListener l : listeners) {
            if (l != null) {
                l.onKeyboardHidden();
            }
        }
    }
}
