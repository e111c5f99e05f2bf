/*
 * Builds the label screen from the server's label list. A reply with code 100 fills in preset and
 * custom labels, marks as selected those whose ids or names the server lists as the user's
 * originals, draws each one, then saves them all locally in the background. Any other outcome
 * falls back to the locally stored labels: the shared handler taking the reply, a different code,
 * or a parse failure.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import proto.LabelsMessage;

/**
 * description: 标签加载响应监听器
 */
class LabelsLoadResponseListener implements Response.Listener<byte[]> {

    final LabelsModifyActivity activity;

    LabelsLoadResponseListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_173")) {
            activity.loadLocalLabels();
            return;
        }
        try {
            LabelsMessage.LabelsResponse resp = LabelsMessage.LabelsResponse.parseFrom(response);
            AppLogger.info(resp.toString());
            if (100 == resp.getCode()) {
                // Colors are shuffled only if none exist yet, so the order already in use is kept.
                if (activity.selectedColors == null) {
                    activity.selectedColors = UserLabel.shuffledColors();
                }

                // The original selection ids are replaced with this reply's, and the marking below
                // compares against them.
                activity.originalSelectedIds.clear();
                activity.originalSelectedIds.addAll(resp.getSelectedIdsList());

                for (LabelsMessage.Label label : resp.getLabelsList()) {
                    UserLabel presetLabel = new UserLabel(label.getLevel(), label.getPrimary(), label.getSecondary(), label.getTertiary());
                    // A preset label starts selected (1) when its id appears among the server's
                    // selected ids.
                    for (Integer labelId : activity.originalSelectedIds) {
                        // labelId is an Integer compared with an int, so it is unboxed and
                        // compared by value.
                        if (labelId == presetLabel.labelId) {
                            presetLabel.selected = 1;
                            activity.selectedIds.add(new Integer(presetLabel.labelId));
                        }
                    }
                    activity.labels.add(presetLabel);
                    activity.addLabelView(presetLabel);
                }

                activity.originalNames.clear();
                activity.originalNames.addAll(resp.getOriginalNamesList());

                for (String name : resp.getCustomLabelsList()) {
                    UserLabel label = new UserLabel(name);
                    // E.g. custom labels [a, b] with original names [b] start with only b
                    // selected.
                    if (activity.originalNames.contains(name)) {
                        label.selected = 1;
                        activity.selectedNames.add(name);
                    }
                    activity.customLabels.add(label);
                    activity.addLabelView(label);
                }
                // Saving starts after both lists are filled, so the stored set holds presets and
                // custom labels.
                activity.saveLabelsInBackground();
            } else {
                ToastUtils.show(activity.context, resp.getMessage());
                // The server's message is shown first, then local labels are loaded in its place.
                activity.loadLocalLabels();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadLocalLabels();
        }
    }
}
