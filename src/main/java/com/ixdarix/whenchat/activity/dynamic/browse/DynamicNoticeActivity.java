/*
 * Lists dynamic notices from local storage and opens the linked dynamic when a notice is tapped.
 * Loading, paging and saving go through handler messages handled by NoticeHandlerCallback, which
 * fills noticeList and the paging fields here, and the adapter shows that list. Each resume
 * reloads the first page, and onDestroy queues a save of the current list. When a detail screen
 * reports a deleted dynamic, the notices pointing to it are deleted and the list reloads.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.loadmore.LoadMoreFooter;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.notice.DynamicNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：动态通知Activity<br>
 */
public class DynamicNoticeActivity extends BaseActivity {

    /**
     * Request code used by NoticeItemClickListener; the result is handled in onActivityResult.
     */
    public static final int REQUEST_NOTICE_DETAIL = 1;
    /**
     * Message codes, also used by NoticeHandlerCallback and NoticeLoadMoreListener.
     */
    static final int MSG_LOAD = 10;
    static final int MSG_LOAD_MORE = 11;
    static final int MSG_SAVE = 1;
    /**
     * Shared with NoticeHandlerCallback, which refills or extends it, and with
     * NoticeItemClickListener, which reads the tapped notice.
     */
    List<NoticeDetail> noticeList = new ArrayList<>();
    /**
     * Created during construction with no looper argument, so its messages run on the looper of
     * the thread that built the activity, queued behind the current work.
     */
    Handler handler = new Handler(new NoticeHandlerCallback(this));
    NoticeAdapter adapter;
    /**
     * Sort key of the last loaded notice, used as the cursor for the next page; null when the list
     * is empty.
     */
    String lastCursor = null;
    /**
     * Set when a page adds nothing; after that, MSG_LOAD_MORE only ends the footer until MSG_LOAD
     * resets the flag.
     */
    boolean endReached = false;
    /**
     * List sizes after and before the last load-more; equal values mean the page was empty.
     */
    int currentCount = 0;
    int previousCount = 0;
    private ImageView backButton;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice);
        initViews();
        markNoticesRead();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableLoadMore();
        handler.sendEmptyMessage(MSG_LOAD);
    }

    @Override
    protected void onDestroy() {
        // The save is only queued here; it runs after onDestroy returns and writes whatever
        // noticeList holds at that point.
        handler.sendEmptyMessage(MSG_SAVE);
        super.onDestroy();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_dynamic_notice_back);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_dynamic_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(this, noticeList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    /**
     * Attaches a new NoticeLoadMoreListener and footer and turns load-more on; called from
     * onResume.
     */
    private void enableLoadMore() {
        if (adapter != null) {
            adapter.setOnLoadMoreListener(new NoticeLoadMoreListener(this), recyclerView);
            adapter.setLoadMoreEnable(true);
            adapter.setLoadMoreFooter(new LoadMoreFooter());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dynamic_notice_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NOTICE_DETAIL:
                // Only an OK result with KEY_NOTICE_DELETE set and a non-empty dynamic id deletes
                // anything. Each notice whose extraUrl equals that id is deleted by its noticeId,
                // so two notices about one dynamic are both removed, and MSG_LOAD then rebuilds
                // the list from storage.
                if (resultCode == Activity.RESULT_OK) {
                    boolean noticeDelete = data.getBooleanExtra(DynamicDetailActivity.KEY_NOTICE_DELETE, false);
                    String dynamicId = data.getStringExtra(DynamicDetailActivity.KEY_DYNAMIC_ID);
                    if (noticeDelete && !TextUtils.isEmpty(dynamicId)) {
                        int size = noticeList.size();
                        for (int i = 0; i < size; i++) {
                            NoticeDetail notice = noticeList.get(i);
                            DynamicNoticeBody body = (DynamicNoticeBody) notice.body;
                            if (dynamicId.equals(body.extraUrl)) {
                                NoticeManager.getInstance(context).deleteNoticesByKey(notice.noticeId);
                            }
                        }
                        handler.sendEmptyMessage(MSG_LOAD);
                    }
                }
                break;
        }
    }

    private void markNoticesRead() {
        NoticeManager.getInstance(this).updateUnreadCount(1002, false);
    }

    /**
     * Binds a notice row from its DynamicNoticeBody. Remark names come from FriendDatabase when
     * the adapter is built and again in reloadData, which NoticeHandlerCallback calls after each
     * load.
     */
    class NoticeAdapter extends BaseRecyclerAdapter<NoticeDetail, RecyclerViewHolder> {

        private Context context;
        private Map<Integer, String> nicknames;

        NoticeAdapter(Context context, List<NoticeDetail> dataList) {
            super(R.layout.dynamic_notice_list_item, dataList);
            this.context = context;
            nicknames = FriendDatabase.getInstance(context).getRemarkNames();
        }

        public void reloadData() {
            nicknames = FriendDatabase.getInstance(context).getRemarkNames();
            notifyDataSetChanged();
        }

        @Override
        protected void convert(RecyclerViewHolder view, NoticeDetail item) {
            // The whole binding is inside one try block, so a row that fails is logged and its
            // remaining views keep what they showed before.
            try {
                DynamicNoticeBody body = (DynamicNoticeBody) item.body;
                TextView name = (TextView) view.getView(R.id.tv_dynamic_notice_name);
                // The remark name is looked up with body.noticeType as the key; when none is
                // found, targetName is shown.
                String remarkName = nicknames.get(body.noticeType);
                if (!TextUtils.isEmpty(remarkName)) {
                    name.setText(remarkName);
                } else {
                    name.setText(body.targetName);
                }
                ImageView imageView = (ImageView) view.getView(R.id.iv_dynamic_notice_avatar);
                DynamicNoticeActivity.this.requestManager.load(body.targetIcon).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.common_head_bg)
                        .error(R.drawable.common_head_bg).into(new RoundedBitmapImageViewTarget(imageView));
                // The time is formatted from the notice's sortKey relative to the current time.
                view.setText(R.id.tv_dynamic_notice_timestamp, DateUtils.formatTime(context, item.sortKey, System.currentTimeMillis()));
                ImageView praise = (ImageView) view.getView(R.id.iv_dynamic_notice_praise);
                TextView share = (TextView) view.getView(R.id.tv_dynamic_notice_share);
                // Action 1 shows the praise icon and action 2 the share text. Any other value
                // leaves both views as they were, which matters because rows are recycled.
                if (body.action == 1) {
                    praise.setVisibility(View.VISIBLE);
                    share.setVisibility(View.GONE);
                } else if (body.action == 2) {
                    praise.setVisibility(View.GONE);
                    share.setVisibility(View.VISIBLE);
                }
                imageView = (ImageView) view.getView(R.id.iv_dynamic_notice_thumb);
                DynamicNoticeActivity.this.requestManager.load(body.extraText).asBitmap().dontAnimate().placeholder(R.drawable.photo_bg)
                        .error(R.drawable.photo_bg).centerCrop().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
