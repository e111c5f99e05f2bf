/*
 * When run, adds one entry to the fragment's adapter: the element at the captured position of the
 * captured list, cast to HomeProto.SelectedItem. That position must still exist in the list when
 * the runnable executes.
 */
package com.ixdarix.whenchat.activity.mainframe;

import java.util.List;

class ListItemRunnable implements Runnable {

    final AcquireOrderFragment fragment;
    final List items;
    final int position;

    ListItemRunnable(AcquireOrderFragment fragment, List items, int position) {
        this.fragment = fragment;
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.adapter.addData((app.profile.HomeProto.SelectedItem) items.get(position));
    }
}
