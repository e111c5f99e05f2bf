/*
 * Backs a ViewPager that shows one image URL per page. Each page is a FrameLayout holding either a
 * plain ImageView or a zoomable one, chosen by the mode passed to the constructor. instantiateItem
 * builds the page, attaches an ImageClickHandler for that position and loads the URL through the
 * supplied Glide RequestManager. The placeholder is picked by comparing a width and height parsed
 * from the text after the URL's last '?'. setPrimaryItem records the page the pager treats as
 * current, and calcImageHeight reuses the same size parsing to scale an image to the screen width
 * minus 32dp.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.view.viewpagerindicator.ScaleImageView;

import java.util.List;

/**
 * 图片浏览
 */
public class BrowsePagerAdapter extends PagerAdapter {

    /**
     * Mode values for the constructor; only TYPE_SCALE gives pages a ScaleImageView, and any other
     * value gives a plain ImageView.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_SCALE = TYPE_DEFAULT + 1;

    private Context context;

    private RequestManager glide;

    /**
     * Raw list of URL strings, package-visible so ImageClickHandler can pass it to the listener; a
     * null list yields zero pages.
     */
    List images;

    private int mode;

    /**
     * Last object passed to setPrimaryItem, returned by getCurrentView; null until the pager first
     * sets a primary item.
     */
    private View currentView;

    public BrowsePagerAdapter(Context context, List imageUrls, int mode, RequestManager glide) {
        this.context = context;
        this.images = imageUrls;
        this.mode = mode;
        this.glide = glide;
    }

    @Override
    public int getCount() {
        return (null == images ? 0 : images.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as changed, so each notifyDataSetChanged
        // re-creates all pages rather than reusing them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The object is the ImageItemView returned by instantiateItem, so it is removed
            // directly; any exception is printed instead of thrown.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageItemView itemView = new ImageItemView();
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The handler captures this position, so the listener gets the index the page was built
        // for.
        itemView.imageView.setOnClickListener(new ImageClickHandler(this, itemView, position));
        try {
            // If the cast or load throws, addView is skipped and the view is returned without
            // being attached.
            itemView.loadImage((String) images.get(position));
            container.addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        this.currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Null by default; ImageClickHandler checks for null before calling it.
     */
    OnImageClickListener itemClickListener;

    public void setItemClickListener(OnImageClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnImageClickListener {
        /**
         * 点击图片
         *
         * @param view     被点击的控件
         * @param urls     所有的图片地址集合
         * @param position 被点击图片的位置
         */
        void onItemClick(View view, List<String> urls, int position);
    }

    /**
     * Inner class, so it reads the adapter's context, mode and glide; initImageView runs in the
     * constructor and therefore sees the mode already set.
     */
    class ImageItemView extends FrameLayout {

        private ImageView imageView;

        public ImageItemView() {
            super(context);
            initImageView();
        }

        public void loadImage(final String imageUrl) {
            // A null or empty URL starts no request and leaves the ImageView blank.
            if (!TextUtils.isEmpty(imageUrl)) {
                int defaultResId = 0;
                // Example: '?400x300' compares 400 with 300 and picks the 4:3 placeholder;
                // '?300x400' picks 3:4; equal or unparsable sizes give 0 and the 1:1 placeholder.
                switch (compareRatio(imageUrl)) {
                    case 1:
                        defaultResId = R.drawable.dynamic_default_img_4_3;
                        break;
                    case -1:
                        defaultResId = R.drawable.dynamic_default_img_3_4;
                        break;
                    default:
                        defaultResId = R.drawable.dynamic_default_img_1_1;
                }
                // The same drawable serves as both placeholder and error image.
                glide.load(imageUrl).asBitmap().fitCenter().placeholder(defaultResId).error(defaultResId).centerCrop().into(imageView);
            }
        }

        /**
         * 初始化ImageView
         */
        private void initImageView() {
            if (mode == TYPE_SCALE) {
                this.imageView = new ScaleImageView(getContext());
            } else {
                this.imageView = new ImageView(getContext());
            }
            imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            this.addView(imageView);
        }

    }

    /**
     * 比较图片宽高：宽大于高返回1，宽小于高返回-1，其余返回0
     */
    private int compareRatio(String imageUrl) {
        int result = 0;
        double[] size = parseImageSize(imageUrl);
        // A null size, meaning parsing failed, leaves result 0, the square case.
        if (null != size && size.length == 2) {
            result = Double.compare(size[0], size[1]);
        }
        return result;
    }


    /**
     * 解析图像尺寸
     */
    private double[] parseImageSize(String imageUrl) {
        double[] size = null;
        try {
            // lastIndexOf returns -1 when there is no '?', so -1 + 1 = 0 takes the whole URL;
            // 'a.jpg?640x480' gives '640x480'.
            String imageSize = imageUrl.substring(imageUrl.lastIndexOf("?") + 1, imageUrl.length());
            // A missing part, non-numeric text or a null URL throws here, and the empty catch
            // makes the method return null.
            String[] temp = imageSize.split("x");
            int width = Integer.parseInt(temp[0]);
            int height = Integer.parseInt(temp[1]);
            size = new double[]{width, height};
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Returns -1 when no size can be parsed from the URL.
     */
    public int calcImageHeight(String url) {
        double[] size = parseImageSize(url);
        int imageHeight = -1;
        if (null != size && size.length == 2) {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            int paddingHorizontal = DisplayUtils.dp2px(context, 32.0F);
            // Example: on a 1080px screen where 32dp is 96px, the view width is 984; a 640x480
            // image gives ratio 984 / 640 = 1.5375 and height (int)(480 * 1.5375) = 738.
            double viewWidth = screenWidth - paddingHorizontal;
            double ratio = viewWidth / size[0];
            imageHeight = (int) (size[1] * ratio);
        }
        return imageHeight;
    }
}
