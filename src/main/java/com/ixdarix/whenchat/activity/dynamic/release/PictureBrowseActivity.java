/*
 * Full-screen viewer for a list of image paths passed in the intent. A ViewPager shows one
 * zoomable page per entry, starting at the given index, with a dot indicator that is hidden for a
 * single image. Each page is built in instantiateItem as a PhotoPageView, which loads its image
 * through Glide into a BitmapTarget and hands taps on the image to BackClickListener.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PictureBrowseActivity extends BaseFragmentActivity {

    /**
     * 照片URL列表
     */
    private static final String PHOTO_LIST_EXTRA = "PhotoList";

    /**
     * 当前显示下标
     */
    private static final String CUR_POSITION_EXTRA = "CurPosition";


    /**
     * 照片地址列表
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * 当前照片下标
     */
    private int currentPosition;

    /**
     * ViewPage
     */
    private ViewPager viewPager;


    /**
     * 开始
     */
    public static void start(Context context, ArrayList<String> photos, int currentPosition) {
        Intent intent = new Intent(context, PictureBrowseActivity.class);
        intent.putStringArrayListExtra(PHOTO_LIST_EXTRA, photos);
        intent.putExtra(CUR_POSITION_EXTRA, currentPosition);
        context.startActivity(intent);
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_browse);
        //获取参数
        Intent intent = getIntent();
        ArrayList<String> photoList = intent.getStringArrayListExtra(PHOTO_LIST_EXTRA);
        // A missing or empty list finishes the activity before setupViews runs.
        if (photoList == null || photoList.size() == 0) {
            finish();
            return;
        }
        //默认加载的position
        currentPosition = getIntent().getIntExtra(CUR_POSITION_EXTRA, 0);
        this.photoList.clear();
        this.photoList.addAll(photoList);
        setupViews();
    }

    /**
     * 初始化布局控件
     */
    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.vpPictureBrowse);
        // One page on each side of the current one is kept alive, so a neighbour is already built
        // when the user swipes to it.
        viewPager.setOffscreenPageLimit(1);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.cpiPhotoBrowse);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(photoList);
        viewPager.setAdapter(photoPagerAdapter);
        // Passing false jumps straight to the start page without scrolling through the pages
        // before it.
        viewPager.setCurrentItem(currentPosition, false);
        indicator.setViewPager(viewPager);
        // With only one image, the dots are hidden.
        if (photoList.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * 照片浏览适配器
     */
    class PhotoPagerAdapter extends PagerAdapter {

        final PictureBrowseActivity activity = PictureBrowseActivity.this;

        private List<String> photoList;

        /**
         * 构造方法
         */
        public PhotoPagerAdapter(List<String> photoList) {
            this.photoList = photoList;
        }

        /**
         * 获取页面数量
         */
        @Override
        public int getCount() {
            return photoList == null ? 0 : photoList.size();
        }

        /**
         * 判断视图
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough to match a view to its key.
            return view == object;
        }

        /**
         * 隐藏“Item”
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The key is the page view, so it is removed directly from the pager container.
                container.removeView((View) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 展示“Item”
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page is built for each position. Exceptions from loading or adding are
            // printed, and the page is returned either way.
            PhotoPageView pageView = new PhotoPageView(context);
            try {
                pageView.setData(photoList.get(position));
                container.addView(pageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale whenever notifyDataSetChanged runs, so the
            // pager rebuilds all of them.
            return POSITION_NONE;
        }

        /**
         * 动态图片“Page”
         */
        public class PhotoPageView extends FrameLayout {

            final PhotoPagerAdapter pagerAdapter = PhotoPagerAdapter.this;

            /**
             * 图片
             */
            com.ixdarix.whenchat.view.viewpagerindicator.ScaleImageView imageView;

            /**
             * 加载
             */
            ProgressBar progressBar;

            /**
             * 上下文
             */
            private Context context;

            /**
             * 构造方法
             */
            public PhotoPageView(Context context) {
                super(context);
                this.context = context;
                initView();
            }

            /**
             * 初始化视图
             */
            private void initView() {
                // The layout is inflated without a parent and then added as the only child of this
                // FrameLayout.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.scale_view_layout, null);
                imageView = (com.ixdarix.whenchat.view.viewpagerindicator.ScaleImageView) view.findViewById(R.id.ivScaleViewPictureBrowse);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_view);
                imageView.setOnClickListener(new BackClickListener(this));
                addView(view);
            }

            /**
             * 加载对应的图片
             */
            public void setData(String imageUrl) {
                // Glide decodes the image as a bitmap, shows a thumbnail at 10% size first, skips
                // the memory cache and falls back to the default image on failure. BitmapTarget
                // receives the results together with this page.
                Glide.with(context).load(imageUrl).asBitmap().thumbnail(0.1f).skipMemoryCache(true)
                        .error(R.drawable.dynamic_default_img_1_1)
                        .into(new BitmapTarget(this, imageView));
            }

        }
    }
}
