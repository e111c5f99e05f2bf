/*
 * Runs on the UI thread to drop one picked image from FeedbackActivity's list; an entry with a
 * null uri is never removed.
 */
package com.ixdarix.whenchat.activity.mine;

class FeedbackImageRemoveTask implements Runnable {

    final FeedbackImageRemoveClickListener parent;

    FeedbackImageRemoveTask(FeedbackImageRemoveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.image.uri != null) {
            // 删除
            parent.parent.activity.images.remove(parent.image);
            // 检查末尾列表项
            final FeedbackImage lastItem = parent.parent.activity.images.get(parent.parent.activity.images.size() - 1);
            // After removal the tail of the list must still be an empty entry, so if the last item
            // holds a uri, a fresh FeedbackImage with a null uri is appended and the add cell
            // reappears.
            if (lastItem.uri != null) {
                parent.parent.activity.images.add(new FeedbackImage());
            }
            // 更新Adapter
            parent.parent.activity.imageAdapter.notifyDataSetChanged();
        }
    }
}
