/*
 * Loads JPEG and PNG images from MediaStore for AllPhotosFragment through a CursorLoader. When
 * loading finishes, it rebuilds the fragment's photo list from rows whose file exists and whose id
 * is present. It then stores that list in DynamicReleaseManager and refreshes the adapter. Columns
 * are picked by index from the fragment's projection array, so the order of that array must match
 * the indexes used here.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ixdarix.whenchat.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

class PhotoLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    private final AllPhotosFragment fragment;

    PhotoLoaderCallback(AllPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The two selection arguments fill the two placeholders in order, and rows are sorted
        // descending by projection column 2.
        return new CursorLoader(fragment.getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                fragment.projection, //Which columns to return
                fragment.projection[4] + ">1024 AND " + fragment.projection[3] + "=? OR " + fragment.projection[3] + "=? ",       // Which rows to return
                new String[]{"image/jpeg", "image/png"},       // Selection arguments
                // Put the results in descending order
                fragment.projection[2] + " DESC"
        );
    }

    /**
     * 判断该图片地址是否存在
     *
     * @param path 图片地址
     * @return true-文件存在；false-文件不存在
     */
    private boolean fileExists(String path) {
        // A null or empty path returns false before any File is built.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the existing list and adapter unchanged.
        if (null != data && data.getCount() > 0) {
            if (fragment.photos == null) {
                fragment.photos = new ArrayList<>();
            }
            fragment.photos.clear();
            //把游标移动到第一行，判断是否存在数据
            data.moveToFirst();
            // Since the count was checked above, moveToFirst lands on a row and the do-while reads
            // at least one. getColumnIndexOrThrow throws if a projection column is missing. Rows
            // whose file no longer exists on disk are skipped.
            do {
                //获取该照片路径
                String photoPath = data.getString(data.getColumnIndexOrThrow(fragment.projection[0]));
                //获取该照片_id, 用作名称
                String mediaId = data.getString(data.getColumnIndexOrThrow(fragment.projection[5]));
                //若该图片存在,且_id不为空
                if (fileExists(photoPath) && !StringUtils.isEmpty(mediaId)) {
                    DynamicPhotoBean b = new DynamicPhotoBean();
                    b.path = photoPath;
                    b.name = mediaId;
                    fragment.photos.add(b);
                }
            } while (data.moveToNext());//如果该游标位置不是最后一个,则data.moveToNext()返回true
            // setPhotos copies the entries, so later changes to fragment.photos do not reach the
            // manager's list until this runs again.
            if (fragment.photos != null) {
                DynamicReleaseManager.getInstance().setPhotos(fragment.photos);
            }
            //通知适配器更新数据
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
