/*
 * Parses the ad reply for MainMaleFragment when ResponseHandler does not consume the bytes. A
 * ConsumeDataResponse with result code 100 shows the banner and, if it holds any tips, replaces
 * the fragment's tip list with a shuffled copy. If ResponseHandler does not consume the bytes,
 * tipIndex is then reset to 0 and showNextTip is called, whatever happened during parsing.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

import consumeproto.ad.ConsumeDataResponse;

import java.util.Collections;
import java.util.List;

/** 解析广告返回 */
class ConsumeAdResponseListener implements Response.Listener<byte[]> {
    final MainMaleFragment fragment;

    ConsumeAdResponseListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        // Code "13_114"; a response consumed by the shared handler skips the tip reset below.
        if (!ResponseHandler.handleResponse(fragment.context, response, "13_114")) {
            try {
                ConsumeDataResponse dataResponse = ConsumeDataResponse.parseFrom(response);
                if (100 == dataResponse.getResultCode()) {
                    // The banner is shown before the tips are handled, and it is shown even when
                    // the reply has no tips.
                    fragment.showBanner(dataResponse);
                    List<String> tipsItems = dataResponse.getTipList();
                    // An empty or missing tip list keeps the previous tips, which onPause normally
                    // clears.
                    if (tipsItems != null && tipsItems.size() > 0) {
                        fragment.tips.clear();
                        // Items are copied into the fragment's own list, so the shuffle reorders
                        // that list and not the parsed one. For example, [a, b, c] replaces the
                        // old tips and may come out as [c, a, b].
                        for (int i = 0; i < tipsItems.size(); i++) {
                            fragment.tips.add(tipsItems.get(i));
                        }
                        // Shuffled so the tips appear in a different order on each load.
                        Collections.shuffle(fragment.tips);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even after a parse error, so the rotation starts over with whatever tips are
            // in the list.
            fragment.tipIndex = 0;
            fragment.showNextTip();
        }
    }
}
