/*
 * Lets the user pick a recharge package and payment currency, then reports the choice to an
 * OnPackageSelectedListener. onViewCreated shows the loading overlay and one second later requests
 * the package configuration; its response listener fills the shared packages list, sets moneyType
 * and selects the first package. Item taps copy a package into the selection fields, the currency
 * button opens CurrencyDialog, and a changed currency is sent to the server before the list is
 * reloaded. The next button forwards the selection only when a listener is set and packageId is
 * not empty.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import pay.ChargeProto;
import pay.PayPackageProto;
import person.PersonCurrencyProto;

/**
 * 充值套餐选择
 */
public class RechargeSetMealFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach; the helper listeners in this package read it
     * through this field.
     */
    Context context;
    /**
     * Package-private so the response and error listeners can hide it; onViewCreated and
     * requestCurrencyModify show it.
     */
    FrameLayout loadingView;
    private RecyclerView packageList;
    private TextView nextButton, currencyButton;
    /**
     * Pixel width of each package card, set in onCreate to 240/750 of the screen width with
     * integer division, e.g. a 1080 px screen gives 1080 * 240 / 750 = 345.
     */
    private int itemWidth;
    /**
     * 被选中的套餐索引
     */
    int selectedIndex = -1;
    /**
     * 充值套餐
     */
    List<ChargeProto.ChargeOrder> packages = new ArrayList<>();
    /**
     * Built in onViewCreated over the packages list itself, so listeners change that list and call
     * notifyDataSetChanged instead of handing over a new list.
     */
    PackageAdapter adapter = null;
    /**
     * Receives the final selection from the next button; while it is null the button does nothing.
     */
    private OnPackageSelectedListener listener;
    private RequestQueue requestQueue;
    /**
     * Created on the first currency-button tap and reused afterwards; onDestroy dismisses it if it
     * is still showing.
     */
    private CurrencyDialog currencyDialog;
    /**
     * 货币类型
     */
    int moneyType = -1;
    //以下是套餐信息
    /**
     * 套餐唯一标示
     */
    String packageId = "";
    /**
     * 真币总数
     */
    int zbAmount;
    /**
     * 总金额
     */
    String totalFee = "";
    /**
     * 套餐标签
     */
    String packageFlag = "";
    /**
     * 支付商品标识符
     */
    String productId = "";

    public static RechargeSetMealFragment newInstance() {
        return new RechargeSetMealFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context from onAttach, which Android calls before onCreate.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        itemWidth = DisplayUtils.getScreenWidth(context) * 240 / 750;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_set_meal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingView = (FrameLayout) view.findViewById(R.id.loadingView);
        packageList = (RecyclerView) view.findViewById(R.id.rvRechargePackage);
        nextButton = (TextView) view.findViewById(R.id.tvRechargeNext);
        nextButton.setOnClickListener(this);
        currencyButton = (TextView) view.findViewById(R.id.tvAdjustPaymentCurrency);
        currencyButton.setOnClickListener(this);
        packageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PackageAdapter(packages);
        packageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new PackageClickListener(this));
        loadingView.setVisibility(View.VISIBLE);
        // The first package request starts one second after the view exists, with the overlay
        // already shown; View.postDelayed runs it on the main thread.
        loadingView.postDelayed(new DelayedConfigRunnable(this), 1000L);
    }

    public void setOnPackageSelectedListener(OnPackageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        if (null != currencyDialog && currencyDialog.isShowing()) {
            currencyDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAdjustPaymentCurrency:
                //调整支付货币
                if (null == currencyDialog) {
                    currencyDialog = new CurrencyDialog(context, new CurrencyChangeListener(this));
                }
                // The dialog gets the current moneyType each time it opens, i.e. the
                // server-reported currency, or -1 before the first configuration reply.
                currencyDialog.setCurrency(moneyType);
                currencyDialog.show();
                break;
            case R.id.tvRechargeNext:
                //下一步
                if (null != listener && StringUtils.isNotEmpty(packageId)) {
                    // Reached only after some package filled packageId, since it starts empty;
                    // moneyType is passed as last reported by the server.
                    listener.onPackageSelected(packageId, zbAmount, totalFee, packageFlag, productId, moneyType);
                }
                break;
        }
    }

    /**
     * 请求修改用户系统首选交易币种
     * 修改用户系统首选货币
     */
    void requestCurrencyModify(int currency) {
        // Shown here and hidden by the currency-modify listeners; on result 100 the listener calls
        // requestPackageConfig so the packages come back in the new currency.
        loadingView.setVisibility(View.VISIBLE);
        PersonCurrencyProto.PersonCurrencyModifyRequest.Builder builder = PersonCurrencyProto.PersonCurrencyModifyRequest.newBuilder();
        builder.setLoginState(AppConfig.loginState).setCurrency(currency);
        PersonCurrencyProto.PersonCurrencyModifyRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("PersonCurrencyModify"),
                new CurrencyModifyResponseListener(this),
                new CurrencyModifyErrorListener(this),
                null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 充值套餐配置查询
     */
    final void requestPackageConfig() {
        // Sends only the login state to CurPayPackageConfigBrowse; the reply, handled by
        // PackageConfigResponseListener, decides both the package list and moneyType. Runs after
        // the initial one-second delay and after each successful currency change.
        PayPackageProto.PayPackageBrowseRequest.Builder builder = PayPackageProto.PayPackageBrowseRequest.newBuilder();
        //添加请求头
        builder.setLoginState(AppConfig.loginState).build();
        PayPackageProto.PayPackageBrowseRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("CurPayPackageConfigBrowse"),
                new PackageConfigResponseListener(this),
                new PackageConfigErrorListener(this),
                null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 充值套餐RecyclerView适配器
     */
    class PackageAdapter extends BaseRecyclerAdapter<ChargeProto.ChargeOrder, RecyclerViewHolder> {

        public PackageAdapter(List<ChargeProto.ChargeOrder> list) {
            super(R.layout.call_recharge_package_item, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, ChargeProto.ChargeOrder item) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).width = itemWidth;
            // The selected state comes from selectedIndex rather than the view, so after
            // notifyDataSetChanged only that position is selected and recycled views are reset.
            if (selectedIndex != holder.getLayoutPosition()) {
                holder.itemView.setSelected(false);
            } else {
                holder.itemView.setSelected(true);
            }
            // The currency label below is set only for moneyType 1 or 0; any other value, such as
            // the initial -1, leaves the view's existing text.
            holder.setText(R.id.tvZbAmount, "" + item.getChargeZbAmount());
            //设置货币类型文字
            if (1 == moneyType) {
                //美元
                holder.setText(R.id.tvMoneyType, R.string.wc_dollar);
            } else if (0 == moneyType) {
                //人民币
                holder.setText(R.id.tvMoneyType, R.string.wc_rmb);
            }
            holder.setText(R.id.tvTotalFee, item.getTotalFee());
            ImageView ivNewPackage = (ImageView) holder.getView(R.id.ivNewPackage);
            // 按语言类型选择专属标签图片
            int languageType = DeviceUtils.getLanguageType(mContext);
            // Only languageType 1, 2 or 3 sets an image; other values leave the current drawable
            // in place, while visibility is decided by the flag below.
            if (1 == languageType) {
                ivNewPackage.setImageResource(R.drawable.purchase_label_new_exclusive_1);
            } else if (2 == languageType) {
                ivNewPackage.setImageResource(R.drawable.purchase_label_new_exclusive_2);
            } else if (3 == languageType) {
                ivNewPackage.setImageResource(R.drawable.purchase_label_new_exclusive_3);
            }
            //当套餐标签为NewPackage时，显示最新套餐标签
            holder.setVisible(R.id.ivNewPackage, "NewPackage".equals(item.getChargePackageFlag()));
        }
    }

    /**
     * Implemented by the host to receive the chosen package; moneyType is the integer currency
     * code from the server's configuration reply.
     */
    public interface OnPackageSelectedListener {
        /**
         * 套餐选中回调
         */
        void onPackageSelected(String packageId, int amount, String totalFee, String packageFlag, String productId, int moneyType);
    }
}
