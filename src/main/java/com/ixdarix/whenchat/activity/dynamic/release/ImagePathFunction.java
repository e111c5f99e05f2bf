/*
 * Reads only the path field of each image and keeps the list order, building a new list and
 * leaving the input untouched.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicImage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns the images of a dynamic into the paths of their local files, in order, for compression.
 */
class ImagePathFunction implements Function<Object, List<String>> {
    final ReleaseDynamicTask task;

    ImagePathFunction(ReleaseDynamicTask task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> apply(Object images) throws Exception {
        List<String> paths = new ArrayList<>();
        // The input must be a List of DynamicImage, or the loop throws ClassCastException; an
        // empty list gives an empty list.
        for (DynamicImage image : (List<DynamicImage>) images) {
            paths.add(image.path);
        }
        return paths;
    }
}
