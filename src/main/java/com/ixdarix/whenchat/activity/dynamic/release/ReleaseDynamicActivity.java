/*
 * Compose screen for a new post: a draggable grid of cropped photos with an add cell, a text box,
 * and an optional location. Releasing builds a DynamicInfo, registers it with
 * DynamicReleaseManager, starts ReleaseDynamicTask, opens the personal home page and finishes. The
 * manager's state is kept in step with this screen. Its mode tracks the photo count, which bounds
 * how many more photos the picker allows. Its dirty flag is set while the screen exists, and both
 * are reset in onDestroy. Location goes from a permission request to PermissionConsumer, then
 * requestLocation, then LocationCallback. The grid adapter works on the same photos list the
 * activity submits.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.NetworkUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.DragGridView;
import com.ixdarix.whenchat.view.NetworkErrorView;
import com.zenberix.RxPermissions;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 发布动态界面
 */
public class ReleaseDynamicActivity extends BaseActivity {

    /**
     * 图片集合
     */
    private static final String PHOTOS_EXTRA = "Photos";


    /**
     * 用户id
     */
    private int userId;

    /**
     * 照片列表
     */
    private ReleaseDynamicActivity.PhotoGridAdapter photoAdapter;

    /**
     * 发布动态
     */
    private TextView releaseButton;

    /**
     * 网络异常
     */
    private NetworkErrorView networkErrorView;

    /**
     * 动态的图片
     */
    ArrayList<DynamicPhotoBean> photos = new ArrayList<DynamicPhotoBean>();

    /**
     * 地点
     */
    TextView locationText;

    /**
     * 提示
     */
    TextView locationHintText;

    /**
     * 动态内容
     */
    EditText contentEdit;

    /**
     * 是否获取地点
     */
    boolean locationEnabled;

    /**
     * 地点名称
     */
    String locationName = "";

    /**
     * 权限申请器
     */
    private RxPermissions permissionRequester;


    /**
     * 开始发布
     */
    public static void start(Context context, ArrayList<DynamicPhotoBean> photos) {
        Intent intent = new Intent(context, ReleaseDynamicActivity.class);
        intent.putParcelableArrayListExtra(PHOTOS_EXTRA, photos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        ArrayList<DynamicPhotoBean> photos = getIntent().getParcelableArrayListExtra(PHOTOS_EXTRA);
        // With no photos the activity finishes before any layout or manager state is set.
        if (photos == null || photos.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_release_dynamic);
        permissionRequester = new RxPermissions(this);

        // The dirty flag stays set for the life of this screen and is cleared in onDestroy.
        DynamicReleaseManager.getInstance().dirty = true;
        userId = PreferenceUtils.getInt(context, PrefKeys.memberIdKey);
        this.photos.addAll(photos);
        // The mode is the photo count. PickBigImageActivity allows three minus this many more, so
        // with two photos here the picker allows one more.
        DynamicReleaseManager.getInstance().setMode(this.photos.size());
        setupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Photos from a reused activity's new intent are appended to the existing ones, not
        // swapped in. The mode and the grid are then updated to match.
        ArrayList<DynamicPhotoBean> photos = intent.getParcelableArrayListExtra(PHOTOS_EXTRA);
        if (photos != null) {
            this.photos.addAll(photos);
            DynamicReleaseManager.getInstance().setMode(this.photos.size());
            if (photoAdapter != null) {
                photoAdapter.setPhotos(this.photos);
            }
        }
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        releaseButton = (TextView) findViewById(R.id.tvDynamicRelease);
        releaseButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.etDynamicContent);
        locationText = (TextView) findViewById(R.id.tvDynamicLocation);
        locationHintText = (TextView) findViewById(R.id.tvDynamicLocationHint);
        locationText.setOnClickListener(this);
        networkErrorView = (NetworkErrorView) findViewById(R.id.networkErrorView);
        //地点权限
        requestLocationPermission();
        //更新图片列表
        DragGridView gvPhotos = (DragGridView) findViewById(R.id.dgvDynamicPics);
        // The adapter receives the activity's own list object. removePhoto and movePhoto therefore
        // change what submitDynamic and openPhotoBrowser read.
        photoAdapter = new ReleaseDynamicActivity.PhotoGridAdapter(context, photos);
        gvPhotos.setAdapter(photoAdapter);
        gvPhotos.setOnItemClickListener(new ReleaseItemClickListener(this));
    }

