/*
 * Shows an ad banner, a filter label and a rotating line of tips, and starts the call flow.
 * onCreate captures the context, the shared Volley queue and one RxPermissions instance, which all
 * permission requests reuse. On each onResume the fragment restores the filter label from
 * preferences, posts the ad request and fetches the call icons; onPause clears the tips and
 * cancels every pending handler task. The call button chains a camera request and then an audio
 * request through small handler classes, and the type-2 filter chains a location request,
 * positioning, reverse geocoding and an upload.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.zenberix.RxPermissions;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.ConsumeFilterType;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ServerDataManager;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.ConsumeFilterPopup;

import consumeproto.ad.ConsumeAdRequest;
import consumeproto.ad.ConsumeDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页男
 */
public class MainMaleFragment extends LazyFragment implements View.OnClickListener {

    /**
     * This field is package-private so that the helper listeners can read it. It is set from
     * getActivity in onCreate.
     */
    Context context;
    private RequestQueue requestQueue;
    private TextView filterText;
    private ImageView bannerImage;
    private ImageView callButton;
    private TextView tipsText;

    private ConsumeFilterPopup filterPopup;
    /**
     * The Handler is bound to the looper of the thread that creates the fragment. It runs the tip
     * rotation, and onPause empties it.
     */
    private Handler handler = new Handler();
    RxPermissions permissions = null;

    /**
     * A value of 0 means the offset has not been computed yet (see showFilterPopup).
     */
    int popupOffsetX = 0; //筛选弹出框X轴偏移量
    /**
     * ConsumeFilterSelectListener writes this field and locate reads it.
     */
    ConsumeFilterType consumeFilter = null; //选择的筛选项
    List<String> tips = new ArrayList<>();
    /**
     * Position in tips of the next tip to show; showNextTip advances it by one for each tip it
     * shows.
     */
    int tipIndex = 0;

