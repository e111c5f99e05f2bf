package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Keeps only DynamicImage results with all three URLs non-empty; anything else is dropped, not
 * failed.
 */
class PackImagesFunction implements Function<Object[], ArrayList<DynamicImage>> {
    final ReleaseDynamicTask task;

    PackImagesFunction(ReleaseDynamicTask task) {
        this.task = task;
    }

    @Override
    public ArrayList<DynamicImage> apply(Object[] objects) throws Exception {
        DynamicImage stone;
        ArrayList<DynamicImage> stones = new ArrayList<>();
        for (int index = 0; index < objects.length; index++) {
            Object stoneObject = objects[index];
            if (stoneObject != null && (stoneObject instanceof DynamicImage) && !StringUtils.isAnyEmpty((stone = (DynamicImage) stoneObject).previewUrl, stone.thumbUrl, stone.imageUrl)) {
                stones.add(stone);
            }
        }
        return stones;
    }
}
