/*
 * Runs the withdrawal screen. It loads withdrawal info, lets the user bind or change an account,
 * checks the entered amount and sends the withdrawal through several server calls. After onCreate
 * shows the progress bar, a delayed runnable on the handler starts loading, and the retry button
 * does the same after a failure. withdrawInfo is the shared state that clicks, activity results
 * and submit requests read and write. When a photo is taken, the camera result leads to
 * WithdrawUploadPicActivity, whose success is passed back to the caller with the new balance, and
 * a local broadcast receiver keeps the PayPal account current while the screen lives.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.pay.increase.response.PayIncreaseResponse;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.ImageUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;
import com.ixdarix.whenchat.utils.permission.PermissionHelper;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionDenied;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionGranted;
import com.ixdarix.whenchat.utils.permission.annotation.OnPermissionNeverAskAgain;
import com.ixdarix.whenchat.view.BaseProgressBar;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.ResultAnimView;

import java.io.File;
import java.text.DecimalFormat;

import paypal.PaypalWithdrawProto;
import proto.AliWithdrawProto;
import proto.WithdrawAmountProto;
import proto.WithdrawIncreaseProto;

/**
 * <strong>收益提现界面</strong><br/>
 */
public class WithdrawActivity extends BaseActivity {
    /**提现入口常量名*/
    public static final String EXTRA_ENTRANCE = "entrance";
    /**普通入口提现*/
    public static final int ENTRANCE_TYPE_NORMAL = 0;

    /**
     * 其他入口提现
     */
    public static final int ENTRANCE_TYPE_SPECIAL = 1;
    /**
     * 加载进度
     */
    BaseProgressBar progressBar;

    /**
     * 返回键
     */
    private ImageView backButton;



    /**
     * 内容体容器
     */
    LinearLayout bodyLayout;

    /**
     * 货币符号
     */
    TextView currencySign;

    /**
     * 可提现收益
     */
    private TextView amountText;

    /**
     * 提现账号
     */
    private TextView accountText;

    /**
     * 提现钱款
     */
    EditText amountInput;

    /**
     * 申请提现按钮
     */
    private TextView withdrawButton;

    /**
     * 提现教程入口
     */
    private TextView guideText;

    /**
     * 加载失败提示视图
     */
    LinearLayout loadFailLayout;
    /**
     * 点击重试，重新加载提现信息
     */
    private TextView retryButton;

    /**
     * 提现申请成功对话框
     */
    private ResultAnimView resultAnimView;

    /**
     * 网络请求对象
     */
    private RequestQueue requestQueue;

    /**
     * 上下文对象
     */
    Context context;
    /**
     * 提现信息
     */
    PayIncreaseResponse withdrawInfo;

    /**
     * 可提现金额
     */
    private double amountValue=-1D;

    /**
     * 卡类型
     */
    int cardType=1;

    /**
     * 提现账户名 广播控制器
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 提现钱款
     */
    private int withdrawAmount=-1;

    /**
     * 认证图片的URL
     */
    String certImageUrl="";

    /**
     * 拍照路径
     */
    private String takePicPath="";

    /**
     * 提现进入来源
     */
    int withdrawEntrance=ENTRANCE_TYPE_NORMAL;

    /**
     * 提现账户名 广播接收者
     */
    private BroadcastReceiver accountReceiver = new WithdrawAccountReceiver(this);

