/*
 * Runs the order-taking screen. It lists call orders fetched from the server and keeps the top
 * text line moving. It can also run a certification query whose passing result starts a call
 * request for pendingOrder. While the fragment is resumed, a single-thread executor ticks once a
 * second, and the handler fetches orders on every fifth tick; onPause stops the executor and the
 * text callbacks. The top line scrolls a marquee while hasOrders is true; otherwise the empty view
 * rotates tips every three seconds. queryCertification and startCallRequest share the loading
 * overlay and pendingOrder with their response listeners.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.zenberix.RxPermissions;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.activity.mine.personal.PersonalInfoActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.AcquireChatCallRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CommonDialog;

import member.CertProto;
import app.profile.ContentProto;
import app.profile.HomeProto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 接单界面
 */
public class AcquireOrderFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Host activity, captured in onCreate and used for dialogs, requests and intents; it is null
     * until onCreate runs.
     */
    Context context;

    TextView evaluationView;
    /**
     * Top line that carries the marquee; it is made INVISIBLE while there are no orders, so its
     * layout space stays.
     */
    TextView tipsView;
    private RecyclerView recyclerView;
    /**
     * Overlay shown while a certification query or call request is in flight; the success and
     * error listeners of both requests hide it again.
     */
    FrameLayout loadingView;
    /**
     * Prompt view whose click opens PersonalInfoActivity.
     */
    View perfectStateView;

    /**
     * Shared Volley queue from RequestManager; every request built in this fragment is added to
     * it.
     */
    private RequestQueue requestQueue;
    /**
     * Created in onCreate from the host activity; the camera and audio permission requests both go
     * through it.
     */
    RxPermissions permissions;

    /**
     * Number of orders asked for per fetch, sized to how many 108 dp rows fit below a 150 dp
     * header; see onCreate.
     */
    private int orderCount;
    /**
     * The what value of the polling message, sent by SendMessageRunnable and checked in
     * PollingHandler.
     */
    static final int POLL_WHAT = 4098;
    /**
     * Inflated in onCreate without a parent and handed to the adapter as its empty view;
     * showOrders toggles its visibility.
     */
    private View emptyView;
    /**
     * Text inside emptyView where showTip rotates tipTexts.
     */
    private TextView emptyTips;
    AcquireOrderAdapter adapter;
    /**
     * Set true once showOrders receives a non-empty list; decides whether the top line shows the
     * marquee or the rotating tips.
     */
    private boolean hasOrders;

    /**
     * Extra pixels added to the marquee width and travel; the initial 52 is replaced in onCreate
     * by 26 dp converted to pixels.
     */
    private int marqueeGap = 52;
    /**
     * Ticks once a second while resumed; startPolling replaces it and onPause shuts it down.
     */
    private ScheduledExecutorService pollExecutor;
    /**
     * Tick counter that onResume resets to 0; PollingHandler fetches orders when it is a multiple
     * of 5.
     */
    int pollCount;
    /**
     * Receives the polling ticks and also runs the marquee, tip and staggered list-item runnables,
     * so removing callbacks from it stops those loops.
     */
    Handler handler = new PollingHandler(this);

    /**
     * Position in marqueeTexts; showMarquee wraps it to 0 when it runs past the end but does not
     * advance it.
     */
    int marqueeIndex;
    /**
     * Cached on first use in showMarquee, as is textPaint, so each is fetched from tipsView only
     * once.
     */
    private LinearLayout.LayoutParams marqueeParams;
    private TextPaint textPaint;
    Runnable marqueeRunnable;

    private int tipIndex;
    private Runnable tipRunnable;

    /**
     * Text sent with each order fetch; it starts empty.
     */
    String pendingText = "";
    List<String> marqueeTexts = new ArrayList<>();
    List<String> tipTexts = new ArrayList<>();

    /**
     * Only resets state; views and services are set up later in onCreate and onCreateView.
     */
    public AcquireOrderFragment() {
        permissions = null;
        emptyView = null;
        adapter = null;
        hasOrders = false;

        marqueeIndex = 0;
        marqueeParams = null;
        textPaint = null;
        // Each runnable is created once, so the same instance can later be removed from the
        // handler.
        marqueeRunnable = new MarqueeRunnable(this);

        tipIndex = 0;
        tipRunnable = new TipRunnable(this);
    }

    /**
     * Plays one marquee pass for the current text, or hands over to showTip when there are no
     * orders. The text view is made as wide as the text plus marqueeGap. It slides from the right
     * screen edge to minus that width at 300 px per second: a 1080 px screen and a 420 px text
     * give (1080 + 420) / 300 * 1000 = 5000 ms. With orders but an empty marqueeTexts, nothing is
     * shown or scheduled.
     */
    final void showMarquee() {
        if (hasOrders) {
            if (marqueeTexts != null && marqueeTexts.size() > 0) {
                if (this.marqueeIndex >= marqueeTexts.size()) {
                    this.marqueeIndex = 0;
                }
                String text = marqueeTexts.get(this.marqueeIndex);
                if (textPaint == null) {
                    textPaint = tipsView.getPaint();
                }
                float textWidth = textPaint.measureText(text);
                if (marqueeParams == null) {
                    marqueeParams = (LinearLayout.LayoutParams) tipsView.getLayoutParams();
                }
                marqueeParams.width = (int) textWidth + marqueeGap;
                tipsView.setLayoutParams(marqueeParams);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(marqueeTexts.get(this.marqueeIndex));

                // 从屏幕右侧平移到文字完全移出左侧
                float screenWidth = DisplayUtils.getScreenWidth(context);
                float endX = -(marqueeGap + textWidth);
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, screenWidth,
                        Animation.ABSOLUTE, endX, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration((long) ((screenWidth + textWidth) / 300.0f * 1000.0f));
                tipsView.setAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener(this));
            }
        } else {
            // The pending marquee pass is removed before switching, so only the tip loop stays
            // scheduled.
            handler.removeCallbacks(marqueeRunnable);
            showTip();
        }
    }

    /**
     * Shows the next tip in the empty view and posts tipRunnable after 3 s while there are no
     * orders; with orders it cancels the tip loop and starts the marquee instead. tipIndex wraps,
     * so with three tips the order is 0, 1, 2, 0. tipRunnable is posted even when tipTexts is
     * empty.
     */
    final void showTip() {
        if (hasOrders) {
            handler.removeCallbacks(tipRunnable);
            showMarquee();
        } else {
            // INVISIBLE rather than GONE keeps the top line's space while the marquee is idle.
            tipsView.setVisibility(View.INVISIBLE);
            if (tipTexts != null && tipTexts.size() > 0) {
                if (tipIndex >= tipTexts.size()) {
                    tipIndex = 0;
                }
                emptyTips.setText(tipTexts.get(tipIndex));
                tipIndex++;
            }
            handler.postDelayed(tipRunnable, 3000L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        permissions = new RxPermissions(getActivity());
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        marqueeGap = DisplayUtils.dp2px(context, 26);
        // Integer division of (content height - 150 dp) by 108 dp; at density 1 with an 800 px
        // content area that is (800 - 150) / 108 = 6.
        orderCount = (DisplayUtils.getContentHeight(context) - DisplayUtils.dp2px(context, 150)) / DisplayUtils.dp2px(context, 108);

        // 构建无接单提示视图
        emptyView = LayoutInflater.from(context).inflate(R.layout.acquire_order_empty, null);
        emptyTips = (TextView) emptyView.findViewById(R.id.tvEmptyOrderTips);

        // When either guide flag is still true (the default when unset), the guide dialog is shown
        // instead of the cert alert check; the check runs here directly only once both guides are
        // done.
        boolean chatGuidePending = PreferenceUtils.getBoolean(context, PrefKeys.firstAcquireChatGuideKey, true);
        boolean evaluationGuidePending = PreferenceUtils.getBoolean(context, PrefKeys.firstEvaluationGuideKey, true);
        if (chatGuidePending || evaluationGuidePending) {
            DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
            GuideDialog dialog = new GuideDialog(context);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        } else
            showCertAlertIfNeeded();
    }

    /**
     * Needs an arguments bundle, since getArguments() is used without a null check; the alert
     * shows only when AlertCert is true.
     */
    final void showCertAlertIfNeeded() {
        if (getArguments().getBoolean("AlertCert", false))
            new NoCertAlertDialog(context).show();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_female, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.llAcquireEvaluation).setOnClickListener(this);
        evaluationView = (TextView) rootView.findViewById(R.id.tvAcquireEvaluation);
        tipsView = (TextView) rootView.findViewById(R.id.tvAcquireTips);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvAcquire);
        loadingView = (FrameLayout) rootView.findViewById(R.id.pbLoading);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new AcquireOrderAdapter();
        // Relies on onCreate having already inflated emptyView.
        adapter.setEmptyView(emptyView);
        adapter.setLoadAnimation(4);
        recyclerView.setAdapter(adapter);

        perfectStateView = rootView.findViewById(R.id.vPerfectState);
        perfectStateView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Restarting the count at 0 makes the first tick, which fires at once, fetch orders
        // immediately; the guide text and the tip/marquee cycle are refreshed on every resume too.
        pollCount = 0;
        startPolling();
        requestGuideText();
        showTip();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the list here means a return to the screen starts empty until the next fetch
        // arrives.
        adapter.setNewData((List<HomeProto.SelectedItem>) null);
        if (pollExecutor != null) {
            // shutdownNow stops further ticks, and the field is cleared so startPolling builds a
            // fresh executor.
            pollExecutor.shutdownNow();
            pollExecutor = null;
        }
        handler.removeCallbacks(marqueeRunnable);
        handler.removeCallbacks(tipRunnable);
        super.onPause();
    }

    private void startPolling() {
        // Any executor still running is shut down first, so two tick streams never overlap.
        if (pollExecutor != null) {
            pollExecutor.shutdownNow();
            pollExecutor = null;
        }
        pollExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 and a period of 1 s, so the first tick is immediate.
        pollExecutor.scheduleAtFixedRate(new SendMessageRunnable(this), 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAcquireEvaluation: {
                // Opens the evaluation page in H5Activity, passing the title string and
                // AppConfig.evaluateUrl as extras.
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("TitleName", getString(R.string.wc_mine_evaluate));
                intent.putExtra("WebUrl", AppConfig.evaluateUrl);
                startActivity(intent);
            }
            break;
            case R.id.vPerfectState: {
                startActivity(new Intent(context, PersonalInfoActivity.class));
            }
            break;
        }
    }

    /**
     * pendingText and orderCount are sent with the request; the response goes to
     * OrderListResponseListener and errors are ignored.
     */
    final void requestCallOrders() {
        HomeProto.BrowseRequest.Builder builder = HomeProto.BrowseRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState)
                .setText(pendingText)
                .setCount(orderCount);
        HomeProto.BrowseRequest request = builder.build();

        // The endpoint is built by name through BaseRequest.buildUrl, and the body is the
        // serialized protobuf.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("AcquireChatBrowse"),
                new OrderListResponseListener(this), new IgnoreErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());

        requestQueue.add(byteRequest);
    }

    /**
     * Replaces the list. The adapter is cleared, then each order goes to a ListItemRunnable posted
     * 200 ms after the previous one, so five orders are posted at 0, 200, 400, 600 and 800 ms. A
     * null or empty list sets hasOrders false and shows emptyView; showTip and showMarquee read
     * hasOrders on their next run.
     */
    void showOrders(List<HomeProto.SelectedItem> orders) {
        // 清空接单数据
        adapter.setNewData((List<HomeProto.SelectedItem>) null);

        if (orders != null && orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < orders.size(); i++) {
                hasOrders = true;
                handler.postDelayed(new ListItemRunnable(this, orders, i), i * 200);
            }
        } else {
            hasOrders = false;
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay and asks for the member's certification state; CertStatusListener hides
     * the overlay and, for state 2, calls startCallRequest with pendingOrder.
     */
    final void queryCertification() {
        loadingView.setVisibility(View.VISIBLE);

        CertProto.CertQueryRequest.Builder builder = CertProto.CertQueryRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        CertProto.CertQueryRequest request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("MemberCertificationQuery"),
                new CertStatusListener(this), new CertQueryErrorListener(this), null);

        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());

        requestQueue.add(byteRequest);
    }

    /**
     * Order handed to startCallRequest when the certification query reports state 2; it must be
     * non-null by then, as startCallRequest reads its fields.
     */
    HomeProto.SelectedItem pendingOrder = null;

    /**
     * Asks the server to accept the order. AcquireChatCallRequest supplies the URL and body, and
     * amount carries the order's price. The order also goes to CallRequestListener, so it can
     * build the call data or drop the order from the list.
     */
    void startCallRequest(HomeProto.SelectedItem order) {
        loadingView.setVisibility(View.VISIBLE);
        final AcquireChatCallRequest callInfo = new AcquireChatCallRequest(order.getOrderId(), "AcquireWaiting", order.getCallerId(), AppConfig.loginState, "");
        callInfo.amount = order.getPrice();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, callInfo.getUrl(),
                new CallRequestListener(this, callInfo, order), new CallRequestErrorListener(this, callInfo), null);
        byteRequest.setBody(callInfo.getBody());
        requestQueue.add(byteRequest);
    }

    void showCertAlertWithMessage(String msg) {
        new NoCertAlertDialog(context).show();
    }

    /**
     * Message dialog with a single acknowledge button that has no click action.
     */
    final void showInfoDialog(String msg) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(msg);
        dialog.setRightButton(R.string.wc_i_know, null);
        dialog.show();
    }

    /**
     * Starts the permission chain: camera first, then PermissionResultConsumer asks for audio only
     * when camera is granted.
     */
    final void requestCameraPermission() {
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new PermissionResultConsumer(this));
    }

    final void requestAudioPermission() {
        permissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new RecordAudioPermissionConsumer(this));
    }

    /**
     * Any permission other than CAMERA gets the audio text. The dialog cannot be closed by an
     * outside touch, and its right button is wired to OpenSettingsClickListener.
     */
    final void onPermissionDenied(String permission) {
        CommonDialog permissionDialog = new CommonDialog(context);
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionDialog.setMessage(R.string.wc_camera_permisson_tips);
        } else {
            permissionDialog.setMessage(R.string.wc_audio_permission_tips);
        }
        permissionDialog.setCancelButton();
        permissionDialog.setRightButton(R.string.wc_goto_set, new OpenSettingsClickListener(this));
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * Called on each onResume; the response goes to ContentResponseListener and errors to
     * EmptyErrorListener.
     */
    private void requestGuideText() {
        ContentProto.GuideTextRequest.Builder builder = ContentProto.GuideTextRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        ContentProto.GuideTextRequest request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("AcquireChatCallGuideTextBrowse"),
                new ContentResponseListener(this), new EmptyErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());

        requestQueue.add(byteRequest);
    }

    /**
     * Binds each order row (avatar, VIP badge, display name, country flag, price and unit) and
     * gives the row's click to SelectItemClickListener with the bound order.
     */
    class AcquireOrderAdapter extends BaseRecyclerAdapter<HomeProto.SelectedItem, RecyclerViewHolder> {
        /**
         * Direct reference to the enclosing fragment for code that holds the adapter.
         */
        final AcquireOrderFragment fragment = AcquireOrderFragment.this;
        public AcquireOrderAdapter() {
            super(R.layout.acquire_order_item);
        }

        @Override
        protected void convert(final RecyclerViewHolder rvh, final HomeProto.SelectedItem item) {
            ImageView headIconView = (ImageView) rvh.getView(R.id.ivOrderIconImage);
            // Pending and failed avatar loads both show the default head background.
            Glide.with(mContext).load(item.getIconImage())
                    .asBitmap()
                    .placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg)
                    .into(headIconView);

            // The VIP badge is visible only when getVipState() returns 0.
            rvh.setVisible(R.id.ivVipState, item.getVipState() == 0);

            // 判断备注是否存在
            String remarkName = FriendDatabase.getInstance(mContext).getRemarkName(item.getCallerId());
            if (StringUtils.isNotEmpty(remarkName))
                rvh.setText(R.id.tvOrderNickname, remarkName);
            else
                rvh.setText(R.id.tvOrderNickname, item.getNickName());

            ImageView flagImageView = (ImageView) rvh.getView(R.id.ivCountryflag);
            Glide.with(mContext).load(item.getCountryFlag()).into(flagImageView);

            // Price is shown as the plain number; unit 0 selects the RMB string and 1 the dollar
            // string, and any other unit leaves the unit text untouched.
            rvh.setText(R.id.tvOrderPrice, item.getPrice() + "");
            if (item.getPriceUnit() == 0) {
                rvh.setTextRes(R.id.tvOrderPriceUnit, R.string.wc_order_price_unit_rmb);
            } else if (item.getPriceUnit() == 1) {
                rvh.setTextRes(R.id.tvOrderPriceUnit, R.string.wc_order_price_unit_dollar);
            }

            rvh.itemView.setOnClickListener(new SelectItemClickListener(this, item));
        }
    }
}
