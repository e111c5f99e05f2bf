/*
 * Zip combiner for the per-image uploads. It collects the DynamicImage results in source order and
 * keeps only those whose preview, thumbnail and full-image URLs are all non-empty.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;

import io.reactivex.functions.Function;

class PackImagesFunction implements Function<Object[], ArrayList<DynamicImage>> {
    final ReleaseDynamicTask task;

    PackImagesFunction(ReleaseDynamicTask task) {
        this.task = task;
    }

    @Override
    public ArrayList<DynamicImage> apply(Object[] objects) throws Exception {
        DynamicImage image;
        ArrayList<DynamicImage> images = new ArrayList<>();
        for (int index = 0; index < objects.length; index++) {
            Object item = objects[index];
            // Dropped entries make the list shorter than the input, and UploadImagesObserver
            // treats a size mismatch as failure.
            if (item != null && (item instanceof DynamicImage) && !StringUtils.isAnyEmpty((image = (DynamicImage) item).previewUrl, image.thumbUrl, image.imageUrl)) {
                images.add(image);
            }
        }
        return images;
    }
}
