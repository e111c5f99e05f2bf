/*
 * Forwards a tap on a page's ImageView to the adapter's itemClickListener, passing the page view,
 * the adapter's whole image list and the position fixed when the page was built.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.View;

class ImageClickHandler implements View.OnClickListener {
    final int position;
    final BrowsePagerAdapter.ImageItemView item;
    final BrowsePagerAdapter adapter;

    ImageClickHandler(BrowsePagerAdapter adapter, BrowsePagerAdapter.ImageItemView item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // With no listener set, the tap does nothing.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(item, adapter.images, position);
        }
    }

}
