/*
 * Page shown while certification is under review. It has the shared photo layout: an area three
 * fifths of the screen width, the sample drawable, and the photo at the host's imagePath. It is
 * also where a pending submission is sent: when the host's certifyPending flag is set, creating
 * this view calls submitCertification.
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

public class CertWaitingFragment extends LazyFragment {
	private SelfCertifyActivity hostActivity;
	private int photoHeight;
	private View photoArea;
	private ImageView sampleImage, photoImage;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (SelfCertifyActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Integer pixels, for example 1080 * 45 / 75 = 648; the host from onAttach is already set
		// here.
		photoHeight = DisplayUtils.getScreenWidth(hostActivity) * 45 / 75;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cert_waiting, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		photoArea = view.findViewById(R.id.vPhotoDisplayArea);
		sampleImage = (ImageView) view.findViewById(R.id.ivSample);
		photoImage = (ImageView) view.findViewById(R.id.ivPhoto);

		photoArea.getLayoutParams().height = photoHeight;
		sampleImage.setImageResource(hostActivity.sampleImageRes);
		if (StringUtils.isNotEmpty(hostActivity.imagePath)) {
			Glide.with(hostActivity)
					.load(hostActivity.imagePath)
					.into(photoImage);
		}

		// 需要时提交认证请求
		if (hostActivity.certifyPending) {
			// submitCertification clears certifyPending itself, so a later view creation of this
			// page does not send the request again.
			hostActivity.submitCertification();
		}
	}

	@Override
	public void onDetach() {
		hostActivity = null;
		super.onDetach();
	}
}
