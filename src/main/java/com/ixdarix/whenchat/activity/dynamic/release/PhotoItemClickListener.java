/*
 * Handles taps on child views inside a photo grid cell of AllPhotosFragment. The image opens the
 * full-size picker for that photo along with the current selection. The index badge toggles
 * selection through the fragment. The method returns true only for these two ids.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class PhotoItemClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    private final AllPhotosFragment fragment;

    PhotoItemClickListener(AllPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter p, View view, int pos) {
        boolean result = false;
        switch (view.getId()) {
            case R.id.ivPhoto:
                PickBigImageActivity.start(fragment, AllPhotosFragment.REQUEST_PICK_BIG_IMAGE, fragment.photos.get(pos), fragment.pickImageListener.getSelectedPhotos());
                result = true;
                break;
            case R.id.tvSelectedIndex:
                fragment.onPhotoClicked(view, pos);
                result = true;
                break;
        }
        return result;
    }
}
