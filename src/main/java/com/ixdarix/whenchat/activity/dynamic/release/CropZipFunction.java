/*
 * Combines several crop results by turning the untyped Object array into a String array of the
 * same length and order.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import io.reactivex.functions.Function;

/**
 * Joins the paths of the finished crops, in the order of the crop views, into one array.
 */
class CropZipFunction implements Function<Object[], String[]> {
    final CropImageActivity activity;

    CropZipFunction(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public String[] apply(Object[] paths) throws Exception {
        String[] result = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // A non-String element throws ClassCastException, which RxJava passes down the stream
            // as an error.
            result[i] = (String) paths[i];
        }
        return result;
    }
}
