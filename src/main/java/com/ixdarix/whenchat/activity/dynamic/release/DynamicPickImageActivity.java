/*
 * Hosts the photo-picking step: a ViewPager holding an all-photos fragment and a take-photo
 * fragment, switched by two tabs. The fragments call back through PickImageInterface to add or
 * remove entries in the shared selectedPhotos list, toggle the loading view and confirm.
 * Confirming opens CropImageActivity with the selection; its result replaces the list and
 * refreshes the photo fragment's selection. Outside add-photo mode, a guide overlay is shown until
 * it has been dismissed three times, with the count kept in preferences.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布选图页
 */

public class DynamicPickImageActivity extends BaseFragmentActivity implements View.OnClickListener, PickImageInterface {
    TextView photosTab;
    TextView cameraTab;
    private Context activityContext;
    private View loadingView;
    /**
     * Number of guide dismissals, read from preferences in onCreate.
     */
    private int guideShownCount;
    private ViewStub guideStub;
    private final int REQUEST_CROP = 11;
    private AllPhotosFragment photosFragment;
    private ArrayList<DynamicPhotoBean> selectedPhotos = new ArrayList<>();
    private ViewPager pager;
    /**
     * Selection cap, recomputed in onCreate.
     */
    private int maxPhotos = 3;
    private boolean addPhotoMode;

    /**
     * Slides in from the bottom; onBackPressed plays the reverse animation.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, DynamicPickImageActivity.class);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.slide_in_bottom_to_top, 0);
    }

    /**
     * The flag set here hides the guide overlay.
     */
    public static void startForAddPhoto(Context activity, boolean addPhotoMode) {
        Intent starter = new Intent(activity, DynamicPickImageActivity.class);
        starter.putExtra("AddPhoto", addPhotoMode);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_dynamic_pick_image);
        DynamicReleaseManager.getInstance().addActivity(this);
        guideShownCount = PreferenceUtils.getInt(activityContext, PrefKeys.guideShownCountKey, 0);
        addPhotoMode = getIntent().getBooleanExtra("AddPhoto", false);
        // Example: a manager mode of 1 leaves room for 2 photos, and mode 0 allows 3.
        maxPhotos = 3 - DynamicReleaseManager.getInstance().getMode();
        initViews();
    }

    private void initViews() {
        if (guideShownCount < 3 && !addPhotoMode) {
            guideStub = (ViewStub) bindView(R.id.vsGuide);
            // The stub is inflated only here, so guideStub stays null when the guide is skipped,
            // which onBackPressed relies on.
            guideStub.inflate();
            findViewById(R.id.tvIKnow).setOnClickListener(this);
        }
        loadingView = bindView(R.id.pbLoading);
        photosTab = (TextView) bindView(R.id.tvPhotosDynamicPick);
        cameraTab = (TextView) bindView(R.id.tvCameraDynamicPick);
        photosTab.setOnClickListener(this);
        cameraTab.setOnClickListener(this);
        photosTab.setSelected(true);
        pager = (ViewPager) bindView(R.id.vpDynamicPicture);
        photosFragment = AllPhotosFragment.newInstance();
        TakePhotoFragment cameraFragment = TakePhotoFragment.newInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(photosFragment);
        fragments.add(cameraFragment);
        PickerPagerAdapter pagerAdapter = new PickerPagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(pagerAdapter);
        // A limit above the page count keeps both fragments alive.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new PhotoPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvIKnow:
                // Clearing guideStub lets back work again, and the stored count grows by one.
                guideStub.setVisibility(View.GONE);
                guideStub = null;
                PreferenceUtils.putInt(activityContext, PrefKeys.guideShownCountKey, ++guideShownCount);
                break;
            case R.id.tvPhotosDynamicPick:
                if (null != pager) {
                    pager.setCurrentItem(0);
                }
                break;
            case R.id.tvCameraDynamicPick:
                if (null != pager) {
                    pager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result with data is handled; the returned list replaces the
        // selection and can be shorter than what was sent.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CROP:
                    ArrayList<DynamicPhotoBean> photos = data.getParcelableArrayListExtra(CropImageActivity.EXTRA_SELECTED_PHOTOS);
                    if (null != photos) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(photos);
                        if (null != photosFragment && !photosFragment.isDetached()) {
                            photosFragment.refreshSelection();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the guide or the loading view is showing.
        if (guideStub == null && loadingView.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_top_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        DynamicReleaseManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void setLoading(boolean loading) {
        // True shows the loading view, which blocks back navigation.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean addPhoto(DynamicPhotoBean photoBean) {
        int size = selectedPhotos.size();
        // When the size equals maxPhotos, the add is refused with a toast and false; with
        // maxPhotos 3, the fourth add is refused. A null photo returns true without being added.
        if (size == maxPhotos) {
            ToastUtils.show(activityContext, getString(R.string.wc_most_3_pictures));
            return false;
        }
        if (photoBean != null) {
            selectedPhotos.add(photoBean);
        }
        return true;
    }

    @Override
    public boolean removePhoto(DynamicPhotoBean photoBean) {
        // Returns false when the photo was not selected; matching uses DynamicPhotoBean.equals.
        boolean remove = false;
        if (selectedPhotos.contains(photoBean)) {
            remove = selectedPhotos.remove(photoBean);
        }
        return remove;
    }

    @Override
    public void onPickConfirm() {
        // Passes the live list; the crop result later replaces its contents.
        CropImageActivity.start(this, REQUEST_CROP, selectedPhotos);
    }


    /**
     * Serves a fixed list of fragments.
     */
    private class PickerPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PickerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public ArrayList<DynamicPhotoBean> getSelectedPhotos() {
        // Returns the live list rather than a copy, so callers see and change the selection
        // directly.
        return selectedPhotos;
    }


}
