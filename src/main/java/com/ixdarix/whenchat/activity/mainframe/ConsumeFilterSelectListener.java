/*
 * Receives the filter chosen in MainMaleFragment's filter popup.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.entity.nimcall.ConsumeFilterType;
import com.ixdarix.whenchat.view.ConsumeFilterPopup;

/** 筛选项选择 */
class ConsumeFilterSelectListener implements ConsumeFilterPopup.OnFilterSelectedListener {

    final MainMaleFragment fragment;
    ConsumeFilterSelectListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(ConsumeFilterType filterType) {
        // The choice is stored before the branch. For type 2, the label and the saved preference
        // change only later, in locate, after location permission is granted, so a denial leaves
        // the old label on screen.
        fragment.consumeFilter = filterType;
        if (filterType.getTypeId() == 2) {
            fragment.requestLocationPermission();
        } else {
            fragment.updateFilterText(filterType);
        }
    }
}
