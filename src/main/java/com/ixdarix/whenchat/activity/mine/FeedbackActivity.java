/*
 * Collects written feedback, an optional email and up to four pictures, then posts them as a
 * FeedbackRequest. The images list drives the grid: an entry with a null uri kept last serves as
 * the add slot, ImageGridAdapter renders each entry, and every adapter refresh rewrites the count
 * text. Picked files come back through onActivityResult. Submitting validates the text, then walks
 * the list with uploadImage to compress and upload each picture that has no upload URL yet.
 * Finally sendFeedback copies the URLs into the request and queues it on the Volley queue, with
 * loadingView visible throughout.
 */
package com.ixdarix.whenchat.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.ImageUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.ResultAnimView;

import proto.feedback.FeedbackRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Visible while a submission runs; onBackPressed checks it to decide between leaving and only
     * moving the app to the background.
     */
    View loadingView;
    ResultAnimView resultAnimView;

    private View backView;
    private EditText descriptionEdit;
    private TextView imgCountText;
    private GridView imagesGrid;
    private EditText emailEdit;
    private View submitView;

    Context activityContext;

    /**
     * Ties the pickImage request to its result in onActivityResult.
     */
    private final int imageRequestCode = 101;
    /**
     * Created on the first requestStoragePermission call and reused after that.
     */
    private com.zenberix.RxPermissions permissions;
    /**
     * One fifth of the screen width in pixels, set in initViews and used both for the grid columns
     * and for each item's width.
     */
    private int columnWidth;

    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned.
     */
    ArrayList<FeedbackImage> images;
    ImageGridAdapter imageAdapter;
    /**
     * Created in submit with text, email and login state; sendFeedback adds the four image URLs
     * once the uploads are done.
     */
    private FeedbackRequest.Builder requestBuilder;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        activityContext = this;

        ///网络请求管理者
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        this.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Upload URLs are saved as well, so after recreation pictures already uploaded are not
        // sent again.
        outState.putParcelableArrayList("ImageListData", images);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<FeedbackImage> oldImages = savedInstanceState.getParcelableArrayList("ImageListData");
        // This runs after onCreate, so the list already holds a fresh add slot; clearing it first
        // avoids a second slot. Refilling the same list keeps the adapter pointing at the restored
        // data.
        images.clear();
        images.addAll(oldImages);
        imageAdapter.notifyDataSetChanged();
    }

    /** 初始化视图 */
    private void initViews() {
        this.loadingView = this.findViewById(R.id.vLoading);
        this.backView = this.findViewById(R.id.vBack);
        this.descriptionEdit = (EditText) this.findViewById(R.id.etDescription);
        this.imgCountText = (TextView) this.findViewById(R.id.tvImgCount);
        this.imagesGrid = (GridView) this.findViewById(R.id.gvImages);
        this.emailEdit = (EditText) this.findViewById(R.id.etEmail);
        this.submitView = this.findViewById(R.id.vSubmit);
        this.resultAnimView = (ResultAnimView) this.findViewById(R.id.vResultAnim);

        this.backView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);

        // Integer math: a 1080 px wide screen gives 1080 * 15 / 75 = 216 px.
        columnWidth = (DisplayUtils.getScreenWidth(this) * 15) / 75;
        imagesGrid.setColumnWidth(columnWidth);

        images = new ArrayList<>();
        // The list starts with the add slot only, an entry whose uri is null.
        images.add(new FeedbackImage());
        imageAdapter = new ImageGridAdapter(this, images);
        imagesGrid.setAdapter(imageAdapter);
    }

    /** 更新图像数量 */
    private void updateImageCount() {
        if (images != null && images.size() != 0){
            // A trailing add slot is not a picture and is left out of the count: [image, image,
            // add slot] shows 2. Without a trailing slot every entry counts.
            if (images.get(images.size() - 1).uri == null) {
                imgCountText.setText(images.size() - 1 + "");
            } else {
                imgCountText.setText(images.size() + "");
            }
        } else {
            imgCountText.setText("0");
        }
    }

    /** 选择图像 */
    final void pickImage() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for image content that can be opened as a
        // stream; the choice comes back in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, imageRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled picks and other request codes are ignored.
            if(requestCode == imageRequestCode && resultCode == RESULT_OK) {
                // Any exception here, such as a null result intent or an unresolvable path, ends
                // in the same toast as an empty or missing file.
                FeedbackImage image = new FeedbackImage(this, data.getData());
                if (image.isFileReady()) {  // 是否就绪
                    // Below four entries the picture goes just before the add slot, which keeps
                    // the slot last: [a, add] becomes [a, b, add].
                    if (images.size() < 4) {
                        images.add(images.size() - 1, image);
                        imageAdapter.notifyDataSetChanged();
                    } else if (images.size() == 4) {
                        images.remove(images.size() - 1);
                        images.add(image);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(this, R.string.wc_image_exception);
                }
            }
        } catch (Exception e) {
            ToastUtils.show(this, R.string.wc_image_exception);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While a submission runs, back moves the task to the background instead of finishing this
        // activity, so the activity stays alive with its pending work.
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView){
            this.onBackPressed();
        } else if (v == submitView){
            this.submit();
        }
    }

    private void submit(){
        // The loader is shown before validation and hidden again on each rejected path.
        this.loadingView.setVisibility(View.VISIBLE);

        String content = this.descriptionEdit.getText().toString().trim();
        if (content.length() == 0){
            ToastUtils.show(this, R.string.wc_feedback_enter_questions_and_comments);
            this.loadingView.setVisibility(View.GONE);
        } else if (content.length() < 10){
            ToastUtils.show(this, R.string.wc_feedback_enter_at_least_10_words);
            this.loadingView.setVisibility(View.GONE);
        } else {
            requestBuilder = FeedbackRequest.newBuilder();
            // A blank email field is sent as an empty string.
            requestBuilder.setLoginState(AppConfig.loginState).setContent(content).setEmail(this.emailEdit.getText().toString().trim());

            // With only the add slot in the list there is nothing to upload, so the request goes
            // out directly.
            if (images.size() > 1){
                this.uploadImage(0);
            } else {
                this.sendFeedback();
            }
        }
    }

    /** 上传图像 */
    void uploadImage(int index) {
        this.loadingView.setVisibility(View.VISIBLE);

        // The walk stops at the first entry with a null uri, which is the add slot, or past the
        // end, and then sends the request: [a, b, add] uploads a and b and stops at index 2.
        if (index < images.size() && images.get(index).uri != null) {
            // Pictures that already have an upload URL are skipped, so a repeated submit uploads
            // only those still lacking one.
            if (images.get(index).uploadUrl != null) {
                this.uploadImage(index + 1);
            } else {
                // The picked file is first compressed into a cache copy, and only that copy is
                // uploaded.
                String filePath = compressImage(FileUtils.getFilePath(this, images.get(index).uri));
                if (StringUtils.isEmpty(filePath)) {
                    // An empty path means compression failed. The 1-based position is appended, so
                    // index 0 shows [1], and the chain stops with the loader hidden.
                    ToastUtils.show(context, getString(R.string.wc_image_exception) + "[" + (index + 1) + "]");
                    loadingView.setVisibility(View.GONE);
                } else {
                    /**
                     * 图片上传
                     * @param clipInfo  包含图片信息的对象
                     * @param callback  上传回调
                     */
                    FileUploader.uploadClip(new ClipInfo(filePath, AppConfig.loginState, "FeedBackClip"), new FeedbackImageUploadCallback(this, index));
                }
            }
        } else {
            this.sendFeedback();
        }
    }

    /** 压缩图像 */
    private String compressImage(String filePath) {
        // Writes a JPEG copy at quality 90, upright according to its EXIF rotation and at most
        // 1500 px wide. The file goes into the external cache, named after the current time in
        // milliseconds. Returns its path, or null when decoding, compressing or writing fails.
        String cacheFolder = this.getExternalCacheDir().getAbsolutePath();
        String targetName = System.currentTimeMillis() + ".jpg";
        String targetPath = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth; // 原图宽度
            int degree = ImageUtils.readExifRotation(filePath); // 原图旋转角度

            // A 90 or 270 degree rotation turns the stored height into the displayed width, so
            // that height is what gets compared with 1500.
            if (90 == degree || 270 == degree) {
                width = options.outHeight;
            }
            if (width > 1500) {
                // Integer ratio used as a decode-time shrink: width 4000 gives inDensity 2 against
                // a target of 1, so the bitmap decodes at half size, 2000 px. Widths from 1501 to
                // 2999 give 1 and decode at full size, leaving the exact scaling to the step after
                // rotation.
                options.inDensity = width / 1500; // 中间比重
                options.inTargetDensity = 1;
                options.inScaled = true;
            }
            // The second pass decodes the pixels using the scaling options set above.
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // Rotation comes before the width check, so the 1500 px limit applies to the upright
            // image.
            if (degree != 0) { // 旋转照片角度
                bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            }
            if (bitmap.getWidth() > 1500) {
                // Height keeps the aspect ratio in integer math: 2000 x 1500 becomes 1500 x 1125.
                bitmap = Bitmap.createScaledBitmap(bitmap, 1500, (1500 * bitmap.getHeight()) / bitmap.getWidth(), true);
            }
            FileOutputStream out = new FileOutputStream(new File(cacheFolder + targetName));
            try {
                // targetPath is set only when compress reports success; the finally block closes
                // the stream either way.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    targetPath = cacheFolder + targetName;
                }
            } finally {
                out.close();
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetPath;
    }

    /** 发送反馈 */
    private void sendFeedback() {
        this.loadingView.setVisibility(View.VISIBLE);

        // One slot per request field; slots left unset, such as the add slot's, stay empty
        // strings.
        String[] imageUrls = new String[]{"", "", "", ""};
        FeedbackRequest feedback;
        // Each URL keeps its grid index, which relies on the list never holding more than four
        // entries.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).uri != null) {
                imageUrls[i] = images.get(i).uploadUrl;
            }
        }
        requestBuilder.setImage1(imageUrls[0]).setImage2(imageUrls[1]).setImage3(imageUrls[2]).setImage4(imageUrls[3]);
        feedback = requestBuilder.build();

        //请求方法，可传递参数，回调
        final ConfiguredByteRequest feedbackRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("FeedBackIncrease"),
                new FeedbackSubmitListener(this), new FeedbackErrorListener(this), null);
        //设置请求体
        feedbackRequest.setBody(feedback.toByteArray());
        //添加请求至请求队列
        requestQueue.add(feedbackRequest);
    }

    final void requestStoragePermission(){
        if (permissions == null){
            permissions = new com.zenberix.RxPermissions(this);
        }
        // The result is handed to StoragePermissionCallback together with this activity.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StoragePermissionCallback(this));
    }

    /**
     * 图像网格适配器
     */
    class ImageGridAdapter extends BaseAdapter {

        final FeedbackActivity activity = FeedbackActivity.this;

        private Context context;

        private List<FeedbackImage> images;

        private int itemSize;

        ImageGridAdapter(Context context, List<FeedbackImage> images) {
            this.context = context;
            this.images = images;
            // Cells are taller than they are wide by 20 dp: with a 216 px column, each cell is 216
            // px wide and 216 px plus 20 dp tall.
            itemSize = columnWidth + DisplayUtils.dp2px(context, 20.0F);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Every refresh also rewrites the count text, so any list change announced through
            // notifyDataSetChanged keeps the count in step.
            updateImageCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //子项可绘制到父布局之外
            parent.setClipChildren(false);
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_feedback_pics, parent, false);

            FrameLayout flFeedbackPic = (FrameLayout) view.findViewById(R.id.flFeedbackPicItem);
            // The frame is sized explicitly, columnWidth wide and itemSize tall, rather than
            // taking its size from the layout file.
            flFeedbackPic.getLayoutParams().width = columnWidth;
            flFeedbackPic.getLayoutParams().height = itemSize;

            ImageView ivPicAdd = (ImageView) view.findViewById(R.id.ivPicAdd);
            ImageView ivPicDel = (ImageView) view.findViewById(R.id.ivPicDel);

            FeedbackImage image = images.get(position);
            // The add slot shows the add icon and hides delete. A picture is loaded by Glide from
            // its file path, center-cropped, with the add icon as placeholder and error image.
            if (image.uri == null) {
                ivPicAdd.setImageResource(R.drawable.me_set_icon_add);
                ivPicDel.setVisibility(View.GONE);
            } else {
                com.bumptech.glide.Glide.with(FeedbackActivity.this.context).load(image.path).asBitmap().centerCrop().placeholder(R.drawable.me_set_icon_add)
                        .error(R.drawable.me_set_icon_add).into(ivPicAdd);
                ivPicDel.setVisibility(View.VISIBLE);
            }

            // Every entry, the add slot included, gets both listeners, each given this adapter and
            // the entry.
            ivPicAdd.setOnClickListener(new FeedbackImageClickListener(this, image));
            ivPicDel.setOnClickListener(new FeedbackImageRemoveClickListener(this, image));

            return view;
        }
    }
}
