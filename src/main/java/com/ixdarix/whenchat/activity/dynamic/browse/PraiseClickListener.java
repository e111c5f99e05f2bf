package com.ixdarix.whenchat.activity.dynamic.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import dynamicproto.DynamicDetailProto.PraiseUser;

/**
 * Toggles the current user's praise on a post: it flips the view's selected state, plays the icon
 * animation, updates the count and the short list of praising users, and hands the new count back
 * to the caller when needed.
 */
class PraiseClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    /**
     * add and remove change this list in place, so it must be modifiable.
     */
    final List<PraiseUser> items;

    PraiseClickListener(DynamicDetailActivity activity, List<PraiseUser> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        //点击后点赞状态取反
        v.setSelected(!v.isSelected());
        //获取当前点赞数
        int praiseCount = (int) activity.praiseCountView.getTag();
        //点赞处理
        boolean praised = v.isSelected();
        activity.playPraiseAnimation(activity.praiseIcon, praised);
        // The count comes from praiseCountView's tag, which must hold an Integer. For example, a
        // tag of 5 becomes 6 on praise and 4 on unpraise.
        if (praised) {
            activity.increasePraise();
            praiseCount++;
        } else {
            activity.decreasePraise();
            praiseCount--;
        }
        //回传最新赞数
        if (activity.from == 1) {
            // Only when from is 1 is the launching intent reused as the result, carrying
            // EXTRA_PRAISE_CHANGED with RESULT_OK.
            Intent data = activity.getIntent();
            data.putExtra(DynamicListActivity.EXTRA_PRAISE_CHANGED, praiseCount);
            activity.setResult(Activity.RESULT_OK, data);
        }
        //更新点赞数量
        activity.updatePraiseCount(praiseCount);
        //更新点赞简略列表信息
        if (praiseCount > 0) {
            activity.praiseList.setVisibility(View.VISIBLE);
            //如果当前已点赞
            if (v.isSelected()) {
                // contains is checked first so the user is added at most once. The adapter is
                // refreshed only when the list actually changed and praiseAdapter is set.
                if (!items.contains(activity.selfPraiseUser)) {
                    if (items.add(activity.selfPraiseUser)) {
                        if (null != activity.praiseAdapter) {
                            activity.praiseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            //如果当前未点赞
            else {
                if (items.contains(activity.selfPraiseUser)) {
                    if (items.remove(activity.selfPraiseUser)) {
                        if (null != activity.praiseAdapter) {
                            activity.praiseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            // At zero or below the strip is only hidden, and items is left unchanged.
            activity.praiseList.setVisibility(View.GONE);
        }
    }
}
