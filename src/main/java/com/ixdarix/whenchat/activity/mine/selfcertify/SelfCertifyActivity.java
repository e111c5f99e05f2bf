/*
 * Drives the self-certification flow by swapping result fragments into one container. On start it
 * either shows the commit page for an existing photo passed in, or asks the server for the
 * member's status; showPage maps the status code to a page. Photos are taken through
 * CertPhotographActivity after a camera permission request, saved under a temp directory,
 * compressed and uploaded, then submitted with the chosen sample number. The fragments read
 * imagePath, sampleImageRes and certifyPending from this activity, and network results come back
 * through separate listener classes.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.view.ResultAnimView;

import image.compress.tool.ImageCompressor;
import member.CertProto;
import proto.CertificationIncreaseProto;

import java.io.File;

/**
 * 个人认证页面
 */
public class SelfCertifyActivity extends BaseFragmentActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	/**
	 * Request code for CertPhotographActivity; as a compile-time constant it can label a case in
	 * onActivityResult.
	 */
	private final int photoRequestCode = 100;
	private RequestQueue requestQueue;
	/**
	 * Permission helper whose subscription result goes to CameraPermissionConsumer.
	 */
	private com.zenberix.RxPermissions permissions;
	View loadingView;
	private View backView;
	private TextView titleView;
	ResultAnimView resultAnimView;

	int sampleIndex;
	Uri imageUri;
	public int sampleImageRes;
	final int[] sampleImages = {R.drawable.cert_1, R.drawable.cert_2,
			R.drawable.cert_3, R.drawable.cert_4, R.drawable.cert_5};//样例照片

	/**
	 * Empty means there is no photo to show; the result fragments load it only when it is
	 * non-empty.
	 */
	public String imagePath = "";// 图片路径
	// 是否需要提交认证请求
	public boolean certifyPending;

	public static void start(Context context, int sampleCode, Uri imageUri) {
		Intent starter = new Intent(context, SelfCertifyActivity.class);
		starter.putExtra("SampleImageCode", sampleCode);
		starter.putExtra("ImageUri", imageUri);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_certify);
		fragmentManager = getSupportFragmentManager();

		requestQueue = RequestManager.getInstance(context).getRequestQueue();
		permissions = new com.zenberix.RxPermissions(this);

		initViews();

		Intent intent = getIntent();
		Uri imageUri = intent.getParcelableExtra("ImageUri");
		// The extra is used only if it points at a file that still exists; otherwise the server
		// status decides the page.
		if (imageUri != null && new File(imageUri.getPath()).exists()) {
			this.imageUri = imageUri;
			imagePath = this.imageUri.getPath();
			sampleIndex = intent.getIntExtra("SampleImageCode", 1);
			// Codes outside 1..5 become 1, which keeps the array index in range; a code of 9 shows
			// cert_1.
			sampleIndex = (sampleIndex > 0 && sampleIndex <= sampleImages.length) ? sampleIndex : 1;
			sampleImageRes = sampleImages[sampleIndex - 1];
			// 显示提交认证页面
			showPage(-1);
		} else {
			// 查询用户的认证结果
			queryCertification();
		}
	}

	// 初始化视图
	private void initViews() {
		loadingView = findViewById(R.id.vLoading);

		backView = findViewById(R.id.vBack);
		titleView = (TextView) findViewById(R.id.tvTitle);
		resultAnimView = (ResultAnimView) findViewById(R.id.vResultAnim);

		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the loading view is up, so an upload in progress is not abandoned.
		// Otherwise the temp directory holding taken and compressed photos is deleted before
		// closing.
		if (loadingView.getVisibility() != View.VISIBLE) {
			clearTempDir();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the photo Uri and sample number so a capture result can still be matched after the
		// activity is re-created.
		outState.putParcelable("ImageUri", imageUri);
		outState.putInt("SampleImageCode", sampleIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imageUri = savedInstanceState.getParcelable("ImageUri");
		sampleIndex = savedInstanceState.getInt("SampleImageCode");
	}

	// 根据需要显示的页面初始化显示
	public void showPage(int certifyResult) {
		// Results can arrive after destruction, and the fragment manager is not used then.
		if (isDestroyedCompat())
			return;
		// The default title is set first so pages without their own title show it; an unknown code
		// changes the title but keeps the current fragment.
		titleView.setText(R.string.wc_self_certify_title);
		switch (certifyResult) {
			case 0: // 未认证
				titleView.setText(R.string.wc_no_cert_title);
				// commitAllowingStateLoss lets a network callback switch pages after state has
				// been saved without throwing, at the cost of the change being lost on restore.
				fragmentManager.beginTransaction().replace(R.id.vContainer, new NoCertFragment()).commitAllowingStateLoss();
				break;
			case 1: // 等待审核
				fragmentManager.beginTransaction().replace(R.id.vContainer, new CertWaitingFragment()).commitAllowingStateLoss();
				break;
			case 2: // 已通过
				fragmentManager.beginTransaction().replace(R.id.vContainer, new CertPassedFragment()).commitAllowingStateLoss();
				break;
			case 3: // 未通过
				fragmentManager.beginTransaction().replace(R.id.vContainer, new CertNotPassedFragment()).commitAllowingStateLoss();
				break;
			case 4: // 禁止认证
				fragmentManager.beginTransaction().replace(R.id.vContainer, new CertForbidFragment()).commitAllowingStateLoss();
				break;
			case -1: // 提交认证照片
				titleView.setText(R.string.wc_cert_commit_title);
				fragmentManager.beginTransaction().replace(R.id.vContainer, new CertCommitFragment()).commitAllowingStateLoss();
				break;
		}
	}

	// 查询用户的认证结果，结果回调：CertifyInfoListener
	private void queryCertification() {
		CertProto.CertQueryRequest.Builder builder =
				CertProto.CertQueryRequest.newBuilder();
		// The member is identified by AppConfig.loginState; the reply goes to CertifyInfoListener
		// or CertifyInfoErrorListener.
		builder.setMemberId(AppConfig.loginState);
		CertProto.CertQueryRequest query = builder.build();
		ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
				BaseRequest.buildUrl("MemberCertificationQuery"), new CertifyInfoListener(this),
				new CertifyInfoErrorListener(this), null);
		byteRequest.setBody(query.toByteArray());
		requestQueue.add(byteRequest);
	}

	// 提交认证信息（照片+样图编号），结果回调：SubmitCertifyListener
	public void submitCertification() {
		// Cleared before sending, so CertWaitingFragment triggers only one submission per pending
		// flag.
		certifyPending = false;
		CertificationIncreaseProto.MemberCertificationIncrease.Builder builder =
				CertificationIncreaseProto.MemberCertificationIncrease.newBuilder();
		builder.setLoginInfo(AppConfig.loginState)
				.setImagePath(imagePath)
				.setImageStyle(sampleIndex);
		CertificationIncreaseProto.MemberCertificationIncrease increase = builder.build();
		ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
				BaseRequest.buildUrl("MemberCertificationIncrease"), new SubmitCertifyListener(this),
				new SubmitCertifyErrorListener(this), null);
		byteRequest.setBody(increase.toByteArray());
		requestQueue.add(byteRequest);
	}

	// 压缩并上传图片，回调结果：PhotoUploadListener
	public void uploadPhoto() {
		// Showing the loading view also blocks onBackPressed until it is hidden.
		loadingView.setVisibility(View.VISIBLE);
		String uploadPath;
		// 上传前压缩图片
		try {
			File file = new ImageCompressor(this)
					.setDestinationDirectoryPath(getTempDir())
					.compressToFile(new File(imageUri.getPath()), System.currentTimeMillis() + ".jpg");
			uploadPath = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any compression failure falls back to uploading the original photo file.
			uploadPath = imageUri.getPath();
		}
		ClipInfo clipInfo = new ClipInfo(uploadPath, AppConfig.loginState, "CertificationClip");
		FileUploader.uploadClip(clipInfo, new PhotoUploadListener(this));
	}

	// 申请相机权限后拍照
	public void takePhoto() {
		requestCameraPermission();
	}

	// 开始拍照
	final void startCapture() {
		// Each capture gets a new file named by the current time; onActivityResult later reads its
		// path from imageUri.
		imageUri = createImageUri();
		if (imageUri != null) {
			CertPhotographActivity.start(this, imageUri.getPath(), sampleIndex, photoRequestCode);
		}
	}

	// 创建拍照保存的Uri
	private Uri createImageUri() {
		File tempDir = new File(getTempDir());
		if (!tempDir.exists())
			tempDir.mkdirs();
		// Named by System.currentTimeMillis; a leftover file with the same name is deleted first.
		File imageFile = new File(tempDir, System.currentTimeMillis() + ".jpg");
		if (imageFile.exists())
			imageFile.delete();
		return Uri.fromFile(imageFile);
	}

	// 清空临时目录
	final void clearTempDir() {
		FileUtils.deleteDirectory(getTempDir());
	}

	// 临时目录
	private String getTempDir() {
		// Lives in the app's external files directory, with a trailing separator so file names can
		// be appended directly.
		return getExternalFilesDir(null).getAbsolutePath() + File.separator
				+ "temp" + File.separator;
	}

	// 拍照回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case photoRequestCode: // 拍照
				if (resultCode == RESULT_OK) {
					// A cancelled capture leaves imagePath and the current page unchanged.
					imagePath = imageUri.getPath();
					showPage(-1);
				}
				break;
		}
	}

	// 申请相机权限
	@SuppressLint("CheckResult")
	private void requestCameraPermission() {
		permissions
				.request(Manifest.permission.CAMERA)
				.subscribe(new CameraPermissionConsumer(this));
	}
}
