/*
 * First page for a user with no certification: it shows the host's sample drawable and sends the
 * take-photo tap to SelfCertifyActivity.takePhoto, which asks for camera permission first.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;

public class NoCertFragment extends LazyFragment implements View.OnClickListener {
	private SelfCertifyActivity hostActivity;
	private View takePhotoButton;
	private ImageView sampleImage;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (SelfCertifyActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_no_cert, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		takePhotoButton = view.findViewById(R.id.vTakePhoto);
		takePhotoButton.setOnClickListener(this);

		sampleImage = (ImageView) view.findViewById(R.id.ivSample);
		sampleImage.setImageResource(hostActivity.sampleImageRes);
	}

	@Override
	public void onDestroy() {
		// Unlike the other certification pages, this one drops the host in onDestroy rather than
		// onDetach.
		hostActivity = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == takePhotoButton) {
			// The host handles the permission request and the capture flow from here.
			hostActivity.takePhoto();
		}
	}
}