    /**
     * 照片适配器
     */
    public class PhotoGridAdapter extends BaseAdapter {

        final ReleaseDynamicActivity activity = ReleaseDynamicActivity.this;

        /**
         * 选中下标
         */
        private int selectedPosition = -1;

        /**
         * 上下文
         */
        private Context context;

        /**
         * 照片集
         */
        ArrayList<DynamicPhotoBean> photos;

        /**
         * 每一个照片边长
         */
        private int itemSize;

        /**
         * 构造方法
         */
        public PhotoGridAdapter(Context context, ArrayList<DynamicPhotoBean> photos) {
            this.context = context;
            this.photos = photos;
            // Three cells share the screen width minus a 72 dp margin. For example, with a width
            // of 1080 px and a margin of 216 px, each cell is (1080 − 216) / 3 = 288 px square.
            itemSize = (int) ((DisplayUtils.getScreenWidth(ReleaseDynamicActivity.this.context)
                    - DisplayUtils.dp2px(ReleaseDynamicActivity.this.context, 72.0F)) / 3.0F);
        }

        /**
         * With fewer than three photos, one extra cell is the add button. For example, two photos
         * give three cells, and position 2 is the add cell.
         */
        @Override
        public int getCount() {
            //不足3张时多显示一个添加按钮
            return photos.size() < 3 ? photos.size() + 1 : photos.size();
        }

