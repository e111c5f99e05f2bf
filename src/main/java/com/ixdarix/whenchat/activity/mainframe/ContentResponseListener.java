/*
 * Handles the raw byte body of a content-list request for the fragment. It decodes the body as a
 * ContentListResponse and copies the results into the fragment's shared state: the visibility of
 * perfectStateView and the marqueeTexts and tipTexts lists. It changes nothing unless
 * ResponseHandler lets the response through and the code is 100.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;

import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;

import app.profile.ContentProto;

import java.util.List;

class ContentResponseListener implements Response.Listener<byte[]> {

    final AcquireOrderFragment fragment;

    ContentResponseListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(byte[] response) {
        // Parsing runs only when handleResponse returns false for this response; on true the
        // listener does nothing more.
        if (!ResponseHandler.handleResponse(fragment.context, response, "13_113")){
            try {
                final ContentProto.ContentListResponse contentListResponse = ContentProto.ContentListResponse.parseFrom(response);
                AppLogger.info(contentListResponse.toString());
                if (100 == contentListResponse.getCode()){
                    // State 2 shows the view; any other state uses GONE, so the view also gives up
                    // its layout space.
                    fragment.perfectStateView.setVisibility(2 == contentListResponse.getState() ? View.VISIBLE : View.GONE);

                    int index;
                    List<String> marqueeList = contentListResponse.getMarqueeList();
                    // The old marquee texts are replaced only when the server sends at least one,
                    // so an empty list keeps the previous texts; the tip list below follows the
                    // same rule.
                    if (marqueeList != null && marqueeList.size() > 0){
                        fragment.marqueeTexts.clear();
                        for (index = 0; index < marqueeList.size(); index ++){
                            fragment.marqueeTexts.add(marqueeList.get(index));
                        }
                    }
                    List<ContentProto.TipText> tipList = contentListResponse.getTipList();
                    if (tipList != null && tipList.size() > 0){
                        fragment.tipTexts.clear();
                        for (index = 0; index < tipList.size(); index ++){
                            fragment.tipTexts.add(tipList.get(index).getText());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, parse failures included, is printed and swallowed; texts already
                // copied before it stay in the fragment's lists.
                e.printStackTrace();
            }
        }
    }
}
