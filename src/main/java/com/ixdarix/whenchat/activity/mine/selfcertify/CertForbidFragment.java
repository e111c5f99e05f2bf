/*
 * Page shown when certification is forbidden. Like the other result pages, it sizes the photo area
 * and shows the host's sample and taken photo. It also adds an HTML-formatted tip whose tap opens
 * FeedbackActivity. The host is cached in onAttach and cleared in onDetach.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.activity.mine.FeedbackActivity;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

public class CertForbidFragment extends LazyFragment implements View.OnClickListener {
	private SelfCertifyActivity hostActivity;
	private int photoHeight;
	private View photoArea;
	private TextView linkView;
	private ImageView sampleImage, photoImage;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hostActivity = (SelfCertifyActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Three fifths of the screen width in integer pixels; for a 720 px wide screen, 720 * 45 /
		// 75 = 432 px.
		photoHeight = DisplayUtils.getScreenWidth(hostActivity) * 45 / 75;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cert_forbid, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		photoArea = view.findViewById(R.id.vPhotoDisplayArea);
		sampleImage = (ImageView) view.findViewById(R.id.ivSample);
		photoImage = (ImageView) view.findViewById(R.id.ivPhoto);
		linkView = (TextView) view.findViewById(R.id.tvLink);

		photoArea.getLayoutParams().height = photoHeight;
		sampleImage.setImageResource(hostActivity.sampleImageRes);
		// Glide is tied to the host activity, and loading is skipped for an empty path.
		if (StringUtils.isNotEmpty(hostActivity.imagePath)) {
			Glide.with(hostActivity)
					.load(hostActivity.imagePath)
					.into(photoImage);
		}
		// The tip string resource is parsed as HTML so its markup renders as styled text in the
		// view.
		linkView.setText(Html.fromHtml(getString(R.string.wc_cert_forbid_tips_2)));
		linkView.setOnClickListener(this);
	}

	@Override
	public void onDetach() {
		hostActivity = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		if (v == linkView) {
			startActivity(new Intent(hostActivity, FeedbackActivity.class));
			// The certification page closes as the feedback page opens, so going back from
			// feedback does not return here.
			hostActivity.finish();
		}
	}
}
