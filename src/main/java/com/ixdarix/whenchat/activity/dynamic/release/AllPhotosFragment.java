/*
 * Shows the device's images in a three-column grid and lets the user toggle them in and out of a
 * selection. The selection list is owned by the host activity, which must implement
 * PickImageInterface. Photos are loaded through a loader with id 0, whose callbacks object is
 * given this fragment, and the adapter reads them from the photos list. Each cell's badge is
 * numbered by the photo's position in the host's selection. After every selection change the
 * next-step button is enabled only when the selection is non-empty. Results from the big-image
 * picker replace the whole selection.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有图片 fragment
 */
public class AllPhotosFragment extends LazyFragment implements View.OnClickListener {
    PhotoAdapter adapter;
    private Context context;
    /**
     * Side length in pixels of each square cell, computed once in onCreate. The adapter uses it
     * both for the cell layout size and for Glide's decode size.
     */
    private int itemSize;
    private TextView nextStepView;
    PickImageInterface pickImageListener;
    final String[] projection = {"_data", "_display_name", "date_added", "mime_type", "_size", "_id"};
    /**
     * Request code checked in onActivityResult before reading the selected photos that
     * PickBigImageActivity returns.
     */
    static final int REQUEST_PICK_BIG_IMAGE = 101;
    /**
     * Backing list handed to the adapter by reference. onPhotoClicked indexes it with adapter
     * positions, so the adapter and this field must keep referring to the same list.
     */
    ArrayList<DynamicPhotoBean> photos = new ArrayList<>();
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new PhotoLoaderCallback(this);
    private BaseRecyclerAdapter.OnItemChildClickListener selectListener = new PhotoItemClickListener(this);

