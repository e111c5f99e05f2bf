/*
 * Shows one month's earnings records in a pull-to-refresh list and loads them from the server page
 * by page. onCreate wires the views, sets the selected year and month to the current ones, then
 * sends the first request. Pulling at the end of the list goes through NextPageLoadListener, and
 * the month picker goes through YearMonthPickedListener. Every request reuses one
 * IncomeDetailRequest object, so its month key and page number carry over from call to call.
 * Answers go to EarningsDetailResponseListener or EarningsDetailErrorListener, and the records sit
 * in the details list, which the adapter reads directly.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.api.wallet.IncomeDetailRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

import dataproto.EarningsDetailProto;

/**
 * <strong>收益详情</strong> <br/>
 */
public class EarningsDetailBrowseActivity extends BaseActivity {
    /**加载进度*/
    private BaseProgressBar progressBar;

    /**
     * 返回键
     */
    private ImageView backButton;

    /**
     * 查询月份按钮
     */
    private ImageView queryMonthButton;

    /**
     * 查询月份
     */
    TextView queryMonthText;

    /**
     * 空状态提示
     */
    TextView emptyTipsText;

    /**
     * 收益详情列表视图
     */
    KcPullToRefreshListView listView;

    /**
     * Set to this activity in onCreate before initViews runs. The adapter and its view holders use
     * it for the inflater and for the sp-to-pixel conversion, so it must be set before the adapter
     * is built.
     */
    Context context;
    /**
     * 收益列表适配器
     */
    DetailAdapter adapter;
    /**
     * 收益列表
     */
    List<EarningsDetailProto.Item> details=new ArrayList<>();
    /**
     * 网络请求队列对象
     */
    private RequestQueue requestQueue;

