/*
 * Lists the blocked users of the member id held in AppConfig.loginState, page by page, and lets
 * each one be removed. onCreate builds a BlackListRequest and loads the first page. Pulling at the
 * list end calls loadBlacklist again through RefreshListener, and LoadBlacklistListener appends
 * each page to blacklist, which the adapter reads directly. A row's remove button opens a confirm
 * dialog whose confirm button calls removeFromBlacklist. RemoveBlacklistListener then drops that
 * user from the list.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.BlackListRequest;
import com.ixdarix.whenchat.entity.notice.UserSummary;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import proto.BlackListRemove;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {

    private View backView;//返回键
    /**
     * Package-private, like the other shared fields, so the load listeners can end the pull and
     * change its mode.
     */
    KcPullToRefreshListView pullToRefreshListView;//下拉刷新ListView
    private ListView listView;//ListView
    /**
     * Shown by LoadBlacklistListener only when an empty page arrives while the list is still
     * empty.
     */
    View emptyTipsView;//暂无好友提示
    View loadingView;//加载中布局

    /**
     * This same list object is handed to BlackListAdapter, so listeners change this list and then
     * call notifyDataSetChanged.
     */
    List<UserSummary> blacklist = new ArrayList<>();//黑名单列表
    BlackListAdapter adapter;//黑名单适配器

    /**
     * Holds the page that LoadBlacklistListener advances, so each request asks for the next page.
     */
    BlackListRequest blacklistQuery;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);//界面布局
        // Requests go on the queue shared through RequestManager for this context.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();//获取连接队列
        blacklistQuery = new BlackListRequest(AppConfig.loginState);
        initViews();//初始化
        loadBlacklist();//加载黑名单
    }

    /*初始化*/
    private void initViews(){
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        pullToRefreshListView = findViewById(R.id.ptrlvBody);
        listView = pullToRefreshListView.getRefreshableView();
        emptyTipsView = findViewById(R.id.vEmptyTips);

        backView.setOnClickListener(this);
        // Only a pull from the end is enabled, so pulling loads further pages rather than
        // reloading from the top.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        adapter = new BlackListAdapter(blacklist);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v == backView){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*黑名单List适配器*/
    class BlackListAdapter extends BaseAdapter{

        private List<UserSummary> items;//黑名单用户
        private LayoutInflater inflater;//布局加载器

        BlackListAdapter(List<UserSummary> list){
            this.items = list;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            View viewItem;
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag; a new row gets a holder that
            // inflates it and is then stored there.
            if(view == null){
                holder = new ViewHolder();
                viewItem = holder.inflateItem(parent);
                viewItem.setTag(holder);
            }else{
                viewItem = view;
                holder = (ViewHolder)view.getTag();
            }
            holder.bindItem(i);
            return viewItem;
        }

        /*黑名单用户条目控件*/
        class ViewHolder{
            int layoutRes = R.layout.listitem_blacklist;
            ImageView avatarView;//头像
            TextView nicknameView;//昵称
            View removeView;//移除

            private ViewHolder() {}

            /*所属的黑名单界面*/
            BlackListActivity getActivity(){
                return BlackListActivity.this;
            }

            public View inflateItem(ViewGroup parent){
                // Inflated against the parent for its layout parameters but not attached, because
                // the ListView adds the row itself.
                View root = inflater.inflate(layoutRes, parent, false);
                avatarView = root.findViewById(R.id.ivUserIcon);
                nicknameView = root.findViewById(R.id.tvNickname);
                removeView = root.findViewById(R.id.vRemove);
                return root;
            }

            /*填充数据*/
            public void bindItem(int position){
                UserSummary summary = items.get(position);
                Glide.with(context).load(summary.avatarUrl).asBitmap().centerCrop()
                        .dontAnimate().placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg)
                        .into(new RoundedBitmapImageViewTarget(avatarView));
                nicknameView.setText(summary.nickname);
                // A fresh listener is set on every bind, so a recycled row removes the user it
                // currently shows rather than the one it first showed.
                removeView.setOnClickListener(new RemoveClickListener(this,summary));
            }
        }
    }

    /*从黑名单中删除用户*/
    void removeFromBlacklist(final UserSummary user) {
        // Shown before the request; RemoveBlacklistListener and RemoveBlacklistErrorListener hide
        // it on every outcome.
        loadingView.setVisibility(View.VISIBLE);
        BlackListRemove.RequestPack.Builder builder = BlackListRemove.RequestPack.newBuilder();
        // The request names the current member by AppConfig.loginState and the blocked member by
        // user.id.
        builder.setMemberId(AppConfig.loginState).setBlackMemberId(user.id);
        BlackListRemove.RequestPack request = builder.build();
        ConfiguredByteRequest blacklistRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("BlackListRemove"),
                new RemoveBlacklistListener(this,user), new RemoveBlacklistErrorListener(this), null);
        blacklistRequest.setBody(request.toByteArray());
        requestQueue.add(blacklistRequest);//通讯添加到线程池

    }

    /**加载黑名单*/
    final void loadBlacklist() {
        // The tip is hidden while a page is requested; LoadBlacklistListener decides whether to
        // show it again.
        emptyTipsView.setVisibility(View.GONE);
        ConfiguredByteRequest blacklistRequest = new ConfiguredByteRequest(Request.Method.POST,
                blacklistQuery.getUrl(), new LoadBlacklistListener(this), new LoadBlacklistErrorListener(this), null);
        // The body carries the current page, so repeated calls step through the pages.
        blacklistRequest.setBody(blacklistQuery.getBody());
        requestQueue.add(blacklistRequest);//通讯添加到线程池

    }
}
