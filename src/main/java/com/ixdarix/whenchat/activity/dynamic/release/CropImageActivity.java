/*
 * Lets the user crop each photo passed in the intent: onCreate builds one uCrop view per photo,
 * pages them in a ViewPager and shows thumbnails in a horizontal strip below. The aspect ratio
 * lives in the shared DynamicReleaseManager; tapping the ratio label steps to the next ratio,
 * wrapping to the first, and applies it to every crop view. Tapping complete shows the loading
 * view and zips one crop-and-save Observable per crop view into a CropResultObserver. Back returns
 * the photo list as the result unless the loading view is showing. The thumbnail strip zooms
 * between minScale and full size through an animated scale and panel translation.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 编辑图片
 */
public class CropImageActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_SELECTED_PHOTOS = "SelectedPhotos";
    /**
     * Smallest scale of the thumbnail strip, and the starting value of targetScale.
     */
    final float minScale = 0.4f;
    public final int compressQuality = 90;
    public final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    float targetScale = minScale;
    float currentScale;
    private TextView ratioText;
    private ViewGroup.LayoutParams ratioLayoutParams;
    ViewPager cropPager;
    private CropPagerAdapter cropPagerAdapter;
    private View bottomPanel;
    RecyclerView thumbnailList;
    ImageView cropArrow;
    TextView hintText;
    private ArrayList<View> cropViews = new ArrayList<>();
    ArrayList<DynamicPhotoBean> photos = new ArrayList<>();
    ThumbnailAdapter thumbnailAdapter;
    private Handler handler = new Handler();
    View loadingView;
    private ContentObserver mediaObserver;
    DynamicPhotoBean currentPhoto;
    /**
     * applyZoom multiplies this by (1 - scale) to slide the bottom panel.
     */
    int bottomPanelHeight;
    /**
     * Built in onCreate, once activityContext is set.
     */
    GestureDetector gestureDetector;
    Context activityContext;
    boolean pressArmed;
    private File cacheDir;
    float swipeOffset;

    /**
     * An empty or null list makes onCreate finish straight away.
     */
    public static void start(Activity activity, int requestCode, ArrayList<DynamicPhotoBean> selectedPhotos) {
        Intent starter = new Intent(activity, CropImageActivity.class);
        starter.putExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        gestureDetector = new GestureDetector(this.activityContext, new CropGestureListener(this));
        ArrayList<DynamicPhotoBean> photoBeans = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_PHOTOS);
        // With nothing to crop, the activity closes before setting content or registering with the
        // manager, so initViews never runs.
        if (null == photoBeans || photoBeans.isEmpty()) {
            finish();
        } else {
            setContentView(R.layout.activity_crop_image);
            DynamicReleaseManager.getInstance().addActivity(this);
            photos.clear();
            photos.addAll(photoBeans);
            // Crop output files go into a '.crop' folder under the external cache directory.
            cacheDir = new File(getExternalCacheDir() + "/.crop");
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            initViews();
        }
    }

    private void initViews() {
        bindView(R.id.ivBack).setOnClickListener(this);
        bindView(R.id.tvComplete).setOnClickListener(this);
        ratioText = (TextView) bindView(R.id.tvImageRatio);
        ratioText.setOnClickListener(this);
        hintText = (TextView) bindView(R.id.tvCropImageHint);
        thumbnailList = (RecyclerView) bindView(R.id.rvCropImageThumbnail);
        bottomPanel = bindView(R.id.llCropImageBottom);
        cropArrow = (ImageView) bindView(R.id.ivCropArrow);
        loadingView = bindView(R.id.pbLoading);
        ratioLayoutParams = ratioText.getLayoutParams();
        // The ratio label is made visible only when the manager is not dirty; otherwise it keeps
        // the visibility from the layout.
        if (!DynamicReleaseManager.getInstance().dirty) {
            ratioText.setVisibility(View.VISIBLE);
        }
        ratioText.setText(DynamicReleaseManager.getInstance().currentRatio.name);
        float ratio = DynamicReleaseManager.getInstance().currentRatio.ratio;
        // A ratio of 0 is drawn as a square label only; the crop views still get the raw 0.
        if (ratio == 0) {
            ratio = 1f;
        }
        ratioText.setTag(DynamicReleaseManager.getInstance().currentRatio);
        // Label width is its height times the ratio, e.g. height 60 and ratio 0.75 give width 45.
        ratioLayoutParams.width = (int) (ratioLayoutParams.height * ratio);
        ratioText.setLayoutParams(ratioLayoutParams);
        cropPager = (ViewPager) bindView(R.id.vpCropImage);
        cropPager.setOffscreenPageLimit(3);
        mediaObserver = new MediaStoreObserver(this, handler);
        // Watches the external image store; onDestroy unregisters it.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
        setupCropViews();
    }

    private synchronized void setupCropViews() {
        // The hint shows only while the preference is unset; the flag is stored at once, and the
        // hint is hidden 3 seconds later.
        if (!PreferenceUtils.getBoolean(activityContext, PrefKeys.cropImageHintKey)) {
            hintText.setVisibility(View.VISIBLE);
            PreferenceUtils.putBoolean(activityContext, PrefKeys.cropImageHintKey, true);
            handler.postDelayed(new HideCropHintRunnable(this), 3000);
        }
        // Each photo gets an inflated UCropView whose output file is named from the photo name and
        // the current time; a photo that throws is printed and left out of cropViews.
        for (int i = 0; i < photos.size(); i++) {
            try {
                View cropImageItem = LayoutInflater.from(activityContext).inflate(R.layout.crop_image_item_layout, null, false);
                UCropView cropView = (UCropView) cropImageItem;
                GestureCropImageView cropImageView = cropView.getCropImageView();
                OverlayView overlayView = cropView.getOverlayView();
                overlayView.setPadding(0, 0, 0, 0);
                overlayView.setDimmedColor(Color.BLACK);
                cropImageView.setDoubleTapScaleSteps((2));
                cropImageView.setTargetAspectRatio(DynamicReleaseManager.getInstance().currentRatio.ratio);
                DynamicPhotoBean photoBean = photos.get(i);
                cropImageView.setImageUri(Uri.fromFile(new File(photoBean.path)),
                        Uri.fromFile(new File(cacheDir, "Crop" + photoBean.name + "_" + System.currentTimeMillis() + ".jpg")));
                cropViews.add(cropImageItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cropPagerAdapter = new CropPagerAdapter(cropViews, DynamicReleaseManager.getInstance().currentRatio.ratio);
        cropPager.setAdapter(cropPagerAdapter);
        // photos is non-empty here, because onCreate finishes otherwise.
        currentPhoto = photos.get(0);
        thumbnailList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new ThumbnailAdapter(photos);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailAdapter.setOnItemClickListener(new PhotoSelectListener(this));
        // Posted to the list's queue, so it runs after this setup returns.
        thumbnailList.post(new PivotRunnable(this));
        bottomPanel.setOnTouchListener(new CropTouchListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvComplete:
                // The visible loading view also makes onBackPressed do nothing.
                loadingView.setVisibility(View.VISIBLE);
                saveCroppedImages();
                break;
            case R.id.tvImageRatio:
                toggleRatio();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private synchronized void saveCroppedImages() {
        List<Observable<?>> observables = new ArrayList<>();
        for (int i = 0; i < cropViews.size(); i++) {
            UCropView cropView = (UCropView) cropViews.get(i);
            observables.add(cropAndSave(cropView));
        }
        // zipIterable emits only after every crop Observable has emitted, combining one value from
        // each through CropZipFunction; delayError false ends the stream on the first error, and 3
        // is the per-source buffer size.
        Observable.zipIterable(observables, new CropZipFunction(this), false, 3)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String[]>bindToLifecycle())
                .subscribe(new CropResultObserver(this));
    }


    private Observable<String> cropAndSave(UCropView cropView) {

        // The crop views are UI objects, so this inner subscribeOn keeps the crop on the main
        // thread even though the outer zip subscribes on a new thread.
        return Observable.create(new CropObservable(this, cropView))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindToLifecycle());

    }

    @Override
    public void onBackPressed() {
        synchronized (this) {
            // Ignored while the loading view shows, so back cannot interrupt a save.
            if (loadingView.getVisibility() != View.VISIBLE) {
                if (null != photos && photos.size() > 0) {
                    for (int i = 0; i < photos.size(); i++) {
                        DynamicPhotoBean photoBean = photos.get(i);
                        // Photos whose source is 1 are removed; i-- re-checks the index the next
                        // element slid into, so sources [1, 1, 0] lose both 1s.
                        if (photoBean.source == 1) {
                            photos.remove(photoBean);
                            i--;
                        }
                    }
                }
                Intent intent = new Intent();
                // The remaining list is returned with RESULT_OK even when nothing changed.
                intent.putParcelableArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * 切换比例
     */
    private synchronized void toggleRatio() {
        ratioText.setEnabled(false);
        DynamicReleaseManager manager = DynamicReleaseManager.getInstance();
        // Example with three ratios: index 0 moves to 1, index 2 wraps to 0; a ratio missing from
        // the list gives -1 and moves to index 0.
        int currentIndex = manager.ratios.indexOf(manager.currentRatio);
        int actualPos = 0;
        if (currentIndex + 1 >= manager.ratios.size()) {
            actualPos = 0;
        } else {
            actualPos = currentIndex + 1;
        }
        manager.currentRatio = manager.ratios.get(actualPos);
        ratioText.setText(manager.currentRatio.name);
        float ratio = manager.currentRatio.ratio;
        if (ratio == 0) {
            ratio = 1f;
        }
        ratioLayoutParams.width = (int) (ratioLayoutParams.height * ratio);
        ratioText.setLayoutParams(ratioLayoutParams);
        for (int i = 0; i < cropViews.size(); i++) {
            UCropView cropView = (UCropView) cropViews.get(i);
            GestureCropImageView cropImageView = cropView.getCropImageView();
            cropImageView.setTargetAspectRatio(manager.currentRatio.ratio);
            cropView.getOverlayView().requestLayout();
        }
        // Passing the same views with notifyDataSetChanged makes the pager rebuild every page, and
        // instantiateItem applies the new ratio.
        cropPagerAdapter.updateCropViews(cropViews, DynamicReleaseManager.getInstance().currentRatio.ratio);
        ratioText.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        try {
            // Errors are printed so the rest of teardown still runs.
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != handler) {
            // Drops the pending hint-hiding runnable and any other posted callbacks.
            handler.removeCallbacksAndMessages(null);
        }
        DynamicReleaseManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    class ThumbnailAdapter extends BaseRecyclerAdapter<DynamicPhotoBean, RecyclerViewHolder> {

        public ThumbnailAdapter(List<DynamicPhotoBean> list) {
            super(R.layout.crop_thumbnail_image_item_layout, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DynamicPhotoBean photo) {
            FrameLayout root = (FrameLayout) holder.getView(R.id.flThumbnailImageRoot);
            // Marks the thumbnail equal to currentPhoto as selected, relying on
            // DynamicPhotoBean.equals.
            root.setSelected(photo.equals(currentPhoto));
            ImageView imageView = (ImageView) holder.getView(R.id.ivPickThumbnailImage);
            Glide.with(activityContext).load(photo.path).into(imageView);
        }
    }


    final synchronized void toggleZoom() {
        // With no swipe offset, a scale below 0.7 grows the strip from minScale to 1, and
        // otherwise shrinks it from 1 to minScale. After a swipe, a negative offset shrinks from
        // targetScale to minScale, and a positive one grows from targetScale to 1.
        if (swipeOffset == 0) {
            boolean show = currentScale < 0.7f;
            animateZoom(!show, show ? new float[]{minScale, 1f} : new float[]{1f, minScale});
        } else {
            boolean show = swipeOffset < 0;
            animateZoom(show, show ? new float[]{targetScale, minScale} : new float[]{targetScale, 1f});
        }
    }

    private synchronized void animateZoom(boolean narrow, float[] values) {
        // A new 200 ms animator per call; each frame goes to CropAnimatorUpdateListener, and its
        // end goes to AnimatorEndListener with the narrow flag.
        ValueAnimator animator1 = ValueAnimator.ofFloat(values);
        animator1.setDuration(200);
        animator1.addUpdateListener(new CropAnimatorUpdateListener(this));
        animator1.addListener(new AnimatorEndListener(this, narrow));
        if (!animator1.isStarted() || !animator1.isRunning()) {
            animator1.start();
        }
    }

    void applyZoom(float scale) {
        thumbnailList.setScaleX(scale);
        thumbnailList.setScaleY(scale);
        // Moves the panel down by the height the strip lost, e.g. height 200 at scale 0.4 gives
        // 200 * 0.6 = 120 px.
        float point = bottomPanelHeight * (1 - scale);
        bottomPanel.setTranslationY(point);
    }

    /**
     * Pages over its own copy of the crop-view list and sets the current aspect ratio on a view
     * each time the pager instantiates it.
     */
    private class CropPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();
        private float aspectRatio;
        private int pendingStaleCount;

        public CropPagerAdapter(List<View> views, float aspectRatio) {
            this.views.addAll(views);
            this.aspectRatio = aspectRatio;
        }

        public void updateCropViews(List<View> views, float aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.views.clear();
            this.views.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms one POSITION_NONE per page, so every existing page is destroyed and rebuilt
            // once; later queries fall back to the default POSITION_UNCHANGED.
            pendingStaleCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingStaleCount > 0) {
                --pendingStaleCount;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UCropView view = (UCropView) views.get(position);
            GestureCropImageView imageView = view.getCropImageView();
            imageView.setTargetAspectRatio(aspectRatio);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position, so the list must still hold the view the pager placed at that
            // index; the same View objects are added back in instantiateItem.
            container.removeView(views.get(position));
        }
    }

}
