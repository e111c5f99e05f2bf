/*
 * Opens the detail page of a tapped dynamic on the personal homepage, passing the dynamic's id and
 * the page owner's personId.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.whenchat.activity.dynamic.browse.DynamicDetailActivity;
import com.ixdarix.whenchat.utils.ClickUtils;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalHomepageActivity activity;

    DynamicItemClickListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonalHomepageActivity.DynamicItem item = activity.dynamicItems.get(position);
        // Items without images are ignored, and ClickUtils filters quick repeat taps, so one tap
        // opens a single detail page.
        if (item.imageCount > 0) {
            if (!ClickUtils.isDoubleClick()) {
                Intent intent = new Intent(activity.context, DynamicDetailActivity.class);
                intent.putExtra("dynamicId", item.dynamicId);
                intent.putExtra("memberId", activity.personId);
                // Request code 502 identifies this launch when the detail page returns a result.
                activity.startActivityForResult(intent, 502);
            }
        }
    }
}
