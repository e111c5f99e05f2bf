/*
 * Final step of a withdrawal: shows a reference image loaded from a URL beside the user's own
 * photo, allows retakes with the camera, and submits. Submit compresses the photo and uploads it
 * through FileUploader; submitWithdraw posts WithdrawIncrease with the card details, the amount,
 * the entrance and an uploaded image URL. A retake writes to a pending path that replaces the
 * current photo only after RESULT_OK, and that path survives recreation in the saved state. Back
 * always asks for confirmation, and onDestroy recycles the preview bitmap and deletes the current
 * and compressed photo files.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.ImageUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import java.io.File;

import proto.WithdrawIncreaseProto;

/**
 * 提交提现资料（图片）
 * 拍摄完成后 确认上传页面
 */
public class WithdrawUploadPicActivity extends BaseActivity {
    private RequestQueue requestQueue;// 请求队列

    /**
     * A FrameLayout made visible on submit to show that work is in progress.
     */
    FrameLayout progressContainer;  // 进度条
    private ImageView certImage;// 主播资料图片
    private ImageView takePhotoImage;// 自己拍的照片
    TextView submitButton;// 提交资料按钮


    private String certImageUrl = "";//主播提现资料图片
    private String takePicPath = "";// 拍摄的图片文件路径
    /**
     * Camera output target for a retake. It becomes takePicPath only after RESULT_OK, so a
     * cancelled retake keeps the earlier photo on screen.
     */
    private String pendingPicPath = "";// 正在拍摄的图片文件路径
    private String bankCardNo = "";
    private String bankCardName = "";
    private int withdrawAmount;//提现金额（单位：点）
    private int withdrawEntrance;//提现入口
    private int cardType;//卡类型
    /**
     * Set on each submit and deleted in onDestroy along with the current photo.
     */
    private String compressedPicPath = "";// 压缩后图片文件的完整路径
    private int imageWidth;// ImageView宽度
    private int imageHeight;// ImageView高度
    /**
     * Kept so onDestroy can recycle it.
     */
    private Bitmap previewBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        setContentView(R.layout.withdraw_confirm_upload_pic);