    public static AllPhotosFragment newInstance() {
        return new AllPhotosFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails fast with InvalidParameterException when the host is not a PickImageInterface,
        // because click, bind and result handling all call pickImageListener.
        if (context instanceof PickImageInterface) {
            this.pickImageListener = (PickImageInterface) context;
            return;
        }
        throw new InvalidParameterException("Must Implements PickImageInterface");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three equal columns: screen width minus 4dp, divided by 3, then truncated to int.
        // Example: a 1080px screen where 4dp is 12px gives (1080 - 12) / 3 = 356px.
        this.itemSize = (int) ((DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 4.0f)) / 3.0f);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied.
        return inflater.inflate(R.layout.fragment_all_photos, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        this.nextStepView = (TextView) view.findViewById(R.id.tvNextStep);
        this.nextStepView.setOnClickListener(this);
        // recyclerView 展示所有图片
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvAllPhoto);
        // Three columns, vertical orientation, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3, RecyclerView.VERTICAL, false));
        this.adapter = new PhotoAdapter(this.photos);
        // With no item animator, refreshItem and notifyDataSetChanged redraw cells without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemChildClickListener(this.selectListener);
        // Called last, so the adapter and its click listener exist before the loader is started.
        loadPhotos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                this.pickImageListener.onCloseClicked();
                return;
            case R.id.tvNextStep:
                this.pickImageListener.onPickConfirm();
                return;
        }
    }

    /**
     * Re-syncs the next-step button and every cell's index badge with the host's selection. A null
     * selection list leaves both unchanged.
     */
    protected void refreshSelection() {
        List<DynamicPhotoBean> selectedPhotos = this.pickImageListener.getSelectedPhotos();
        if (selectedPhotos != null) {
            this.nextStepView.setEnabled(selectedPhotos.size() > 0);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Matches the request code used when opening the big-image picker.
                case REQUEST_PICK_BIG_IMAGE:
                    ArrayList<DynamicPhotoBean> resultPhotos = data.getParcelableArrayListExtra(PickBigImageActivity.SELECTED_PHOTOS_EXTRA);
                    if (resultPhotos != null) {
                        List<DynamicPhotoBean> selectedPhotos = this.pickImageListener.getSelectedPhotos();
                        // The returned photos replace the host's selection in place with clear
                        // then addAll, so every holder of that list reference sees the new
                        // content.
                        selectedPhotos.clear();
                        selectedPhotos.addAll(resultPhotos);
                        this.nextStepView.setEnabled(selectedPhotos.size() > 0);
                        this.adapter.notifyDataSetChanged();
                        break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Destroys loader 0, the id started in loadPhotos, on the activity's loader manager
        // because that is where it was registered.
        getActivity().getSupportLoaderManager().destroyLoader(0);
        this.context = null;
        super.onDestroy();
    }

    class PhotoAdapter extends BaseRecyclerAdapter<DynamicPhotoBean, RecyclerViewHolder> {
        public PhotoAdapter(List<DynamicPhotoBean> dataList) {
            super(R.layout.layout_all_photo_item, dataList);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DynamicPhotoBean item) {
            ImageView ivPhoto = (ImageView) holder.getView(R.id.ivPhoto);
            TextView tvSelectedIndex = (TextView) holder.getView(R.id.tvSelectedIndex);
            // Forces every cell image to itemSize by itemSize, so the grid stays square whatever
            // the photo's aspect ratio.
            ivPhoto.setLayoutParams(new FrameLayout.LayoutParams(AllPhotosFragment.this.itemSize, AllPhotosFragment.this.itemSize));
            // Glide decodes at the cell size and shows the default image both while loading and on
            // failure.
            Glide.with(AllPhotosFragment.this).load(item.path).override(AllPhotosFragment.this.itemSize, AllPhotosFragment.this.itemSize).error(R.drawable.dynamic_default_img_1_1).placeholder(R.drawable.dynamic_default_img_1_1).into(ivPhoto);
            ArrayList<DynamicPhotoBean> selectedPhotos = AllPhotosFragment.this.pickImageListener.getSelectedPhotos();
            if (selectedPhotos.contains(item)) {
                // The badge shows a 1-based order. The first photo in the selection list shows 1,
                // and the third shows 3.
                int index = selectedPhotos.indexOf(item) + 1;
                tvSelectedIndex.setSelected(true);
                tvSelectedIndex.setText(String.valueOf(index));
            } else {
                tvSelectedIndex.setText("");
                tvSelectedIndex.setSelected(false);
            }
            // Both the badge and the photo report child clicks to the OnItemChildClickListener set
            // in onViewCreated.
            holder.addOnClickListener(R.id.tvSelectedIndex);
            holder.addOnClickListener(R.id.ivPhoto);
        }
    }

    private void loadPhotos() {
        // Skipped while detached, when getActivity() returns null.
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().initLoader(0, null, this.loaderCallbacks);
        }
    }

    /**
     * Toggles the photo at position in the host's selection. A removal can renumber later badges,
     * so the whole list is redrawn. An addition only changes this cell, so only this item is
     * refreshed and the tapped view bounces. If the host returns false, nothing is redrawn, but
     * the button state is still recomputed.
     */
    final void onPhotoClicked(View view, int position) {
        DynamicPhotoBean photo = this.photos.get(position);
        if (this.pickImageListener.getSelectedPhotos().contains(photo)) {
            if (this.pickImageListener.removePhoto(photo)) {
                this.adapter.notifyDataSetChanged();
            }
        } else if (this.pickImageListener.addPhoto(photo)) {
            this.adapter.refreshItem(position);
            playBounceAnimation(view);
        }
        this.nextStepView.setEnabled(this.pickImageListener.getSelectedPhotos().size() > 0);
    }

    private void playBounceAnimation(View view) {
        try {
            // Scale keyframes 1.0, 1.1, 0.9, 1.0 over 500 ms. Each frame's value goes to
            // ScaleAnimatorUpdateListener with the tapped view.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f, 0.9f, 1.0f);
            animator.addUpdateListener(new ScaleAnimatorUpdateListener(this, view));
            animator.setDuration(500L);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
