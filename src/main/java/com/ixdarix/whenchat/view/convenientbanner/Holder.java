/*
 * Pages are built in two steps: createView makes an empty view, then updateView fills it for its
 * position and item.
 */
package com.ixdarix.whenchat.view.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and fills it with the page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    void updateView(Context context, int position, T data);
}