    /**
     * 网络请求对象
     */
    IncomeDetailRequest request;
    /**
     * 选中的年
     */
    int year=-1;
    /**
     * 选中的月
     */
    int month=-1;
    /**
     * 当月收益汇总（最近一次应答）
     */
    EarningsSummary summary = new EarningsSummary();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myearnings_detail_browse);

        context=this;
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // One request object is built here and reused for every later page and month, so its
        // fields act as state across calls.
        request=new IncomeDetailRequest(AppConfig.loginState);
        initViews();
        // -1 marks that no month has been chosen yet. Both fields start at -1, so on creation the
        // current year and month are taken before the first request goes out.
        if(year==-1||month==-1){
            year= YearMonthPickerDialog.currentYear();
            month= YearMonthPickerDialog.currentMonth();
        }

        // The first load must use "initData" so the month key and page get set; any other type
        // only moves the page on.
        requestDetails("initData");
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        progressBar = (BaseProgressBar) findViewById(R.id.pbLoading);
        backButton = (ImageView) findViewById(R.id.ivBack);
        queryMonthText=(TextView)findViewById(R.id.tvQueryMonth);
        queryMonthButton=(ImageView)findViewById(R.id.ivQueryMonth);
        emptyTipsText=(TextView)findViewById(R.id.tvEmptyTips);
        listView=(KcPullToRefreshListView)findViewById(R.id.ptrlvBody);

        // The adapter gets the same list object as the activity, so items put into details show
        // once the adapter is notified.
        adapter=new DetailAdapter(details);
        listView.setAdapter(adapter);
        // PULL_FROM_END allows only the pull-up gesture at the bottom of the list, so the refresh
        // listener acts as next-page loading rather than a reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new NextPageLoadListener(this));

        backButton.setOnClickListener(this);
        queryMonthButton.setOnClickListener(this);
    }

    /**
     * 请求收益详情
     * @param requestType 请求类型
     */
    void requestDetails(final String requestType){
        // Only "initData" rebuilds the month key and resets paging; the next page asks for the page
        // after the last one, with the type and keyword already stored on the request.
        if("initData".equals(requestType)){
            // The month key is the year followed by a two-digit month. For example, 2024 and 3
            // give "2024"+"0"+"3" = 202403, while 2024 and 11 give "2024"+"11" = 202411.
            if (month < 10)
            {
                request.type=NumberUtils.parseInt(year+"0"+month);
            }
            else
            {
                // The empty string in front makes this a string concatenation; without it, year
                // and month would be added as numbers.
                request.type=NumberUtils.parseInt(""+year+month);
            }
            request.pageNo=0;
            request.keyword="";
        } else {
            request.pageNo++;
        }
        // Each call builds a fresh POST, and its response listener is given requestType so the
        // answer can be handled per request type.
        final ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(), new EarningsDetailResponseListener(this,requestType), new EarningsDetailErrorListener(this), null);
        AppLogger.info(new Object[]{request.getBody()});
        byteRequest.setBody(request.getBody());
        // Adding to the Volley queue sends the request asynchronously, so results arrive later in
        // the listeners, not in this method.
        requestQueue.add(byteRequest);
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity and the month button opens the picker; any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivQueryMonth://查询按钮
                showYearMonthPicker();
                break;
            default:
        }
    }
    /**
     * 展示年月滚轮
     */
    private void showYearMonthPicker(){

        // The picker opens at the currently selected year and month, and YearMonthPickedListener
        // receives the choice.
        YearMonthPickerDialog dialog=new YearMonthPickerDialog(this,year,month);
        dialog.setOnDateSelectedListener(new YearMonthPickedListener(this));
        dialog.show();
    }

    /**
     * 收益列表适配器
     */
    class DetailAdapter extends BaseAdapter {
        /**
         * 收益列表
         */
        private List<EarningsDetailProto.Item> details;
        /**
         * 布局填充器
         */
        private LayoutInflater inflater;

        /**
         * Keeps a reference to the caller's list, not a copy.
         */
        DetailAdapter( List<EarningsDetailProto.Item> details) {
            this.details =  details;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when no convertView is offered. The
            // holder is kept in the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.createView(parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, whether the row is new or recycled, so each row shows
            // the record at its current position.
            holder.bind(position);
            return convertView;
        }

        /**
         * 收益列表独立视图
         */
        private class ViewHolder {
            /**
             * 收益明细
             */
            TextView detailText;
            /**
             * 时间
             */
            TextView timeText;
            /**
             * 金额
             */
            TextView amountText;
            /**
             * 视图布局
             */
            int layoutId = R.layout.listitem_zb_detail_browse;
            /**
             * 钱款的字体大小
             */
            int amountSize;

            public ViewHolder() {
                // The 15sp size is turned into pixels here because AbsoluteSizeSpan, built with a
                // single argument, takes pixels.
                amountSize = DisplayUtils.sp2px(context, 15f);
            }

            /**
             * 创建收益列表子项视图
             */
            public View createView(ViewGroup parent) {
                // Inflating with the parent and false takes the layout params from the parent
                // without attaching the row; the list attaches it itself.
                View view = inflater.inflate(layoutId, parent, false);
                detailText = (TextView) view.findViewById(R.id.tvDetail);
                timeText = (TextView) view.findViewById(R.id.tvTime);
                amountText = (TextView) view.findViewById(R.id.tvAmount);
                return view;
            }

            public void bind(final int position) {
                final EarningsDetailProto.Item detail =details.get(position);
                detailText.setText(detail.getDetail());
                timeText.setText(detail.getTime());
                String amount=detail.getAmount();
                // The first character of the amount is drawn at the 15sp size and the rest in
                // bold. For a five-character amount, index 0 gets the size span and indices 1 to 4
                // the bold span.
                try {
                    SpannableString spannable = new SpannableString(amount);
                    spannable.setSpan(new AbsoluteSizeSpan(amountSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 1, amount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    amountText.setText(spannable);
                }catch (Exception e){
                    amountText.setText(amount);
                }
            }
        }
    }

    /**
     * 收益汇总：余额、收入、已提现
     */
    static class EarningsSummary {
        double balance;
        double income;
        double withdrawn;
    }
}
