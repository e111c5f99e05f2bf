/*
 * Static helpers that show or hide the soft keyboard for a view and test whether a touch falls on
 * a view. hideKeyboardIfTouchOutside combines the two to dismiss the keyboard when a touch lands
 * outside a focused EditText.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Helper to manage the keyboard
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        // Focus is requested first so the keyboard attaches to this field. toggleSoftInput flips
        // the current state, so calling this while the keyboard is already up hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        // Focus is cleared unconditionally. The hide request is sent only when an input method is
        // active, using this view's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean hideKeyboardIfTouchOutside(View view, MotionEvent event) {

        // Views that are null or not EditText are ignored and return false.
        if (view != null && view instanceof EditText) {
            int coords[] = {0, 0};
            view.getLocationInWindow(coords);
            int left = coords[0];
            int top = coords[1];
            int bottom = coords[1] + view.getHeight();
            int right = coords[0] + view.getWidth();

            // A touch strictly inside the field's bounds keeps the keyboard. Anything else,
            // including a touch exactly on an edge, hides it and returns true.
            if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {

            } else {
                hideKeyboard(view);
                return true;
            }
        }
        return false;
    }

    public static boolean isTouchInsideView(View view, MotionEvent event) {

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        // Edges count as inside. A point outside either the horizontal or the vertical span
        // returns false.
        if (event.getX() < x || event.getX() > (x + view.getWidth())) {
            return false;
        }
        if (event.getY() < y || event.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }
}
