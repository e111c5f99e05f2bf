/*
 * Full-screen capture page for the certification photo. A caller starts it for a result with a
 * save path and a sample code. The camera runs between onResume and onPause, CameraEventCallback
 * marks it ready once it opens, and the OK button takes one picture. The captured JPEG is mirrored
 * or rotated as needed and written to the given path. The page then finishes with RESULT_OK and no
 * result data, so the caller reads the file at the path it supplied.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.cameraview.CameraView;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ImageUtils;

import java.io.ByteArrayOutputStream;

public class CertPhotographActivity extends BaseActivity {
	private final int[] sampleImages = {R.drawable.cert_1, R.drawable.cert_2,
			R.drawable.cert_3, R.drawable.cert_4, R.drawable.cert_5};
	private View closeButton, okButton;
	private ImageView sampleView;
	private int sampleIndex;// 要显示的样图编号，必须是1,2,3,4,5中其一
	boolean cameraReady = false;
	private CameraView cameraView;
	private String savePath = "";// 拍照保存路径

	/**
	 * Built at field initialization with this activity, so camera events can set cameraReady and
	 * call saveCapturedPhoto.
	 */
	private CameraView.Callback cameraCallback = new CameraEventCallback(this);

	/**
	 * 启动此界面
	 *
	 * @param context    上下文
	 * @param savePath   保存拍照结果的路径
	 * @param sampleCode 样式代码，必须是1,2,3,4,5中其一
	 * @param requestId  请求标识，调用 startActivityForResult()时使用
	 */
	public static void start(Context context, String savePath, int sampleCode, int requestId) {
		Intent starter = new Intent(context, CertPhotographActivity.class);
		starter.putExtra("SavePath", savePath);
		starter.putExtra("SampleImageCode", sampleCode);
		((Activity) context).startActivityForResult(starter, requestId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cert_photograph_activity);

		Intent intent = getIntent();
		savePath = intent.getStringExtra("SavePath");

		sampleIndex = intent.getIntExtra("SampleImageCode", 1);
		// Codes outside 1..5 fall back to 1: a code of 0 or 6 shows cert_1, while 3 shows cert_3.
		sampleIndex = (sampleIndex > 0 && sampleIndex <= sampleImages.length) ? sampleIndex : 1;
		AppLogger.info("savePath=" + savePath);

		initViews();
	}

	// 初始化视图
	private void initViews() {
		closeButton = findViewById(R.id.vClose);
		closeButton.setOnClickListener(this);

		sampleView = (ImageView) findViewById(R.id.ivSample);
		sampleView.setImageResource(sampleImages[sampleIndex - 1]);

		okButton = findViewById(R.id.vOk);
		okButton.setOnClickListener(this);

		// 相机视图
		cameraView = (CameraView) findViewById(R.id.cameraView);
		cameraView.addCallback(cameraCallback);
	}

	// 保存已拍的照片
	@SuppressLint("CheckResult")
	final void saveCapturedPhoto(final CameraView cameraView, final byte[] data) {
		// Nothing is written and the page stays open when there is no frame.
		if (cameraView == null || data == null || data.length == 0) {
			return;
		}
		Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		Matrix matrix = new Matrix();

		if (cameraView.getFacing() == 1) {
			// 前置摄像头需要镜像
			matrix.postScale(-1f, 1f);
		}
		if (rawBitmap.getWidth() > rawBitmap.getHeight()) {
			// 宽大于高时旋转90度
			matrix.postRotate(90);
		}
		// Mirroring is applied before rotation; a 1920x1080 frame comes out as 1080x1920, and
		// filtering smooths the transformed pixels.
		Bitmap capturedBitmap = Bitmap.createBitmap(rawBitmap, 0, 0,
				rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

		ImageUtils.writeBytesToFile(savePath, outputStream.toByteArray());

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == okButton) {
			if (cameraView != null && cameraReady) {
				// Cleared before the shot so repeated taps are ignored until the camera opens
				// again.
				cameraReady = false;
				cameraView.takePicture();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cameraView != null)
			cameraView.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (cameraView != null)
			cameraView.stop();
	}
}
