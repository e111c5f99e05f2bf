/*
 * Shows one month's list of amount entries and loads it page by page from the server. onCreate
 * builds the shared ZbDetailRequest, wires up the views and runs an initial load for a month.
 * loadData fills in the request and posts it through Volley, and BrowseDataListener and
 * BrowseErrorListener receive the reply along with the load type. Pulling from the end of the list
 * calls back through DetailRefreshListener. The month button opens a YearMonthPickerDialog whose
 * choice goes to TimeSelectListener.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.api.wallet.ZbDetailRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;
import proto.BrowseList.ZbDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 智币明细查看界面
 */
public class ZbDetailBrowseActivity extends BaseActivity {
    private ImageView backButton;
    TextView queryMonthText;
    private ImageView queryMonthButton;

    /**
     * Set to this activity in onCreate; the adapter and view holders use it, so it must be set
     * before initViews runs.
     */
    Context context;

    private BaseProgressBar progressBar;
    private RequestQueue requestQueue;
    /**
     * A single request object is reused across loads; loadData changes its month, page and keyword
     * fields in place before each send.
     */
    ZbDetailRequest request;
    KcPullToRefreshListView listView;
    ZbDetailAdapter adapter;
    TextView emptyTipsText;

    /**
     * The same list instance is handed to the adapter, so whatever this list holds is what the
     * list view draws.
     */
    List<ZbDetailItem> details = new ArrayList<>();

    /**
     * -1 means no month has been chosen yet; onCreate replaces it with the current year and month.
     */
    int year = -1;
    int month = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zb_detail_browse);
        context = this;

        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // The request must exist before loadData runs, since loadData writes into it.
        request = new ZbDetailRequest(AppConfig.loginState);

        initViews();

        // Both fields start at -1 on a new instance, so the first load falls back to the current
        // year and month.
        if (!(year != -1 && month != -1)) {
            year = YearMonthPickerDialog.currentYear();
            month = YearMonthPickerDialog.currentMonth();
        }

        loadData("initData");
    }


    private void initViews() {
        progressBar = (BaseProgressBar) findViewById(R.id.pbLoading);
        backButton = (ImageView) findViewById(R.id.ivBack);
        queryMonthText = (TextView) findViewById(R.id.tvQueryMonth);
        queryMonthButton = (ImageView) findViewById(R.id.ivQueryMonth);
        emptyTipsText = (TextView) findViewById(R.id.tvEmptyTips);
        listView = (KcPullToRefreshListView) findViewById(R.id.ptrlvBody);


        adapter = new ZbDetailAdapter(details);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new DetailRefreshListener(this));


        backButton.setOnClickListener(this);
        queryMonthButton.setOnClickListener(this);
    }


    /**
     * Any load type other than "initData" is treated as the next page of the current month; the
     * load type is also passed to BrowseDataListener along with the reply.
     */
    void loadData(String loadType) {
        if ("initData".equals(loadType)) {
            // query month as yyyyMM
            if (month < 10) {
                // The month is zero-padded so the number reads as yyyyMM: year 2024 and month 3
                // give "202403", parsed to 202403, while month 11 gives 202411.
                request.type = NumberUtils.parseInt("" + year + "0" + month);
            } else {
                request.type = NumberUtils.parseInt("" + year + month);
            }
            // The initial load resets paging and the keyword; the next page asks for the page
            // after the one last answered.
            request.pageNo = 0;
            request.keyword = "";
        } else {
            request.pageNo++;
        }
        // Method 1 is Volley's POST, and the body comes from the request fields just set.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                1, request.getUrl(),
                new BrowseDataListener(this, loadType), new BrowseErrorListener(this), null);

        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }


    /**
     * Adapter over the details list, in which each row's position doubles as its item id.
     */
    class ZbDetailAdapter extends BaseAdapter {
        private List<ZbDetailItem> items;
        private LayoutInflater inflater;

        ZbDetailAdapter(List<ZbDetailItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows keep their ViewHolder in the view tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.createView(parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindData(position);
            return convertView;
        }

        private class ViewHolder {
            int layoutId = R.layout.listitem_zb_detail_browse;

            TextView detailText;
            TextView amountText;
            TextView timeText;

            /**
             * 15sp converted to pixels once per holder and used as the size of the amount's first
             * character.
             */
            int amountTextSize = DisplayUtils.sp2px(context, 15.0F);


            public View createView(ViewGroup parent) {
                View convertView = inflater.inflate(layoutId, parent, false);
                detailText = (TextView) convertView.findViewById(R.id.tvDetail);
                timeText = (TextView) convertView.findViewById(R.id.tvTime);
                amountText = (TextView) convertView.findViewById(R.id.tvAmount);
                return convertView;
            }

            public void bindData(int position) {
                ZbDetailItem detail = items.get(position);
                detailText.setText(detail.getDetail());
                timeText.setText(detail.getTime());
                String amount = detail.getAmount();
                try {
                    // The first character of the amount gets the 15sp size and the rest is bold;
                    // for example, "+120" shows a sized "+" followed by a bold "120".
                    SpannableString spanString = new SpannableString(amount);
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(amountTextSize);
                    spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spanString.setSpan(styleSpan, 1, amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    amountText.setText(spanString);
                } catch (Exception e) {
                    amountText.setText(amount);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back and month buttons are registered with this listener in initViews; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivQueryMonth:
                showMonthPicker();
                break;
        }
    }


    private void showMonthPicker() {
        // The picker opens on the month currently being shown.
        YearMonthPickerDialog dialog = new YearMonthPickerDialog(this, year, month);
        dialog.setOnDateSelectedListener(new TimeSelectListener(this));
        dialog.show();
    }

}