    /**
     * Runs the delayed runnables for loading, retrying and the withdrawal step on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // The entrance falls back to normal when the caller passes none, and it is sent with every
        // request below.
        withdrawEntrance=getIntent().getIntExtra(EXTRA_ENTRANCE, ENTRANCE_TYPE_NORMAL);
        initViews();
        // 开始数据加载
        progressBar.setVisibility(View.VISIBLE);
        bodyLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);

        // Loading begins one second later through the runnable. Until then only the progress bar
        // shows, since the body and failure views were hidden just above.
        handler.postDelayed(new WithdrawRefreshRunnable(this), 1000);
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one WithdrawAccountReceiver checks; otherwise account
        // changes are ignored.
        intentFilter.addAction("WCActionWithdrawPaypalChanged");
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Registered here and unregistered in onDestroy, so the receiver is live only while this
        // activity exists.
        localBroadcastManager.registerReceiver(accountReceiver, intentFilter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        progressBar = (BaseProgressBar) findViewById(R.id.pbLoading);
        backButton = (ImageView) findViewById(R.id.ivBack);
        bodyLayout = (LinearLayout) findViewById(R.id.llBody);
        currencySign = (TextView) findViewById(R.id.tvCurrencySign);
        amountText = (TextView) findViewById(R.id.tvTbAmount);
        accountText = (TextView) findViewById(R.id.tvWithdrawAccount);
        amountInput = (EditText) findViewById(R.id.etTbAmountInput);
        withdrawButton = (TextView) findViewById(R.id.tvWithdraw);
        guideText = (TextView) findViewById(R.id.tvWithdrawGuide);
        loadFailLayout = (LinearLayout) findViewById(R.id.llLoadFail);
        retryButton = (TextView) findViewById(R.id.tvRetry);
        resultAnimView = (ResultAnimView) findViewById(R.id.vResultAnim);

        backButton.setOnClickListener(this);
        accountText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        guideText.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        amountInput.addTextChangedListener(new AmountTextWatcher(this));

    }
    /**
     * Clicks are told apart by comparing the view objects, not their ids.
     */
    @Override
    public void onClick(View v) {
        // 返回键
        if(v==backButton){
            finish();
        }else if(v==accountText){
        // Status 0 opens the bind screen under request code 1, and onActivityResult applies its
        // result. Any other status goes to the PayPal screens: bind when no account is stored,
        // unbind otherwise. These branches read withdrawInfo, so they rely on it having been
        // loaded.
        if(withdrawInfo.status == 0){
            Intent intent=new Intent(this,WithdrawBindZfbActivity.class);
            intent.putExtra("AccountNo",withdrawInfo.payUrl);
            intent.putExtra("AccountName",withdrawInfo.clientType);
            startActivityForResult(intent,1);
        }else {
            if (StringUtils.isEmpty(withdrawInfo.payUrl))
            {
                startActivity(new Intent(this,WithdrawBindPaypalActivity.class));
            }
            else
            {
                Intent intent=new Intent(this,WithdrawUnbindPaypalActivity.class);
                intent.putExtra("Email",withdrawInfo.payUrl);
                startActivity(intent);
            }
        }
    }else if(v==withdrawButton){
        // A withdrawal needs a bound account first. payUrl holds that account for both paths,
        // since the bind result and the PayPal broadcast both write it.
        if(StringUtils.isEmpty(withdrawInfo.payUrl)){
            // 请先绑定提现账号
            showToast(R.string.wc_please_bind_withdraw_account);
            return;
        }
        // Amounts are whole numbers, and a parsed 0 counts as no input. For example, 49 fails the
        // 50 minimum and shows the message matching the status, while 50 goes on to the next step.
        withdrawAmount = NumberUtils.parseInt(amountInput.getText().toString());
        if(withdrawAmount==0){
            // 请输入提现金额
            showToast(R.string.wc_please_input_withdraw_amount);
            return;
        }else if(withdrawAmount<50){
            if(withdrawInfo.status == 0){
                // 提现金额不足50
                showToast(R.string.wc_withdraw_must_then_50);
            }else{
                // 提现金额不足50
                showToast(R.string.wc_withdraw_must_then_s50);
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible while WithdrawTypeRunnable runs one second later.
        // withdrawAmount is already stored, so the verify and submit requests can send it.
        handler.postDelayed(new WithdrawTypeRunnable(this), 1000);
     }else if(v==guideText){
        Intent intent=new Intent(this,H5Activity.class);
        // The domestic guide is the default, so a status other than 0 or 1 also opens it.
        String url=AppConfig.guideUrl;
        if(withdrawInfo.status == 0){
            url=AppConfig.guideUrl;
        }else if(withdrawInfo.status == 1){
            url=AppConfig.guideAbroadUrl;
        }
        intent.putExtra("WebUrl",url);
        startActivity(intent);
    }else if(v==retryButton) {
            progressBar.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            // Retry hides the failure view and waits one second before reloading, the same as the
            // first load.
            handler.postDelayed(new WithdrawRetryRunnable(this), 1000);
        }
    }
    /**
     * 提示消息
     */
    private void showToast(final int resId) {
        // Posting to the UI thread lets callers show a toast from any thread.
        runOnUiThread(new WithdrawToastRunnable(this,resId));
    }

    /**
     * 发送获取提现信息请求
     */
    final void requestWithdrawInfo() {
        WithdrawAmountProto.WithdrawAmountRequest.Builder builder = WithdrawAmountProto.WithdrawAmountRequest.newBuilder();
        // The info query always sends cardType -1, whatever the cardType field holds, together
        // with the user and the entrance.
        builder.setUserId(AppConfig.loginState)
                .setCardType(-1)
                .setEntrance(withdrawEntrance);
        WithdrawAmountProto.WithdrawAmountRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("WithdrawAmountQuery"),
                new WithdrawInfoListener(this),
                new WithdrawInfoErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 显示提现账号
     *
     * @param account      支付宝账号
     * @param realName 真实姓名
     */
    final void showAccount(String account, String realName) {
        // The real name is added after two spaces in parentheses, so "acct" and "Name" show as
        // "acct  (Name)". An empty account shows blank text.
        if (!StringUtils.isEmpty(realName)) {
            account += "  (" + realName + ")";
        }
        if (!StringUtils.isEmpty(account)) {
            accountText.setText(account);
        } else {
            accountText.setText("");
        }
    }

    /**
     * 显示可提现收益
     *
     * @param amountString 金额字符串
     */
    final void showAmount(String amountString) {
        try {
            // amountValue keeps the parsed number, and -1 means parsing failed. Zero shows as "0"
            // rather than "0.0", and 12.5 shows as "12.5".
            amountValue = Double.parseDouble(amountString);
            if (amountValue == 0) {
                amountText.setText("0");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0#");
                amountText.setText(decimalFormat.format(amountValue));
            }
        } catch (Exception ex) {
            // A null or non-numeric string lands here and shows the default amount text.
            amountValue = -1D;
            amountText.setText(R.string.wc_amount_default);
        }
    }

    /**
     * 校验提现信息
     */
    final void requestAliWithdrawVerify() {
        AliWithdrawProto.AliWithdrawRequest.Builder builder=AliWithdrawProto.AliWithdrawRequest.newBuilder();
        // Sends the amount stored by the withdraw button, so this must run after that check has
        // set withdrawAmount.
        builder.setUserId(AppConfig.loginState)
                .setAmount(withdrawAmount)
                .setEntrance(withdrawEntrance);
        AliWithdrawProto.AliWithdrawRequest request=builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("AliWithdrawVerify"),
                new WithdrawResultListener(this),
                new WithdrawResultErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 校验提现信息
     */
    final void requestPaypalWithdrawVerify(){
        PaypalWithdrawProto.PaypalWithdrawRequest.Builder builder = PaypalWithdrawProto.PaypalWithdrawRequest.newBuilder();
        // Same fields as the Ali request, sent to PaypalWithdrawVerify with its own response and
        // error listeners.
        builder.setUserId(AppConfig.loginState)
                .setAmount(withdrawAmount)
                .setEntrance(withdrawEntrance);
        PaypalWithdrawProto.PaypalWithdrawRequest request=builder.build();
        ConfiguredByteRequest byteRequest=new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("PaypalWithdrawVerify"),
                new WithdrawCheckResponseListener(this),
                new WithdrawCheckErrorListener(this),null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 显示提示信息对话框
     *
     * @param tipString 提示信息
     */
    final void showTipDialog(String tipString) {
        CommonDialog commonDialog = new CommonDialog(context).setMessage(tipString).setRightButton(R.string.wc_i_know, null);
        // Taps outside do not close the dialog, so the user has to press its button.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 实名认证对话框
     *
     * @param message 提示消息
     */
    final void showCertifyDialog(String message) {
        // The right button leads to certification through OpenCertifyClickListener, and the cancel
        // button lets the user decline.
        CommonDialog commonDialog = new CommonDialog(context).setMessage(message)
                .setCancelButton().setRightButton(R.string.wc_goto_certification, new OpenCertifyClickListener(this));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * 提现拍照提示对话框
     */
    final void showTakePhotoTip() {
        // The take-photo button is handled by TakePhotoClickListener, and outside taps do not
        // close the dialog.
        CommonDialog commonDialog = new CommonDialog(context).setMessage(R.string.wc_withdraw_take_tips)
                .setCancelButton().setRightButton(R.string.wc_immediately_take_photo, new TakePhotoClickListener(this));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    final void checkCameraPermission() {
        // When usesRuntimePermissions returns true, the runtime permission request runs first; otherwise
        // the camera opens directly.
        if (AppSettingsOpener.usesRuntimePermissions()) {
            // On these systems the camera opens only from onCameraPermissionGranted.
            requestCameraPermissions();
        } else {
            openCamera();
        }
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        // The photo is written to external storage and needs a camera, so each check stops with a
        // toast before any intent is sent.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(this, R.string.wc_sd_not_available);
            return;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            ToastUtils.show(this, R.string.wc_camera_not_available);
            return;
        }

        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 创建拍照intent
        // The path is kept in a field because it is needed again when the 4097 result arrives and
        // is passed to the upload page.
        takePicPath = ImageUtils.createTempImagePath();
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(WithdrawActivity.this, "com.ixdarix.whenchat4.fileprovider", new File(takePicPath)) :
                        Uri.fromFile(new File(takePicPath)));
        startActivityForResult(takeIntent, 4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the account bind screen, 4097 the camera and 4098 the upload page;
        // results other than RESULT_OK are ignored.
        if(requestCode==1){//绑定提现账号返回
            if(resultCode==RESULT_OK){
                String account=data.getStringExtra("AccountNo");
                String realName=data.getStringExtra("AccountName");
                // Storing the new account in withdrawInfo makes later verify and submit calls send
                // it.
                withdrawInfo.payUrl=account;
                withdrawInfo.clientType=realName;
                showAccount(account,realName);
            }
        }else if (requestCode == 4097) {//拍照返回
            if (resultCode == RESULT_OK) {
                // 页面跳转
                Intent intent = new Intent(this, WithdrawUploadPicActivity.class);
                // Everything the upload page needs travels as extras, including the amount,
                // entrance and card type set earlier.
                intent.putExtra("certImageURL", certImageUrl);
                intent.putExtra("tackPicPath", takePicPath);
                intent.putExtra("bankCardNo", withdrawInfo.payUrl);
                intent.putExtra("bankCardName", withdrawInfo.clientType);
                intent.putExtra("withdrawAmount", withdrawAmount);
                intent.putExtra("withdrawEntrance", withdrawEntrance);
                intent.putExtra("cardType", cardType);
                // Started for a result under 4098, so its success can close this screen.
                startActivityForResult(intent, 4098);
            }
        } else if (requestCode == 4098) {
            if (resultCode == RESULT_OK) {
                // Passes balanceAmount on to whoever started this screen, then closes it;
                // MyEarningsActivity shows that value as its balance.
                Intent intent = new Intent();
                intent.putExtra("balanceAmount",
                        data.getStringExtra("balanceAmount"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 提交提现申请
     */
    final void submitWithdrawIncrease(){
        WithdrawIncreaseProto.WithdrawIncreaseRequest.Builder builder = WithdrawIncreaseProto.WithdrawIncreaseRequest.newBuilder();
        // The account number and name come from withdrawInfo.payUrl and clientType, and the
        // certificate image URL is sent empty on this path.
        builder.setUserId(AppConfig.loginState)
                .setCardType(cardType)
                .setAccountNo(withdrawInfo.payUrl)
                .setAccountName(withdrawInfo.clientType)
                .setAmount(withdrawAmount)
                .setEntrance(withdrawEntrance)
                .setCertImageUrl("");
        WithdrawIncreaseProto.WithdrawIncreaseRequest request=builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("WithdrawIncrease"),
                new WithdrawPicResponseListener(this),
                new WithdrawPicErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 显示申请已提交处理中
     * @param balance 提现余额
     */
    public void showProcessing(String balance) {
        // The result view is shown with a 500 ms finish delay, and WithdrawResultAnimListener gets
        // the balance for when the animation ends.
        resultAnimView.setVisibility(View.VISIBLE);
        resultAnimView.setText(getString(R.string.wc_we_will_process));
        resultAnimView.setFinishDelayMillis(500);
        resultAnimView.setOnAnimationEndListener(new WithdrawResultAnimListener(this, balance));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(accountReceiver);
        super.onDestroy();
    }

    /**
     * 请求照相及读取sd卡权限 android6.0以上
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermissions() {
        // permissionRequestCode must match the codes in the annotated callbacks below.
        PermissionHelper.from(this).requestCode(permissionRequestCode)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionHelper; the annotated callbacks below are keyed
        // by permissionRequestCode.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 257 is used both in requestCameraPermissions and in the three annotations, so changing it
     * here changes all of them together.
     */
    private static final int permissionRequestCode = 257;

    @OnPermissionGranted(requestCode = permissionRequestCode)
    public void onCameraPermissionGranted() {
        openCamera();
    }

    @OnPermissionDenied(requestCode = permissionRequestCode)
    public void onCameraPermissionDenied() {
        // A plain denial and a never-ask-again both show the same message with a settings button;
        // only the click listener differs.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(R.string.wc_camera_permisson_tips);
        commonDialog.setRightButton(R.string.wc_goto_set, new CameraDeniedSettingsClickListener(this));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @OnPermissionNeverAskAgain(requestCode = permissionRequestCode)
    public void onCameraPermissionNeverAskAgain() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(R.string.wc_camera_permisson_tips);
        commonDialog.setRightButton(R.string.wc_goto_set, new CameraNeverAskSettingsClickListener(this));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, a touch outside the focused field hides the keyboard. Both branches still
        // dispatch the event normally, so views receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框以外区域时隐藏键盘
            if (KeyboardUtils.hideKeyboardIfTouchOutside(this.getCurrentFocus(), ev)) {
                return super.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events follow the usual order: the window's views first, then onTouchEvent if none
        // of them consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) return true;
        return onTouchEvent(ev);
    }
}
