package com.ixdarix.whenchat.activity.dynamic.release;

import java.util.ArrayList;

/**
 * Implemented by the host activity, which owns the selected photo list shared by the picker
 * screens.
 */
public interface PickImageInterface {

    /**
     * 设置是否允许继续选中
     *
     * @param selectAllowed 是否允许选中
     */
    void setSelectAllowed(boolean selectAllowed);

    /**
     * 添加需要展示的图片
     *
     * @return 是否添加成功
     */
    boolean addPhoto(DynamicPhotoBean photo);

    /**
     * 移除展示的图片
     *
     * @return 是否移除成功
     */
    boolean removePhoto(DynamicPhotoBean photo);

    /**
     * 点击关闭按钮时调用
     */
    void isDestroyedApi17();

    /**
     * 获取已经选中的图片
     */
    ArrayList<DynamicPhotoBean> getSelectedPhotos();

    /**
     * 确定添加图片后的操作
     */
    void onPickConfirm();
}
