/*
 * Singleton for the whole process that holds the state shared by the dynamic-release screens. It
 * keeps the aspect ratio presets and the current ratio, and a stack of open release activities so
 * they can be closed together. It also holds the current photo list, a list of dynamic infos that
 * rejects duplicates, a mode value and a dirty flag. Access goes through getInstance, and
 * collections are returned directly, so every caller reads and changes the same objects.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.app.Activity;

import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 发布动态管理器
 */
public class DynamicReleaseManager {

    /**
     * Public flag for callers to set and read; no method here touches it.
     */
    public boolean dirty;
    //ASPECT比例栏目
    public ArrayList<AspectRatio> ratios = new ArrayList<>();
    //当前比例
    public AspectRatio currentRatio = new AspectRatio("1:1", 1f);
    //activity栈
    private Stack<Activity> activities = new Stack<>();
    //图片list
    private ArrayList<DynamicPhotoBean> photos = new ArrayList<>();
    //动态list
    private List<DynamicInfo> dynamicInfos = new ArrayList<>();

    /**
     * 比例
     */
    protected class AspectRatio {
        public String name;
        public float ratio;

        public AspectRatio(String name, float ratio) {
            this.name = name;
            this.ratio = ratio;
        }

        /**
         * Two ratios are equal only when the name strings match and the float values are exactly
         * the same, so the separate default currentRatio still equals the first preset. A null
         * argument, or one that is not an AspectRatio, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            boolean isEquals = false;
            if (obj != null) {
                if (this == obj) {
                    isEquals = true;
                } else if (obj instanceof AspectRatio) {
                    AspectRatio info = (AspectRatio) obj;
                    if (this.name.equals(info.name) && this.ratio == info.ratio) {
                        isEquals = true;
                    }
                }
            }
            return isEquals;
        }
    }

    /**
     * The constructor is private, so the only instance comes from getInstance. It fills ratios
     * with four presets in display order. The last label uses a full-width colon, so it equals
     * only a name written the same way.
     */
    private DynamicReleaseManager() {
        ratios.clear();
        ratios.add(new AspectRatio("1:1", 1f));
        ratios.add(new AspectRatio("3:4", 3f / 4));
        ratios.add(new AspectRatio("4:3", 4f / 3));
        ratios.add(new AspectRatio("16：9", 16f / 9));
    }

    // 静态工厂方法
    private static DynamicReleaseManager instance;

    /**
     * Because the method is synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized DynamicReleaseManager getInstance() {
        if (instance == null) {
            instance = new DynamicReleaseManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     *
     * @param activity activity对象
     */
    protected void addActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * 在栈中移除Activity
     *
     * @param activity activity对象
     */
    protected void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops the first equal element wherever it sits, not only the
            // top one.
            activities.remove(activity);
        }
    }

    /**
     * 关闭所有发布动态的activity
     */
    public void finishAll() {
        // Iterates from the bottom of the stack to the top. The stack is then emptied directly, so
        // no finished activity stays referenced here.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    //发布模式
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置图片路径list
     *
     * @param beans list
     */
    protected void setPhotos(ArrayList<DynamicPhotoBean> beans) {
        if (null == photos) {
            photos = new ArrayList<>();
        }
        // Entries are copied into the manager's own list object, so a list already returned by
        // getPhotos sees the new contents. A null beans argument makes addAll throw.
        photos.clear();
        photos.addAll(beans);
    }

    /**
     * 获取图片list
     *
     * @return list
     */
    protected ArrayList<DynamicPhotoBean> getPhotos() {
        // Returns the live list rather than a copy.
        return photos;
    }

    /**
     * 添加动态
     *
     * @param dynamicInfo 动态info
     */
    protected void addDynamicInfo(DynamicInfo dynamicInfo) {
        if (dynamicInfo != null) {
            // contains relies on DynamicInfo.equals, so an info equal to one already stored is
            // skipped.
            if (!dynamicInfos.contains(dynamicInfo)) {
                dynamicInfos.add(dynamicInfo);
            }
        }
    }

    /**
     * 移除该动态
     *
     * @param dynamicInfo 动态info
     */
    public void removeDynamicInfo(DynamicInfo dynamicInfo) {
        if (dynamicInfo != null) {
            dynamicInfos.remove(dynamicInfo);
        }
    }

    /**
     * 获取动态队列
     *
     * @return List
     */
    public List<DynamicInfo> getDynamicInfos() {
        // Returns the live list; changes made by callers affect the manager's state.
        return dynamicInfos;
    }
}
