/*
 * Full-screen photo picker that pages horizontally through every photo held by
 * DynamicReleaseManager, lets the user tick photos up to a limit, and shows the ticked ones as a
 * thumbnail strip. The selectedPhotos list is the shared state: the tick label, the thumbnail
 * adapter, the bottom menu and the result all read it. Ticking goes through toggleCurrentPhoto,
 * which updates the list and then redraws the label, the bottom menu and the thumbnails. The
 * next-step button sends the selection to CropImageActivity, and the cropped list replaces the
 * selection when it comes back. Leaving always returns the selection to the caller.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.viewpagerindicator.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图选取界面
 */
public class PickBigImageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 已选照片
     */
    public static final String SELECTED_PHOTOS_EXTRA = "SelectedPhotos";

    /**
     * 当前选中图片
     */
    private static final String CURRENT_BEAN_EXTRA = "CurrentBean";


    /**
     * 已选图片缩略图列表
     */
    private RecyclerView thumbnailList;

    /**
     * 大图列表
     */
    RecyclerView bigImageList;

    /**
     * 下一步
     */
    private TextView nextStepText;

    /**
     * 当前图片勾选状态
     */
    TextView selectedIndexText;

    /**
     * 全部图片
     */
    ArrayList<DynamicPhotoBean> allPhotos = new ArrayList<DynamicPhotoBean>();

    /**
     * 缩略图适配器
     */
    ThumbnailAdapter thumbnailAdapter;

    /**
     * 已选中图片
     */
    ArrayList<DynamicPhotoBean> selectedPhotos = new ArrayList<>();

    /**
     * 当前图片
     */
    DynamicPhotoBean currentBean;

    /**
     * 最大选取数量
     */
    private int maxSelectCount;

    /**
     * 底部分割线
     */
    private View bottomLine;

    /**
     * 顶部菜单栏
     */
    View topMenu;

    /**
     * 底部菜单栏
     */
    View bottomMenu;

    /**
     * Request code used when starting CropImageActivity; onActivityResult matches it to take back
     * the cropped selection.
     */
    private final int CROP_REQUEST_CODE = 0X0B;

    /**
     * 监听媒体库更新的Content Observer
     */
    private ContentObserver mediaObserver;

    /**
     * 主Handler
     */
    private Handler handler = new Handler();

    /**
     * 菜单显示/隐藏动画
     */
    private ValueAnimator menuAnimator;

    /**
     * 开始
     */
    public static void start(Fragment fragment, int requestCode, DynamicPhotoBean currentPhoto,
                             ArrayList<DynamicPhotoBean> selectedPhotos) {
        Intent intent = new Intent(fragment.getContext(), PickBigImageActivity.class);
        intent.putExtra(CURRENT_BEAN_EXTRA, currentPhoto);
        // The caller's selection goes in under the public key, which this activity also uses to
        // return its result, so the caller reads both directions with one key.
        intent.putParcelableArrayListExtra(SELECTED_PHOTOS_EXTRA, selectedPhotos);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Intent intent = getIntent();
        //所有图片
        ArrayList<DynamicPhotoBean> photos = DynamicReleaseManager.getInstance().getPhotos();
        // With no photos in the manager the activity finishes before any layout is set, so
        // setupViews and the media observer registration never run.
        if (photos == null || photos.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_pick_big_image);
        DynamicReleaseManager.getInstance().addActivity(this);
        // The limit counts down from three by the manager's mode. ReleaseDynamicActivity sets the
        // mode to the number of photos already in its grid, so with one photo there the user may
        // tick two more here.
        maxSelectCount = 3 - DynamicReleaseManager.getInstance().getMode();
        allPhotos.clear();
        allPhotos.addAll(photos);
        // This local list shadows the field. Its items are copied into the field, so the field
        // keeps the same list object that the thumbnail adapter is later built over.
        ArrayList<DynamicPhotoBean> selectedPhotos = intent.getParcelableArrayListExtra(SELECTED_PHOTOS_EXTRA);
        if (selectedPhotos != null) {
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(selectedPhotos);
        }
        currentBean = intent.getParcelableExtra(CURRENT_BEAN_EXTRA);
        setupViews();
    }

    private void setupViews() {
        bindView(R.id.ivBack).setOnClickListener(this);
        selectedIndexText = (TextView) bindView(R.id.tvSelectedIndex);
        selectedIndexText.setOnClickListener(this);
        nextStepText = (TextView) bindView(R.id.tvNextStep);
        nextStepText.setOnClickListener(this);

        topMenu = bindView(R.id.flTopMenu);
        bottomMenu = bindView(R.id.rlBottomMenu);
        bottomLine = bindView(R.id.vBottomLine);

        bigImageList = (RecyclerView) bindView(R.id.rvPickImageBig);
        thumbnailList = (RecyclerView) bindView(R.id.rvPickImageThumbnail);
        //布局管理器
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bigImageList.setLayoutManager(layoutManager);
        //SnapHelper
        new PagerSnapHelper().attachToRecyclerView(bigImageList);
        //大图列表适配器
        BigImageAdapter bigImageAdapter = new BigImageAdapter(allPhotos);
        bigImageList.setAdapter(bigImageAdapter);
        bigImageList.setNestedScrollingEnabled(false);
        //监听列表滚动
        bigImageList.addOnScrollListener(new PickBigScrollListener(this, layoutManager));
        //滚动到当前位置
        bigImageList.scrollToPosition(allPhotos.indexOf(currentBean));
        // The tick label shows the photo's 1-based place in the selection. For example, if the
        // current photo is the second one selected, the label reads "2".
        if (selectedPhotos.contains(currentBean)) {
            selectedIndexText.setSelected(true);
            selectedIndexText.setText(selectedPhotos.indexOf(currentBean) + 1 + "");
        }

        //底部菜单
        updateBottomMenu(selectedPhotos.size() > 0);

        thumbnailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The thumbnail adapter is built over selectedPhotos. After the list changes,
        // notifyDataSetChanged is called to redraw it.
        thumbnailAdapter = new ThumbnailAdapter(selectedPhotos);
        thumbnailList.setAdapter(thumbnailAdapter);

        thumbnailAdapter.setOnItemClickListener(new PickBigItemClickListener(this));
        //监听大图列表点击事件
        bigImageAdapter.setOnItemChildClickListener(new PickBigChildClickListener(this));
        //注册监听图片媒体库更新
        mediaObserver = new BackPressObserver(this, handler);
        // Passing false watches only the external images URI itself and not its descendants; the
        // observer is given the main handler for its callbacks.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvSelectedIndex:
                //选择/取消选中
                toggleCurrentPhoto();
                break;
            // Cropping receives the current selection, and its answer comes back under
            // CROP_REQUEST_CODE.
            case R.id.tvNextStep:
                //进入图片剪裁页面
                CropImageActivity.start(this, CROP_REQUEST_CODE,  selectedPhotos);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is used. The cropped list replaces the
        // selection wholesale, and refreshSelection redraws the views that depend on it.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case CROP_REQUEST_CODE:
                    //剪裁
                    ArrayList<DynamicPhotoBean> photos = data.getParcelableArrayListExtra(SELECTED_PHOTOS_EXTRA);
                    if (photos != null) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(photos);
                        refreshSelection();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 刷新选中状态
     */
    private void refreshSelection() {
        nextStepText.setEnabled(selectedPhotos.size() > 0);
        thumbnailAdapter.notifyDataSetChanged();
        // The label is renumbered from the new list, because cropping may have changed the order
        // or members of the selection.
        if (selectedPhotos.contains(currentBean)) {
            selectedIndexText.setSelected(true);
            selectedIndexText.setText(selectedPhotos.indexOf(currentBean) + 1 + "");
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the current selection, so the caller sees the changes
        // made here even when the user leaves by the back arrow.
        Intent intent = new Intent();
        intent.putExtra(SELECTED_PHOTOS_EXTRA, selectedPhotos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The try block keeps one failed unregister from stopping the handler cleanup and the
        // removal from the manager that follow.
        try {
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // A null token removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        DynamicReleaseManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 大图列表适配器
     */
    private class BigImageAdapter extends BaseRecyclerAdapter<DynamicPhotoBean, RecyclerViewHolder> {

        public BigImageAdapter(List<DynamicPhotoBean> data) {
            super(R.layout.pick_big_image_item_layout, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DynamicPhotoBean item) {
            ScaleImageView imageView = (ScaleImageView) holder.getView(R.id.ivPickBigImage);
            Glide.with(context)
                    .load(item.path)
                    .into(imageView);
            // This registers the image as a child click target, so taps reach the
            // PickBigChildClickListener set in setupViews.
            holder.addOnClickListener(R.id.ivPickBigImage);
        }
    }

    /**
     * 更新底部菜单栏状态
     */
    private void updateBottomMenu(boolean show) {
        nextStepText.setEnabled(show);
        // The thumbnail strip and its divider appear only while at least one photo is ticked.
        thumbnailList.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 缩略图列表适配器
     */
    class ThumbnailAdapter extends BaseRecyclerAdapter<DynamicPhotoBean, RecyclerViewHolder> {

        public ThumbnailAdapter(List<DynamicPhotoBean> data) {
            super(R.layout.pick_thumbnail_image_item_layout, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DynamicPhotoBean item) {
            FrameLayout layout = (FrameLayout) holder.getView(R.id.flThumbnailImageRoot);
            // This highlights the thumbnail of the photo now shown in the big list, matched by
            // equals.
            layout.setSelected(item.equals(currentBean));
            ImageView imageView = (ImageView) holder.getView(R.id.ivPickThumbnailImage);
            Glide.with(context)
                    .load(item.path)
                    .into(imageView);
        }
    }

    /**
     * 选择/取消选中
     */
    private void toggleCurrentPhoto() {
        if (currentBean == null) {
            return;
        }
        if (selectedPhotos.contains(currentBean)) {
            //取消选中
            selectedPhotos.remove(currentBean);
            selectedIndexText.setSelected(false);
            selectedIndexText.setText("");
        } else {
            //判断是否超过最大数量
            if (selectedPhotos.size() == maxSelectCount) {
                ToastUtils.show(context, getString(R.string.wc_most_3_pictures));
                return;
            }
            //未选中
            selectedPhotos.add(currentBean);
            selectedIndexText.setSelected(true);
            animatePulse(selectedIndexText);
            selectedIndexText.setText(selectedPhotos.indexOf(currentBean) + 1 + "");
        }
        updateBottomMenu(selectedPhotos.size() > 0);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * 选中时的缩放动画效果
     */
    private void animatePulse(View view) {
        // The scale values run 1 → 1.1 → 0.9 → 1 over 500 ms, giving a short grow-and-shrink
        // pulse; ScaleAnimatorListener applies them to the view.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 1.1f, 0.9f, 1);
        animator.addUpdateListener(new ScaleAnimatorListener(this, view));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 显示/隐藏菜单动画
     */
    final void toggleMenuVisibility() {
        if (topMenu == null || bottomMenu == null) {
            return;
        }
        // The animator is created once on first use and then reused for every toggle.
        if (menuAnimator == null) {
            menuAnimator = ValueAnimator.ofFloat(0, 1);
            menuAnimator.setDuration(350);
        }
        // Taps that arrive while the 350 ms animation is running are ignored.
        if (menuAnimator.isRunning()) {
            return;
        }
        //true--显示；false--隐藏
        boolean shouldShow = topMenu.getAlpha() == 0;
        menuAnimator.addUpdateListener(new AlphaAnimatorListener(this, shouldShow));
        menuAnimator.start();
    }
}
