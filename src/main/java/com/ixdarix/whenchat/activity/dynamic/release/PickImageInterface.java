package com.ixdarix.whenchat.activity.dynamic.release;

import java.util.ArrayList;

/**
 * Implemented by the host activity, which owns the selected photo list shared by the picker
 * screens.
 */
public interface PickImageInterface {

    /**
     * 显示或隐藏加载视图
     *
     * @param loading 是否显示加载视图
     */
    void setLoading(boolean loading);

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
    void onCloseClicked();

    /**
     * 获取已经选中的图片
     */
    ArrayList<DynamicPhotoBean> getSelectedPhotos();

    /**
     * 确定添加图片后的操作
     */
    void onPickConfirm();
}
