package com.ixdarix.whenchat.activity.dynamic.release;

import java.util.UUID;

import io.reactivex.functions.Consumer;

/**
 * Receives the saved file path and adds it as a picked photo, then confirms the pick.
 */
class SavePhotoConsumer implements Consumer<String> {
    final TakePhotoFragment fragment;

    SavePhotoConsumer(TakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String picPath) throws Exception {
        DynamicPhotoBean bean = new DynamicPhotoBean();
        // A camera photo has no MediaStore id, so a random UUID names it.
        bean.name = UUID.randomUUID().toString();
        bean.path = picPath;
        bean.source = 1;
        fragment.pickListener.addPhoto(bean);
        // The loading view is hidden after the add, matching the show done before takePicture.
        fragment.pickListener.setLoading(false);
        fragment.pickListener.onPickConfirm();
    }
}