        public DynamicPhotoBean getPhoto(int position) {
            return photos.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so no state from
            // a recycled cell carries over.
            convertView = LayoutInflater.from(context).inflate(R.layout.release_dynamic_photo_item_layout, null, false);
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.ivReleaseDynamicPhoto);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivReleaseDynamicPhotoDelete);
            ViewGroup.LayoutParams params = ivPhoto.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            ivPhoto.setLayoutParams(params);
            // The cell at selectedPosition is drawn blank, with no image and no delete button.
            if (position != selectedPosition) {
                // The position equal to the photo count is the add cell, which exists only while
                // there are fewer than three photos.
                if (position == photos.size()) {
                    //添加图片
                    ivDelete.setVisibility(View.GONE);
                    ivPhoto.setImageResource(R.drawable.release_add_selector);
                } else {
                    //显示图片及删除按钮
                    ivDelete.setVisibility(View.VISIBLE);
                    //获取图片的路径
                    String url = photos.get(position).croppedPath;
                    Glide.with(ReleaseDynamicActivity.this.context)
                            .load(url)
                            .override(itemSize, itemSize)
                            .placeholder(R.drawable.dynamic_default_img_3_4)
                            .into(ivPhoto);
                }
            } else {
                ivDelete.setVisibility(View.GONE);
                ivPhoto.setImageBitmap(null);
            }
            // The view id holds the position, tag_first marks the add cell with "Last", and
            // tag_second holds the photo count as a string, for readers of the grid's views.
            convertView.setId(position);
            // Each delete button is bound to its own position, which is why every getView call
            // rebinds it.
            ivDelete.setOnClickListener(new DeleteClickListener(this, position));
            if (position == photos.size()) {
                convertView.setTag(R.id.tag_first, "Last");
            }
            convertView.setTag(R.id.tag_second, photos.size() + "");
            return convertView;
        }

        /**
         * 设置图片资源
         */
        public void setPhotos(ArrayList<DynamicPhotoBean> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        /**
         * 设置选中图片下标
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * 清除选择
         */
        public void clearSelection() {
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        /**
         * 删除某一张图片
         */
        public void removePhoto(int position) {
            // This is an index removal; the list shrinks and later photos shift down by one.
            photos.remove(position);
            notifyDataSetChanged();
        }

        /**
         * 移动某一张图片
         */
        public void movePhoto(int oldPosition, int newPosition) {
            // Moving forward inserts after the target and then removes the old slot. For example,
            // [A,B,C] moved from 0 to 2 becomes [A,B,C,A], then [B,C,A]. Moving back inserts
            // first, then removes the shifted old slot: from 2 to 0 gives [C,A,B,C], then [C,A,B].
            if (oldPosition < newPosition) {
                photos.add(newPosition + 1, getPhoto(oldPosition));
                photos.remove(oldPosition);
            } else if (oldPosition > newPosition) {
                photos.add(newPosition, getPhoto(oldPosition));
                photos.remove(oldPosition + 1);
            }
            // selectedPosition follows the moved photo, so its new cell is the one drawn blank.
            selectedPosition = newPosition;
            notifyDataSetChanged();
        }

        /**
         * 获取图片列表
         */
        public ArrayList<DynamicPhotoBean> getPhotos() {
            return photos;
        }
    }

    /**
     * 打开图片浏览器
     */
    synchronized void openPhotoBrowser(int position) {
        // The browser receives the cropped paths in grid order, and position chooses its starting
        // page.
        ArrayList<String> photoPaths = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            photoPaths.add(photos.get(i).croppedPath);
        }
        PictureBrowseActivity.start(this, photoPaths, position);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvDynamicRelease:
                //发布动态
                releaseDynamic();
                break;
            case R.id.tvDynamicLocation:
                //显示地址
                toggleLocation();
                break;
        }
    }

    /**
     * 发布“动态”
     */
    private void releaseDynamic() {
        // When offline, only the network error view slides in, and the release button stays
        // enabled.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkErrorView.playSlideAnimation();
            return;
        }
        // The button is disabled before the dialog or the submit, so further taps on it have no
        // effect.
        releaseButton.setEnabled(false);
        // The preference defaults to true, so when it has never been written the release shows the
        // notice dialog instead of submitting at once.
        if (PreferenceUtils.getBoolean(context, PrefKeys.firstReleaseDynamicKey, true)) {
            //先弹出提示框
            showLocationNotice();
        } else {
            submitDynamic();
        }
    }

    /**
     * 开始上传该动态
     */
    final void submitDynamic() {
        DynamicInfo bean = new DynamicInfo();
        // The id is a random UUID with its hyphens removed and uppercased, giving 32 hex
        // characters.
        bean.dynamicId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        bean.userId = userId;
        bean.images = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            DynamicImage image = new DynamicImage();
            image.path = photos.get(i).croppedPath;
            bean.images.add(image);
        }
        bean.content = contentEdit.getText().toString();
        bean.nickName = PreferenceUtils.getString(context, PrefKeys.nickNameKey);
        bean.iconImage = PreferenceUtils.getString(context, PrefKeys.iconImage2Key);
        // With location on and no name found, the location is "WhenChat". With location on and a
        // name, it is that name. With location off, it is empty and showLocation is 0.
        bean.location = locationEnabled ? StringUtils.isEmpty( locationName) ? "WhenChat" : locationName : "";
        bean.showLocation = locationEnabled ? 1 : 0;
        bean.likeCount = 0;
        bean.releaseTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        //动态管理器
        DynamicReleaseManager.getInstance().addDynamicInfo(bean);
        //发布动态
        ReleaseDynamicTask task = new ReleaseDynamicTask(context);
        task.execute(bean);
        //跳转至个人主页
        PersonalHomepageActivity.open(context, userId);
        finish();
    }

    /**
     * 弹出发布提示框
     */
    private void showLocationNotice() {
        CommonDialog dialog = new CommonDialog(context)
                .setMessage(R.string.wc_dynamic_release_point)
                .setRightButton(R.string.wc_i_know, new ReleaseClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 是否增加地址信息
     */
    private void toggleLocation() {
        // Turning location off clears the flag through showLocationHint and changes the label.
        // Turning it on again goes through the permission request.
        if (locationEnabled) {
            //手动关闭定位功能
            showLocationHint();
            locationText.setText(R.string.wc_hide_location);
        } else {
            requestLocationPermission();
        }
    }

    /**
     * 关闭定位并显示提示
     */
    final void showLocationHint() {
        locationEnabled = false;
        locationHintText.setVisibility(View.VISIBLE);
        // The hint is hidden by a runnable posted on the hint view after 3000 ms.
        locationHintText.postDelayed(new HideLocationHintRunnable(this), 3000);
    }

    /**
     * 申请定位权限
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        //检查权限
        permissionRequester.request(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new PermissionConsumer(this));
    }

    /**
     * 请求定位
     */
    final void requestLocation() {
        LocationHelper.getInstance(context).requestLocation(new LocationCallback(this));
    }

    @Override
    protected void onDestroy() {
        // The shared manager is reset to mode 0, no longer dirty, and the first ratio, so the next
        // picking session starts from defaults.
        DynamicReleaseManager.getInstance().setMode(0);
        DynamicReleaseManager.getInstance().dirty = false;
        DynamicReleaseManager.getInstance().currentRatio = DynamicReleaseManager.getInstance().ratios.get(0);
        super.onDestroy();
    }
}
