/*
 * Shows the feed of dynamics: cached items appear first, then a refresh fetches the first page
 * over the network and load-more fetches the pages after it. initViews wires the adapter to the
 * refresh, load-more, item-click and image-pager listeners. Network results come back through
 * DynamicListResponseListener into onDataLoaded, and failures through DynamicListErrorListener.
 * pageCursor and pageStatus, written by the response listener, drive paging: an empty cursor means
 * a refresh, and pageStatus 1 stops further pages. A first page that yields items replaces the
 * local cache, and results from DynamicDetailActivity remove or update the row at
 * selectedPosition.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.actions.DynamicBrowseAdapter;
import dynamicproto.DynamicBrowse;
import proto.DynamicProto;
import com.ixdarix.whenchat.activity.dynamic.browse.loadmore.LoadMoreFooter;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.DynamicCache;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ExtraInfo;
import com.ixdarix.whenchat.entity.dynamic.DynamicCell;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.NetworkUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.view.CustomViewPager;
import com.ixdarix.whenchat.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：动态列表界面Activity<br>
 */
public class DynamicListActivity extends BaseActivity {

    /**
     * Request code for the DynamicDetailActivity started by DynamicItemClickListener; its result
     * is handled in onActivityResult.
     */
    public static final int REQUEST_DYNAMIC_DETAIL = 0;
    public static final int REQUEST_NAME_CHANGED = 1;
    /**
     * Result extras read in onActivityResult: EXTRA_DELETED removes the selected row,
     * EXTRA_PRAISE_CHANGED carries a new praise count, and EXTRA_NAME_CHANGED triggers
     * adapter.reloadData.
     */
    public static final String EXTRA_DELETED = "deleted";
    public static final String EXTRA_PRAISE_CHANGED = "praiseChanged";
    public static final String EXTRA_NAME_CHANGED = "nameChanged";
    /**
     * Package-private so the listener classes in this package can read and change these views and
     * the paging state.
     */
    SwipeRefreshLayout refreshLayout;
    FrameLayout bigImageLayout;
    CustomViewPager imageViewPager;
    CirclePageIndicator pageIndicator;
    AppBarLayout appBarLayout;
    /**
     * Backing list given to the adapter; it is changed in place and the adapter is told to reload,
     * and refreshData passes this same list to setNewData.
     */
    List<DynamicBrowse.DynamicInfo> dynamicList = new ArrayList<>();
    /**
     * Cursor sent with the next request. refreshData resets it to empty, which both asks for the
     * first page and tells the response listener that the reply is a refresh.
     */
    String pageCursor = "";
    /**
     * Page status from the last reply. When it is 1, requestDynamicList ends load-more instead of
     * sending a request with a non-empty cursor.
     */
    int pageStatus = 0;
    DynamicBrowseAdapter adapter;
    private RequestQueue requestQueue;
    private UMShareAPI shareApi;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private BaseRecyclerAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * Row opened by DynamicItemClickListener. onActivityResult removes or updates this index, so
     * it must still point at that row when the detail screen returns.
     */
    int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // initViews must run before loadCachedDynamics, because the latter calls
        // adapter.reloadData.
        initViews();
        // Cached items are shown first, so the list has content while refreshData waits for the
        // network.
        loadCachedDynamics();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Requests are tagged with context in requestDynamicList, so this cancels any list request
        // still pending when the activity goes away.
        if (requestQueue != null)
            requestQueue.cancelAll(context);
        if (shareApi != null)
            shareApi.release();
        super.onDestroy();
    }

    private void initViews() {
        final CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.layout_toolbar);
        toolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_appbar);
        findViewById(R.id.vClose).setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_header_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        bigImageLayout = (FrameLayout) findViewById(R.id.frame_bigImage);
        imageViewPager = (CustomViewPager) findViewById(R.id.vp_images);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_currentDot);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(android.R.color.white));
        refreshLayout.setColorSchemeResources(R.color.wc_dynamic_list_swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        shareApi = UMShareAPI.get(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DynamicBrowseAdapter(context, dynamicList, requestQueue, requestManager, shareApi);
        adapter.bindToRecyclerView(recyclerView);
        // The empty view is removed from its layout parent first, because the adapter will host it
        // and an Android View can have only one parent.
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        adapter.setEmptyView(emptyView);
        adapter.setPagerListener(new ImagePageSelectedListener(this));
        adapter.setOnItemClickListener(new DynamicItemClickListener(this));
        // Kept in a field so refreshData can register the same listener again after the last page
        // was reached.
        loadMoreListener = new DynamicListLoadMoreListener(this);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setLoadMoreEnable(true);
        adapter.setLoadMoreFooter(new LoadMoreFooter());
    }

    /**
     * Starts a first-page reload. Without network it only shows a toast and stops the spinner, and
     * the list stays as it is.
     */
    final void refreshData() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.wc_network_interruption);
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshLayout.setRefreshing(true);
        // A pending load-more is closed first, so its footer does not stay in the loading state
        // while the refresh runs.
        if (adapter.isLoadingMore()) {
            adapter.loadMoreComplete();
        }
        // After the last page was reached (pageStatus 1), the load-more listener is registered
        // again and the adapter is reset with the same list before the reload.
        if (pageStatus == 1) {
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
            adapter.setNewData(dynamicList);
        }
        // Load-more stays off during the refresh; onDataLoaded turns it back on only when the
        // refresh returns at least one valid item.
        adapter.setLoadMoreEnable(false);
        pageCursor = "";
        requestDynamicList(pageCursor);
    }

    /**
     * Called by DynamicListLoadMoreListener. It stops a running pull-to-refresh spinner and asks
     * for the page after pageCursor.
     */
    final void loadMoreData() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The request is skipped only when the network is down and a load-more is active; in that
        // case the load-more is closed.
        if (!NetworkUtils.isNetworkAvailable(context) && adapter.isLoadingMore()) {
            adapter.loadMoreComplete();
            return;
        }
        requestDynamicList(pageCursor);
    }

    private void requestDynamicList(String cursor) {
        // A non-empty cursor together with pageStatus 1 ends paging here: the footer goes to its
        // end state and no request is sent. An empty cursor from refreshData always gets past this
        // check.
        if (!TextUtils.isEmpty(cursor) && pageStatus == 1) {
            refreshLayout.setRefreshing(false);
            adapter.loadMoreEnd();
            return;
        }
        DynamicProto.DynamicListRequest.Builder builder = DynamicProto.DynamicListRequest.newBuilder();
        // The body is a DynamicListRequest with AppConfig.loginState as the member id and the
        // cursor, posted as raw bytes to the DynamicListBrowse URL.
        builder.setMemberId(AppConfig.loginState);
        builder.setCursor(cursor);
        DynamicProto.DynamicListRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("DynamicListBrowse"), new DynamicListResponseListener(this),
                new DynamicListErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(context);
        requestQueue.add(byteRequest);
    }

    /**
     * Builds DynamicInfo messages from the cells that DynamicCache.queryCells(null, 30) returns,
     * appends them to dynamicList and reloads the adapter. It runs once, in onCreate.
     */
    private void loadCachedDynamics() {
        List<DynamicCell> list = DynamicCache.getInstance(context).queryCells(null, 30);
        // One builder is reused; every field is set on each pass, so nothing carries over from the
        // previous cell.
        DynamicBrowse.DynamicInfo.Builder builder = DynamicBrowse.DynamicInfo.newBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DynamicCell cell = list.get(i);
            builder.setDynamicID(cell.dynamicId);
            builder.setPersonID(cell.memberId);
            builder.setNickName(cell.nickName);
            builder.setIconImage(cell.iconImage);
            builder.setReleaseTime(cell.issueDateTime);
            builder.setContent(cell.introduction);
            builder.setFirstImage(cell.imageUrl1);
            builder.setSecondImage(cell.imageUrl2);
            builder.setThirdImage(cell.imageUrl3);
            builder.setLocation(cell.cityName);
            builder.setPraiseCount(cell.bePraisedNumber);
            builder.setPraiseFlag(cell.hasPraised);
            dynamicList.add(builder.build());
        }
        adapter.reloadData();
    }

    /**
     * Replaces the local cache with the given first page. It also stores the release time of the
     * first item under the key DynamicLastVisitTime in MemberConfigDatabase. A null or empty list
     * changes nothing.
     */
    private void saveToLocal(List<DynamicBrowse.DynamicInfo> dynamicList) {
        if (dynamicList == null || dynamicList.isEmpty()) {
            return;
        }
        ExtraInfo config = new ExtraInfo();
        config.key = "DynamicLastVisitTime";
        config.value = dynamicList.get(0).getReleaseTime();
        MemberConfigDatabase.getInstance(context).saveConfig(config);
        List<DynamicCell> list = new ArrayList<>();
        int size = dynamicList.size();
        for (int i = 0; i < size; i++) {
            DynamicBrowse.DynamicInfo dynamic = dynamicList.get(i);
            DynamicCell cell = new DynamicCell();
            cell.dynamicId = dynamic.getDynamicID();
            cell.memberId = dynamic.getPersonID();
            cell.nickName = dynamic.getNickName();
            cell.iconImage = dynamic.getIconImage();
            cell.issueDateTime = dynamic.getReleaseTime();
            cell.introduction = dynamic.getContent();
            cell.imageUrl1 = dynamic.getFirstImage();
            cell.imageUrl2 = dynamic.getSecondImage();
            cell.imageUrl3 = dynamic.getThirdImage();
            cell.cityName = dynamic.getLocation();
            cell.bePraisedNumber = dynamic.getPraiseCount();
            cell.hasPraised = dynamic.getPraiseFlag();
            list.add(cell);
        }
        // The cache is cleared before saving, so it holds only the latest first page, and that is
        // what loadCachedDynamics shows on the next start.
        DynamicCache.getInstance(context).clearAll();
        DynamicCache.getInstance(context).saveCells(list);
    }

    /**
     * Merges a page from DynamicListResponseListener into dynamicList: a refresh replaces the list
     * and the cache, and a load-more appends to the list. The list passed in must be mutable,
     * because invalid items are removed from it in place.
     */
    final void onDataLoaded(List<DynamicBrowse.DynamicInfo> dynamics, boolean isRefresh) {
        if (dynamics == null || dynamics.isEmpty()) {
            return;
        }
        // 丢弃无效数据
        Iterator<DynamicBrowse.DynamicInfo> iterator = dynamics.iterator();
        // Items with neither content nor a first image are dropped. For example, a page of 10 with
        // 2 such items adds 8 rows.
        while (iterator.hasNext()) {
            DynamicBrowse.DynamicInfo dynamic = iterator.next();
            if (TextUtils.isEmpty(dynamic.getContent()) && TextUtils.isEmpty(dynamic.getFirstImage())) {
                iterator.remove();
            }
        }
        // If nothing valid is left, the current list stays as it is even on a refresh, and
        // load-more is not turned back on.
        if (dynamics.isEmpty()) {
            return;
        }
        // 若是刷新数据的情况下，清除原有缓存并重新缓存动态
        if (isRefresh) {
            dynamicList.clear();
            adapter.setLoadMoreEnable(true);
            // Cache failures are caught and only logged, so the new page is still shown.
            try {
                saveToLocal(dynamics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dynamicList.addAll(dynamics);
        adapter.reloadData();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view finishes the activity; vClose is the only one registered in initViews.
        switch (v.getId()) {
            case R.id.vClose:
            default:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the big-image overlay and restores the app bar; it leaves the screen
        // only when the overlay is already hidden.
        if (bigImageLayout.getVisibility() == View.VISIBLE) {
            bigImageLayout.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share API first, whatever its request or result code.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DYNAMIC_DETAIL:
                    // Either flag removes the row at selectedPosition; DeleteClickListener sets
                    // KEY_NOTICE_DELETE on the returned intent. The early return stops any praise
                    // or name update from being applied after the row is removed.
                    if (data.getBooleanExtra(EXTRA_DELETED, false) || data.getBooleanExtra(DynamicDetailActivity.KEY_NOTICE_DELETE, false)) {
                        dynamicList.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // The extra holds the new praise count; a missing value means no change.
                    // A lower count means un-praised, otherwise praised. For example, with a
                    // current count of 5, a returned 4 sets praised to 0 and a returned 6 sets it
                    // to 1.
                    int p = data.getIntExtra(EXTRA_PRAISE_CHANGED, -1);
                    if (p >= 0) {
                        DynamicBrowse.DynamicInfo dynamic = dynamicList.get(selectedPosition);
                        DynamicBrowse.DynamicInfo.Builder builder = dynamic.toBuilder();
                        builder.setPraiseCount(p);
                        if (p < dynamic.getPraiseCount()) {
                            builder.setPraiseFlag(0);
                        } else {
                            builder.setPraiseFlag(1);
                        }
                        // Protobuf messages are immutable, so an updated copy is built and put
                        // back at the same index.
                        dynamic = builder.build();
                        dynamicList.set(selectedPosition, dynamic);
                        adapter.notifyDataSetChanged();
                    }
                    // A name change reloads the adapter, in addition to any praise update above.
                    if (data.getBooleanExtra(EXTRA_NAME_CHANGED, false)) {
                        adapter.reloadData();
                    }
                    break;
                case REQUEST_NAME_CHANGED:
                    if (data.getBooleanExtra(EXTRA_NAME_CHANGED, false)) {
                        adapter.reloadData();
                    }
                    break;
            }
        }
    }

}
