/*
 * Shows the user's balance and a grid of recharge packages, and lets the user switch the payment
 * currency. onCreate binds the views and, after one second, schedules a refresh that sends the
 * balance and package requests in parallel. Each request has a load state that showContentIfReady
 * checks, so the loading view is hidden only once both have finished. A result from the payment
 * screen adds the charged amount to the shown balance and reloads the packages. From the call
 * entrance it also passes that amount back and closes.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值套餐选择界面
 */
public class RechargeActivity extends BaseActivity {
    /**
     * 上下文
     */
    Context context;
    /**
     * 正在加载进度视图
     */
    FrameLayout loadingView;
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 充值明细
     */
    private TextView zbDetailView;
    /**
     * 内容
     */
    private ScrollView contentView;
    /**
     * 眼球
     */
    ImageView diamondIcon;
    /**
     * 眼球数
     */
    TextView zbAmountView;
    /**
     * 充值选项
     */
    private GridView optionGrid;
    /**
     * 支付时货币选择
     */
    private TextView adjustCurrencyView;
    /**
     * 支付货币类型选择对话框
     */
    private CurrencyDialog paymentDialog;
    /**
     * 充值包
     */
    RechargeActivity.PackageAdapter packageAdapter;
    /**
     * 请求码
     */
    private final int requestCode = 100;
    /**
     * 充值包
     */
    List<pay.ChargeProto.ChargeOrder> packages = new ArrayList<>();
    /**
     * 请求队列
     */
    private RequestQueue requestQueue;
    /**
     * 眼球加载状态
     * 0 = 未开始加载
     * 1 = 正在加载
     * 3 = 成功
     */
    int zbLoadState = 0;
    /**
     * 充值包加载状态
     * 0 = 未开始加载
     * 1 = 正在加载
     * 3 = 成功
     */
    int packageLoadState = 0;
    /**
     * 选中的充值包
     */
    pay.ChargeProto.ChargeOrder selectedPackage = null;
    /**
     * 货币类型
     * 0 = 人民币
     * 1 = 美元
     */
    int currency = 0;
    /**
     * 入口
     */
    private int entrance;
    /**
     * 充值成功眼球
     */
    int chargedAmount;
    /**
     * 网格宽度
     */
    private int gridWidth;
    //是否有新用户赠品
    private boolean hasNewPackage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        context = this;
        // Defaults to the RECHARGE code when no "Entrance" extra is given; only the CALL code
        // makes a successful payment close this screen.
        this.entrance = getIntent().getIntExtra("Entrance", RechargeConstants.PayType.RECHARGE.getCode());
        this.requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // Binds all views, so it must run before loadingView is used just below; otherwise those
        // calls hit null.
        this.isDestroyedApi17();
        // Runs before any data request is scheduled.
        PurchaseProcessor.processPending(this);
        //加载数据
        loadingView.setVisibility(View.VISIBLE);
        // The data load starts one second later on the loading view's handler, while the spinner
        // is already showing.
        loadingView.postDelayed(new RechargeRefreshTask(this), 1000);
    }

    /**
     * 屏幕控件、事件初始化
     */
    private void isDestroyedApi17() {
        loadingView = (FrameLayout) findViewById(R.id.loadingView);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        diamondIcon = (ImageView) findViewById(R.id.ivDiamondIcon);
        zbDetailView = (TextView) findViewById(R.id.tvZbDetail);
        contentView = (ScrollView) findViewById(R.id.svContent);
        contentView.setVisibility(View.INVISIBLE);
        zbAmountView = (TextView) findViewById(R.id.tvZbAmount);
        optionGrid = (GridView) findViewById(R.id.gvRechargeOptions);
        // The margin is 30 units of a 750-unit-wide screen; on a 1080 px screen 1080*30/750 = 43
        // (integer division), so gridWidth = 1080 - 86 = 994.
        int horizontalMargin = DisplayUtils.getScreenWidth(this) * 30 / 750;
        gridWidth = DisplayUtils.getScreenWidth(this) - (horizontalMargin * 2);
        // The cast assumes the grid sits directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionGrid.getLayoutParams();
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.rightMargin = horizontalMargin;
        optionGrid.setLayoutParams(layoutParams);
        // The adapter holds the same packages list object, so changes to that list show up once
        // the adapter is notified.
        packageAdapter = new RechargeActivity.PackageAdapter(this, packages);
        optionGrid.setAdapter(packageAdapter);
        adjustCurrencyView = (TextView) findViewById(R.id.tvAdjustPaymentCurrency);
        adjustCurrencyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        backButton.setOnClickListener(this);
        zbDetailView.setOnClickListener(this);
        adjustCurrencyView.setOnClickListener(this);
        optionGrid.setOnItemClickListener(new PackageItemClickListener(this));
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Both requests go out together; their order does not matter, because showContentIfReady
        // waits for both load states.
        requestZbBalance();
        requestPackages(false);
    }

    /**
     * 请求眼球余额
     */
    private void requestZbBalance() {
        // Marks the balance as loading before sending, so showContentIfReady cannot treat it as
        // finished while the request is in flight.
        this.zbLoadState = 1;
        pay.ZbBalanceProto.ZbBalanceQueryRequest.Builder builder = pay.ZbBalanceProto.ZbBalanceQueryRequest.newBuilder();
        builder.setLoginState(AppConfig.loginState).build();
        pay.ZbBalanceProto.ZbBalanceQueryRequest request = builder.build();
        // POST to the ZbBalanceQuery endpoint, with the protobuf bytes set below as the body;
        // success and error go to separate listeners.
        ConfiguredByteRequest balanceRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("ZbBalanceQuery"), new RechargeBalanceListener(this),
                new RechargeBalanceErrorListener(this), null);
        balanceRequest.setBody(request.toByteArray());
        requestQueue.add(balanceRequest);
    }

    /**
     * 请求充值包
     */
    void requestPackages(boolean payCompleted) {
        // Marks packages as loading before sending, so a second call resets the state until its
        // own reply arrives.
        this.packageLoadState = 1;
        pay.PayPackageProto.PayPackageBrowseRequest.Builder builder = pay.PayPackageProto.PayPackageBrowseRequest.newBuilder();
        builder.setLoginState(AppConfig.loginState).build();
        pay.PayPackageProto.PayPackageBrowseRequest request = builder.build();
        ConfiguredByteRequest packageRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("CurPayPackageConfigBrowse"), new RechargeGoodsListener(this),
                new RechargeGoodsErrorListener(this), null);
        AppLogger.info(request.toString());
        packageRequest.setBody(request.toByteArray());
        requestQueue.add(packageRequest);
    }

    /**
     * 若状态允许就显示内容界面
     */
    final void showContentIfReady() {
        // Any state above 1 counts as finished, whether or not it succeeded. With states 3 and 2,
        // for example, the spinner is hidden but the content stays invisible as set during init.
        if (zbLoadState > 1 && packageLoadState > 1) {
            loadingView.setVisibility(View.GONE);
            //全部加载成功才显示内容控件
            if (zbLoadState == 3 && packageLoadState == 3) {
                titleView.setVisibility(View.VISIBLE);
                zbDetailView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == zbDetailView) {
            startActivity(new Intent(this, ZbDetailBrowseActivity.class));
        } else if (view == adjustCurrencyView) {
            // The dialog is built once and reused; the current currency is set on every show so it
            // opens with the active choice.
            if (paymentDialog == null) {
                paymentDialog = new CurrencyDialog(context, new PossessionSelectListener(this));
            }
            paymentDialog.setCurrency(this.currency);
            paymentDialog.show();
        }
    }

    /**
     * 调整货币
     */
    void modifyCurrency(int selectedCurrency) {
        // The loading view stays up until RechargeStatusListener or RechargeStatusErrorListener
        // handles the reply to this request.
        this.loadingView.setVisibility(View.VISIBLE);
        person.PersonCurrencyProto.PersonCurrencyModifyRequest.Builder builder = person.PersonCurrencyProto.PersonCurrencyModifyRequest.newBuilder();
        builder.setLoginState(AppConfig.loginState).setCurrency(selectedCurrency);
        person.PersonCurrencyProto.PersonCurrencyModifyRequest request = builder.build();
        ConfiguredByteRequest currencyRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("PersonCurrencyModify"), new RechargeStatusListener(this),
                new RechargeStatusErrorListener(this), null);
        AppLogger.info(request.toString());
        currencyRequest.setBody(request.toByteArray());
        requestQueue.add(currencyRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide out downward.
        overridePendingTransition(0, R.anim.slide_out_top_to_bottom);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog so its window does not outlive the activity.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the request code stored in the field (100) and only to RESULT_OK.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("Payment");
            // A missing extra adds 0. With chargedAmount at 0 and a 60 charge, the view then shows
            // "60".
            chargedAmount += data.getIntExtra("ChargeZbAmount", 0);
            this.zbAmountView.setText("" + chargedAmount);
            // Reloads the packages after a payment, since the offered packages can change.
            requestPackages(true);
            // From the CALL entrance, only this charge's amount, not the running total, is
            // returned before the screen closes.
            if (entrance == RechargeConstants.PayType.CALL.getCode()) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ChargeZbAmount", data.getIntExtra("ChargeZbAmount", 0));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    /**
     * 充值列表适配适配器
     */
    class PackageAdapter extends BaseAdapter {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 列表
         */
        private List<pay.ChargeProto.ChargeOrder> packages;

        public PackageAdapter(Context context, List<pay.ChargeProto.ChargeOrder> packages) {
            this.context = context;
            this.packages = packages;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return packages == null ? 0 : packages.size();
        }

        @Override
        public Object getItem(int position) {
            // Expects a position inside 0..getCount()-1.
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each branch below sets the label's visibility again to avoid
            // showing a previous item's label.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.listitem_recharge, parent, false);
            }
            pay.ChargeProto.ChargeOrder _package = packages.get(position);
            ImageView newPackageIcon = ViewUtils.findView(convertView, R.id.ivNewPackage);
            LinearLayout contentLayout = ViewUtils.findView(convertView, R.id.llItemContent);
            TextView zbAmountText = ViewUtils.findView(convertView, R.id.tvZbAmount);
            TextView totalFeeText = ViewUtils.findView(convertView, R.id.tvTotalFee);
            // On a 1080 px screen widthMargin = 1080*45/750 = 64. With gridWidth 994, itemWidth =
            // (994 - 128) / 3 = 288, so three cells fit in each row.
            int widthMargin = (DisplayUtils.getScreenWidth(context) * 45 / 750);
            int itemWidth = (gridWidth - (widthMargin * 2)) / 3;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            if ("NewPackage".equals(_package.getChargePackageFlag())) {
                //显示新用户服务标签，图片随语言类型而定
                int languageType = DeviceUtils.getLanguageType(context);
                // Only language types 1, 2 and 3 set a label image.
                if (1 == languageType) {
                    newPackageIcon.setImageResource(R.drawable.purchase_label_new_exclusive_1);
                } else if (2 == languageType) {
                    newPackageIcon.setImageResource(R.drawable.purchase_label_new_exclusive_2);
                } else if (3 == languageType) {
                    newPackageIcon.setImageResource(R.drawable.purchase_label_new_exclusive_3);
                }
                newPackageIcon.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) newPackageIcon.getLayoutParams();
                // The negative 20 dp top margin lifts the label above the cell's top edge.
                imageParams.topMargin = -DisplayUtils.dp2px(context, 20f);
            } else {
                newPackageIcon.setVisibility(View.GONE);
            }
            // position % 3 gives the column: 0 stays left, 1 is centered and 2 is right-aligned,
            // so position 4 is centered. When a new-user package exists, cells also get extra left
            // margins of 6 dp or 3 dp.
            if (hasNewPackage) {
                if (position % 3 == 0) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(context, 6f);
                } else if (position % 3 == 1) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(context, 3f);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else if (position % 3 == 2) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(context, 3f);
                    layoutParams.gravity = Gravity.RIGHT;
                }
            } else if (position % 3 != 0) {
                if (position % 3 == 1) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                } else if (position % 3 == 2) {
                    layoutParams.gravity = Gravity.RIGHT;
                }
            }
            zbAmountText.setText("" + _package.getChargeZbAmount());
            // Currency 0 prefixes the RMB sign and 1 the dollar sign; any other value shows the
            // bare fee.
            if (currency == 0) {
                totalFeeText.setText(getString(R.string.wc_rmb) + " " + _package.getTotalFee());
            } else if (currency == 1) {
                totalFeeText.setText(getString(R.string.wc_dollar) + " " + _package.getTotalFee());
            } else {
                totalFeeText.setText("" + _package.getTotalFee());
            }
            return convertView;
        }
    }

    /**
     * 检查是否有新用户赠送服务
     *
     * @param packageList 眼球包列表
     */
    void checkNewPackage(List<pay.ChargeProto.ChargeOrder> packageList) {
        // A null or empty argument leaves hasNewPackage unchanged.
        if (packageList == null || packageList.size() <= 0) {
            return;
        }
        // Scans the activity's packages list and stops at the first "NewPackage" flag. It only
        // ever sets hasNewPackage to true and never back to false.
        for (int i = 0; i < packages.size(); i++) {
            if ("NewPackage".equals(packages.get(i).getChargePackageFlag())) {
                hasNewPackage = true;
                break;
            }
        }
    }
}
