/*
 * Page shown when a taken photo is waiting to be submitted. It sizes the photo area from the
 * screen width and shows the host's sample drawable beside the photo at the host's imagePath. The
 * commit and retake buttons go to SelfCertifyActivity's uploadPhoto and takePhoto. The host
 * reference is held from onAttach to onDetach, and every member reads from it.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

public class CertCommitFragment extends LazyFragment implements View.OnClickListener {
	private SelfCertifyActivity hostActivity;
	private int photoHeight;
	private View photoArea, commitButton, takePhotoButton;
	private ImageView sampleImage, photoImage;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (SelfCertifyActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has already run, so the host is set. The height is three fifths of the screen
		// width, multiplied before dividing so integer division loses less; a 1080 px wide screen
		// gives 1080 * 45 / 75 = 648 px.
		photoHeight = DisplayUtils.getScreenWidth(hostActivity) * 45 / 75;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cert_commit, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		photoArea = view.findViewById(R.id.vPhotoDisplayArea);
		sampleImage = (ImageView) view.findViewById(R.id.ivSample);
		photoImage = (ImageView) view.findViewById(R.id.ivPhoto);
		commitButton = view.findViewById(R.id.vCommit);
		takePhotoButton = view.findViewById(R.id.vTakePhoto);

		photoArea.getLayoutParams().height = photoHeight;
		sampleImage.setImageResource(hostActivity.sampleImageRes);
		// With an empty path, the photo view keeps whatever the layout gives it.
		if (StringUtils.isNotEmpty(hostActivity.imagePath)) {
			Glide.with(hostActivity)
					.load(hostActivity.imagePath)
					.into(photoImage);
		}

		commitButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		hostActivity = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		if (v == commitButton) {
			hostActivity.uploadPhoto();
		} else if (v == takePhotoButton) {
			hostActivity.takePhoto();
		}
	}
}