        Intent intent = getIntent();
        certImageUrl = intent.getStringExtra("certImageURL");
        // Extra names are read exactly as spelled, including "tackPicPath", so callers must use
        // the same keys.
        takePicPath = intent.getStringExtra("tackPicPath");//拍摄完成后的图片原始路径
        // Kept over a rebuild of this screen while the camera is open.
        if (savedInstanceState != null) {
            pendingPicPath = savedInstanceState.getString("PendingPicPath", "");
        }
        bankCardNo = intent.getStringExtra("bankCardNo");
        bankCardName = intent.getStringExtra("bankCardName");
        // Missing extras leave -1 for the amount and the card type and 0 for the entrance, and
        // these values go into the request unchanged.
        withdrawAmount = intent.getIntExtra("withdrawAmount", -1);
        withdrawEntrance = intent.getIntExtra("withdrawEntrance", 0);
        cardType = intent.getIntExtra("cardType",-1);
        initViews();



    }

    private void initViews(){
        findViewById(R.id.ivBack).setOnClickListener(this);

        progressContainer = findViewById(R.id.pbLoading);
        certImage = findViewById(R.id.ivCertImage);
        takePhotoImage = findViewById(R.id.ivTakeImage);
        //根据屏幕分辨率设置ImageView尺寸
        imageWidth = DisplayUtils.getScreenWidth(this) * 300 / 750;
        imageHeight = imageWidth * 450 / 300;
        // The sizes are set before the first layout, and the same values are passed to the preview
        // decode.
        certImage.getLayoutParams().width = imageWidth;
        certImage.getLayoutParams().height = imageHeight;
        takePhotoImage.getLayoutParams().width = imageWidth;
        takePhotoImage.getLayoutParams().height = imageHeight;

        submitButton = findViewById(R.id.tvSubmit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.tvReTake).setOnClickListener(this);

        // Runs again from onActivityResult after each successful retake.
        loadCertImage();
    }

    /**
     * 载入图片
     */
    private void loadCertImage() {
        //自己拍的照片
        if (StringUtils.isNotEmpty(takePicPath)) {
            previewBitmap = ImageUtils.decodeSampledBitmap(takePicPath, imageWidth, imageHeight);
            int rotation = ImageUtils.readExifRotation(takePicPath);//读取图片角度，防止有些机型图片是反的，需要修正
            // Only a positive angle triggers a rotation; 0 leaves the decoded bitmap as it is.
            if (rotation > 0) {
                previewBitmap = ImageUtils.rotateBitmap(previewBitmap, rotation);
            }
            takePhotoImage.setImageBitmap(previewBitmap);
        }
        //主播资料图片
        Glide.with(this).load(certImageUrl)
                .placeholder(R.drawable.upload_picture_default)
                .error(R.drawable.upload_picture_default)
                .into(certImage);
    }

    /**
     * 点击事件
     *
     * @param view 目标视图
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Back goes through onBackPressed, so it asks for confirmation just like the
                // hardware key.
                onBackPressed();
                break;
            case R.id.tvReTake:
                launchCamera();
                break;
            case R.id.tvSubmit:
                // Clicks are disabled first so a second tap cannot start a second upload; nothing
                // in this class turns them back on.
                submitButton.setClickable(false);
                progressContainer.setVisibility(View.VISIBLE);
                // Compression runs synchronously in the click handler with the screen size passed
                // in, and its output path is kept for deletion in onDestroy.
                compressedPicPath = ImageUtils.compressImage(takePicPath, "", DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
                // UploadPicResultListener receives the upload result; submitWithdraw takes an
                // uploaded image URL for the withdrawal request.
                FileUploader.uploadClip(new ClipInfo(compressedPicPath,AppConfig.loginState,"WithdrawCertificationClip"), new UploadPicResultListener(this));
                break;
        }
    }

    /**
     * 启动拍照
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new temp path is kept aside until the camera succeeds; the previous photo file is not deleted here.
        pendingPicPath = ImageUtils.createTempImagePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.ixdarix.whenchat4.fileprovider", new File(pendingPicPath)) : Uri.fromFile(new File(pendingPicPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 4097 is the code that onActivityResult matches for the camera.
        startActivityForResult(intent, 4097);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on save and read back in onCreate.
        outState.putString("PendingPicPath", pendingPicPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to pendingPicPath, so a successful result only needs that path
        // taken over and the preview reloaded.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            takePicPath = pendingPicPath;
            loadCertImage();
        }
    }

    /**
     * 【提交数据，完成提现申请】
     */
    void submitWithdraw(String realCertUrl) {
        WithdrawIncreaseProto.WithdrawIncreaseRequest.Builder inputBuilder = WithdrawIncreaseProto.WithdrawIncreaseRequest.newBuilder();
        // Everything except the image URL comes from the extras read in onCreate; the login state
        // goes in as the user id.
        inputBuilder.setUserId(AppConfig.loginState).setCardType(cardType).setAccountNo(bankCardNo).setAccountName(bankCardName).setAmount(withdrawAmount).setEntrance(withdrawEntrance).setCertImageUrl(realCertUrl);
        WithdrawIncreaseProto.WithdrawIncreaseRequest input = inputBuilder.build();

        ConfiguredByteRequest withdrawRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("WithdrawIncrease"),
                new UploadPicResponseListener(this), new UploadPicErrorListener(this), null);

        AppLogger.info(input.toString());
        withdrawRequest.setBody(input.toByteArray());
        requestQueue.add(withdrawRequest);
    }

    /**
     * 显示上传提现凭证成功的对话框
     */
    final void showSuccessDialog(String balance){
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(R.string.wc_withdraw_submit_success_tips);
        // The button's WithdrawDoneClickListener receives this activity and the balance text.
        dialog.setRightButton(getString(R.string.wc_i_know), new WithdrawDoneClickListener(this,balance));
        // Neither back nor an outside touch dismisses the dialog, so the user must press the
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 按返回键的处理
     */
    @Override
    public void onBackPressed() {


        // Back never closes the screen directly. Confirming goes to FinishClickListener, and the
        // dialog also gets a cancel button; unlike the other screens, this is not held back while
        // the progress container shows.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(R.string.wc_withdraw_give_up_tips);
        dialog.setCancelButton();
        dialog.setRightButton(getString(R.string.wc_confirm), new FinishClickListener(this));
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        // 如果原图不再使用了,释放Bitmap的内存空间
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        // 删除本地文件
        try {
            // This also deletes a photo passed in through the intent, so that file does not
            // outlive this screen.
            File takePicFile = new File(takePicPath);// 如果文件已存在,则删除它
            if (takePicFile.exists()) {
                takePicFile.delete();
            }
            File compressedPicFile = new File(compressedPicPath);// 如果文件已存在,则删除它
            if (compressedPicFile.exists()) {
                compressedPicFile.delete();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }
}