    public MainMaleFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        permissions = new RxPermissions(getActivity());
        ConsumeFilterType.fetchTypes(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_male, container, false);

        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View rootView) {
        filterText = rootView.findViewById(R.id.tvConsumeFilter);
        bannerImage = rootView.findViewById(R.id.ivMainLogo);
        tipsText = rootView.findViewById(R.id.tvConsumeTips);
        callButton = rootView.findViewById(R.id.ivTabCall);

        filterText.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConsumeFilter:
                showFilterPopup();
                break;
            case R.id.ivTabCall:
                requestCameraPermission();
                break;
        }
    }

    private void showFilterPopup() {
        // The popup and its listener are built once and reused on later clicks.
        if (filterPopup == null) {
            filterPopup = new ConsumeFilterPopup(context);
            filterPopup.setOnFilterSelectedListener(new ConsumeFilterSelectListener(this));
        }
        // The offset is computed on the first show and then reused: 36 dp plus half the label
        // width, minus the popup width. For example, at 2x density with a 200 px label and a 150
        // px popup, the offset is 72 + 100 - 150 = 22 px. A result of exactly 0 is computed again
        // on each show.
        if (popupOffsetX == 0) {
            popupOffsetX = DisplayUtils.dp2px(context, 36) + filterText.getWidth()/2 - filterPopup.getWidth();
        }
        filterPopup.showAsDropDown(filterText, popupOffsetX, 0);
    }

    void updateFilterText(ConsumeFilterType filterType) {
        if (filterType != null) {
            // The type id is saved so that onResume can restore the label through the null branch.
            PreferenceUtils.putInt(context, PrefKeys.consumeFilterKey, filterType.getTypeId());
            // Language type 1 shows the type name, type 2 shows the value of getTypeIcon, and any
            // other language type shows the tag.
            int lang = DeviceUtils.getLanguageType(context);
            if (lang == 1) {
                filterText.setText(filterType.getTypeName());
            } else if (lang == 2) {
                filterText.setText(filterType.getTypeIcon());
            } else {
                filterText.setText(filterType.getTypeTag());
            }
        } else {
            // Restore path: the saved id defaults to 0, and ids 0, 2 and 1 map to the global,
            // nearby and abroad strings. Any other id leaves the current text unchanged.
            int savedType = PreferenceUtils.getInt(getActivity(), PrefKeys.consumeFilterKey, 0);
            if (savedType == 0) {
                filterText.setText(getString(R.string.wc_global));
            } else if (savedType == 2) {
                filterText.setText(getString(R.string.wc_nearby));
            } else if (savedType == 1) {
                filterText.setText(getString(R.string.wc_abroad));
            }
        }
    }

    private void requestCameraPermission() {
        // This starts the call flow: CameraPermissionResultHandler requests audio after a grant,
        // and AudioPermissionResultHandler then opens the call screen.
        permissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionResultHandler(this));
    }

    final void requestAudioPermission() {
        permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new AudioPermissionResultHandler(this));
    }

    void showPermissionDialog(String permission) {
        CommonDialog dialog = new CommonDialog(context);
        // Any permission other than CAMERA gets the audio message. Both versions of the dialog use
        // OpenCameraSettingsListener for the settings button.
        if (Manifest.permission.CAMERA.equals(permission)) {
            dialog.setMessage(R.string.wc_camera_permisson_tips);
        } else {
            dialog.setMessage(R.string.wc_audio_permission_tips);
        }
        dialog.setCancelButton();
        dialog.setRightButton(R.string.wc_goto_set, new OpenCameraSettingsListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null makes the method read the saved filter id instead of using consumeFilter.
        updateFilterText(null);
        loadAdInfo();
        ServerDataManager.getInstance().fetchConsumeChatCallIcons(context);
    }

    @Override
    public void onPause() {
        // Clearing the tips and every pending handler callback stops the 3-second rotation, so no
        // TipRotationRunnable fires while the fragment is paused.
        tips.clear();
        handler.removeCallbacksAndMessages(null);
        tipsText.setVisibility(View.GONE);
        super.onPause();
    }

    private void loadAdInfo() {
        ConsumeAdRequest.Builder builder = ConsumeAdRequest.newBuilder();
        // The request carries the client type, the device's language type and the global login
        // state, and its serialized bytes become the POST body.
        builder.setClientType("android")
                .setLanguageType(DeviceUtils.getLanguageType(context))
                .setLoginState(AppConfig.loginState);

        ConsumeAdRequest request = builder.build();
        // Success and failure go to ConsumeAdResponseListener and ConsumeAdErrorListener, each of
        // which is given this fragment.
        ConfiguredByteRequest dataRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("ConsumeADInfoBrowse"),
                new ConsumeAdResponseListener(this),
                new ConsumeAdErrorListener(this),
                null);
        dataRequest.setBody(request.toByteArray());
        requestQueue.add(dataRequest);
    }

    final void showNextTip() {

        // With no tips, the method returns without touching the view and schedules nothing.
        if (tips == null || tips.size() <= 0 ) {
            return;
        }

        // Once every tip has been shown, the method hides the line and stops, because it posts no
        // further call. With two tips, tip 0 shows at 0 s, tip 1 at 3 s, and the line hides at 6
        // s.
        if (tipIndex >= tips.size()) {
            tipsText.setVisibility(View.GONE);
            return;
        }

        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(tips.get(tipIndex));
        // The text fades in from alpha 0 to 1 over 600 ms.
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(tipsText, "alpha", 0, 1);
        objAnimator.setDuration(600);
        objAnimator.start();
        ++tipIndex;

        // Schedules the next call of this method 3000 ms later, through the handler that onPause
        // empties.
        handler.postDelayed(new TipRotationRunnable(this), 3000);
    }

    void showBanner(ConsumeDataResponse adInfo) {
        // When the image URL is empty, the image view keeps its current picture. Glide shows
        // home_bg_picture while the image loads and on error, and crops the image to fill the
        // view.
        if (StringUtils.isNotEmpty(adInfo.getImageUrl())) {
            Glide.with(context)
                    .load(adInfo.getImageUrl())
                    .placeholder(R.drawable.home_bg_picture)
                    .error(R.drawable.home_bg_picture)
                    .centerCrop()
                    .into(bannerImage);
        }

        // The click listener is replaced on every call, even when there is no image, so clicks
        // always follow the latest ad.
        bannerImage.setOnClickListener(new BannerClickListener(this, adInfo));
    }

    final void requestLocationPermission() {
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new LocationPermissionResultHandler(this));
    }

    final void locate() {
        // locate runs only after location permission is granted, so the type-2 choice is shown and
        // saved only at that point.
        updateFilterText(consumeFilter);
        // The location result goes to LocationCallbackListener, then to reverse geocoding, and
        // then to the upload.
        LocationHelper.getInstance(context).requestLocation(new LocationCallbackListener(this));
    }

    final void showLocationDialog() {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(R.string.wc_allow_location_permission);
        // The cancel listener's onClick is empty, and the right button opens the app settings.
        dialog.setLeftButton(R.string.wc_cancel, new NoOpClickListener(this));
        dialog.setRightButton(R.string.wc_goto_set, new OpenLocationSettingsListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
