/*
 * Turns the reply to the "18_105" request into the detail screen's state. It parses a
 * DynamicDetailResponse and decides whether the post may be shown. It then either shows the
 * deleted view or shows the content and passes the post and its praise list to bindDynamic.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;

import dynamicproto.DynamicDetailProto;
import dynamicproto.DynamicDetailProto.DynamicInfo;
import dynamicproto.DynamicDetailProto.PraiseUser;

class Request105ResponseListener implements Response.Listener<byte[]> {
    final DynamicDetailActivity activity;

    Request105ResponseListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] arg0) {
        handleResponse(arg0);
    }

    public void handleResponse(byte[] response) {
        if (!ResponseHandler.handleResponse(activity.context, response, "18_105")) {
            try {
                DynamicDetailProto.DynamicDetailResponse dynamicDetail =
                        DynamicDetailProto.DynamicDetailResponse.parseFrom(response);
                // Only result code 100 goes on to the visibility check. Any other code shows the
                // server message and leaves the views as they are.
                if (100 == dynamicDetail.getResultCode()) {
                    //解析成功
                    //如果不是自己的涟漪，需要进一步过滤
                    try {
                        DynamicInfo dynamic = dynamicDetail.getDynamic();
                        // A post is not shown when it has an empty dynamicId, when its status is 4
                        // for any viewer, or when its status is 3 and the viewer is not the owner.
                        // For example, status 3 with isSelf true is still shown.
                        if ((TextUtils.isEmpty(dynamic.getDynamicId()) ||
                                (!activity.isSelf && dynamic.getStatus() == 3)) ||
                                dynamic.getStatus() == 4) {
                            //非法
                            activity.deleteEmptyView.setVisibility(View.VISIBLE);
                            activity.failEmptyView.setVisibility(View.GONE);
                            activity.scrollView.setVisibility(View.GONE);
                        } else {
                            //显示容器
                            activity.deleteEmptyView.setVisibility(View.GONE);
                            activity.failEmptyView.setVisibility(View.GONE);
                            activity.scrollView.setVisibility(View.VISIBLE);
                            //显示涟漪具体内容
                            activity.bindDynamic(dynamic, new ArrayList<PraiseUser>(dynamicDetail.getPraiseList()));
                        }
                    } catch (Exception e) {
                        // A failure during binding is only logged, so the content view stays
                        // visible as already set.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(activity.context, dynamicDetail.getResultMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "18_105");
            }
        }
    }
}
