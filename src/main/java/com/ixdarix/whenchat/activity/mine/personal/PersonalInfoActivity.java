/*
 * Profile screen for the logged-in member, showing avatar, nickname, gender, age, height, weight
 * and, for non-male members, personality labels. onCreate fills avatar, nickname and gender from
 * preferences. Every onResume posts a QueryDynamicInfo request whose reply goes to
 * PersonalInfoLoadListener. Rows open edit activities, picker dialogs or a can-modify-gender
 * query. submitPersonInfo and applyModifiedValue are package-visible for the helper listeners;
 * applyModifiedValue treats type 1 as birthday, 2 as height and 3 as weight. Local broadcasts for
 * nickname and icon changes refresh those two rows from preferences.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.view.BirthDatePickerDialog;
import com.ixdarix.whenchat.view.FlowLayout;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import personpb.homepage.PersonHomepageInfo;
import personpb.homepage.PersonHomepageQuery;
import proto.CanModifyGenderQueryProto;
import proto.PersonInfoModifyProto;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseActivity {
    Context context;

    /**加载中...*/
    View loadingView;
    private View backView;

    /**头像*/
    private View userIconView;
    private ImageView userIconImage;

    /**昵称*/
    private View nicknameView;
    TextView nicknameText;

    /**性别*/
    private View genderView;
    TextView genderText;

    /**年龄*/
    private View ageView; 
    private TextView ageText;
    /**生日*/
    String birthday = "1993-01-01";
    /**
     * Each picker dialog is kept in a field only so onDestroy can dismiss it; a new one is built
     * on every click.
     */
    private BirthDatePickerDialog birthdayDialog;

    /**身高*/
    private View statureView;
    private TextView statureText;
    /**身高*/
    private int height = 160;
    private HeightPickerDialog statureDialog;

    /**体重*/
    private View weightView;
    private TextView weightText;
    /**体重（kg）*/
    private int weightKg = 50;
    private WeightPickerDialog weightDialog;

    /**个性标签*/
    private View personalStrengthView;
    private FlowLayout personalStrengthFlow;

    private RequestQueue requestQueue;

    /**消息广播管理器*/
    private LocalBroadcastManager localBroadcastManager;

    /**防止网络请求重复发出*/
    boolean queryPending;

    /**接收广播的回调方法
     */
    private BroadcastReceiver receiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions re-read the new value from preferences, not from the intent, so the
            // sender has to save it before broadcasting.
            if (intent != null) {
                String action = intent.getAction();
                if ("WCActionModifyNickName".equals(action)) {
                    nicknameText.setText(PreferenceUtils.getString(PersonalInfoActivity.this.context, PrefKeys.nickNameKey));
                }else if ("WCActionModifyIconImage".equals(action)) {
                    loadUserIcon(PreferenceUtils.getString(PersonalInfoActivity.this.context, PrefKeys.iconImage1Key));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personal_info);
        context = PersonalInfoActivity.this;

        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WCActionModifyNickName");
        intentFilter.addAction("WCActionModifyIconImage");
        // Registered here and removed in onDestroy, so updates are still received while an edit
        // activity is on top of this one.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);//广播注册

        loadingView = findViewById(R.id.vLoading);

        backView = findViewById(R.id.vBack);

        userIconView = findViewById(R.id.vUserIcon);
        userIconImage = findViewById(R.id.ivUserIcon);

        nicknameView = findViewById(R.id.vNickname);
        nicknameText = findViewById(R.id.tvNickname);

        genderView = findViewById(R.id.vGender);
        genderText = findViewById(R.id.tvGender);

        ageView = findViewById(R.id.vAge);
        ageText = findViewById(R.id.tvAge);

        statureView = findViewById(R.id.vStature);
        statureText = findViewById(R.id.tvStature);

        weightView = findViewById(R.id.vWeight);
        weightText = findViewById(R.id.tvWeight);

        personalStrengthView = findViewById(R.id.vPersonalStrength);
        personalStrengthFlow = findViewById(R.id.flowPersonalStrength);

        backView.setOnClickListener(this);

        userIconView.setOnClickListener(this);

        nicknameView.setOnClickListener(this);

        genderView.setOnClickListener(this);

        ageView.setOnClickListener(this);

        statureView.setOnClickListener(this);

        weightView.setOnClickListener(this);

        personalStrengthView.setOnClickListener(this);

        // Shows cached values immediately; queryPersonInfo in onResume then overwrites the
        // birthday, height, weight and labels with server data.
        loadProfile();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }else if (v == userIconView) {
            startActivity(new Intent(context, UserIconModifyActivity.class));
        }else  if (v == nicknameView) {
            startActivity(new Intent(context, NickNameModifyActivity.class));
        }else if (v == genderView) {
            // Gender is not edited directly: the server is asked first whether it may change.
            queryCanModifyGender();
        }else if (v == ageView) {
            showBirthdayPicker();
        }else if (v == statureView) {
            showStaturePicker();
        }else if (v == weightView) {
            showWeightPicker();
        }else if (v == personalStrengthView) {
            startActivity(new Intent(context, LabelsModifyActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the edit screens, so their changes show
        // here. queryPending keeps overlapping calls from sending a second request.
        queryPersonInfo();
    }

    /**
     * 更新生日
     */
    private void showBirthdayPicker() {
        // Fallback date. Every failure in the try happens before day is assigned, so the catch
        // only needs to reset year and month. For example, a stored "1990-07" has no third part
        // and opens the picker at 1993-1-1.
        int year = 1993, month = 1, day = 1;
        try {
            String[] items = birthday.split("-");
            year = NumberUtils.parseInt(items[0]);
            month = NumberUtils.parseInt(items[1]);
            day = NumberUtils.parseInt(items[2]);
        } catch (Exception e) {
            birthday = "1993-01-01";
            year = 1993;
            month = 1;
        }
        birthdayDialog = new BirthDatePickerDialog(this, year, month, day);
        // The listener receives the activity so a picked date can be submitted through it.
        birthdayDialog.setListener(new BirthdayPickedListener(this));
        birthdayDialog.show();
    }

    /**
     * 更新身高
     */
    private void showStaturePicker() {
        // Seeded with the last positive height applied, or 160 before any.
        statureDialog = new HeightPickerDialog(this, height);
        statureDialog.setHeightPickedCallback(new HeightPickedListener(this));
        statureDialog.show();
    }

    /**
     * 更新体重
     */
    private void showWeightPicker() {
        // Seeded with the last positive weight applied, or 50 before any.
        weightDialog = new WeightPickerDialog(this, weightKg);
        weightDialog.setConfirmListener(new WeightPickedListener(this));
        weightDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        // Showing dialogs are dismissed before the activity is destroyed so their windows are not
        // left attached to a dead activity.
        if (birthdayDialog != null && birthdayDialog.isShowing()) {
            birthdayDialog.dismiss();
        }
        if (statureDialog != null && statureDialog.isShowing()) {
            statureDialog.dismiss();
        }
        if (weightDialog != null && weightDialog.isShowing()) {
            weightDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 加载个人资料
     */
    private void loadProfile() {
        String userIconImage = PreferenceUtils.getString(this, PrefKeys.iconImage1Key);
        String userNickName = PreferenceUtils.getString(this, PrefKeys.nickNameKey);
        // Any stored value other than 1 is shown as female and reveals the label row.
        int gender = PreferenceUtils.getInt(this, PrefKeys.genderKey);
        loadUserIcon(userIconImage);
        nicknameText.setText(userNickName);
        if (gender == 1) {
            genderText.setText(R.string.wc_male);
            personalStrengthView.setVisibility(View.GONE);
        } else {
            genderText.setText(R.string.wc_female);
            personalStrengthView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询动态个人资料
     */
    private void queryPersonInfo() {
        // Only this method sets the flag, and while it is true every later call returns at once,
        // so it has to be cleared elsewhere before a later resume can query again.
        if (!queryPending) {
            queryPending = true;
        }else{
            return;
        }
        PersonHomepageQuery.Builder b = PersonHomepageQuery.newBuilder();
        // Queries the logged-in member's own record, so no viewer is sent.
        b.setPersonId(AppConfig.loginState);
        PersonHomepageQuery message = b.build();
        // Both listeners receive the activity to update its views from the reply.
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("QueryDynamicInfo"), new PersonalInfoLoadListener(this), new PersonalInfoLoadErrorListener(this), null);
        request.setBody(message.toByteArray());
        requestQueue.add(request);
    }

    /**
     * 加载用户头像
     */
    final void loadUserIcon(String iconUrl) {
        // A failing load shows the default head image; the bitmap is drawn through
        // RoundedBitmapImageViewTarget.
        Glide.with(this).load(iconUrl).asBitmap().centerCrop().placeholder(R.drawable.common_head_bg)
                .error(R.drawable.common_head_bg).into(new RoundedBitmapImageViewTarget(userIconImage));
    }

    /**
     * 显示个性标签，如果是女生则显示标签条目
     */
    final void showPersonalStrength(PersonHomepageInfo personalMessage) {
        if (personalMessage.getBaseInfo() != null) {
            // Gender 1 hides the whole label row; any other gender rebuilds the labels from
            // scratch.
            if (personalMessage.getBaseInfo().getGender() == 1) {
                personalStrengthView.setVisibility(View.GONE);
            }else{
                personalStrengthView.setVisibility(View.VISIBLE);
                personalStrengthFlow.removeAllViews();
                List<String> labels = personalMessage.getPersonalStrengthList();
                // An empty list hides only the flow, so the row stays visible and can still be
                // tapped to open the label editor.
                if (labels == null || labels.size() == 0) {
                    personalStrengthFlow.setVisibility(View.GONE);
                }else{
                    // The palette is shuffled once and reused, so colors stay stable across
                    // refreshes while this activity lives.
                    if (labelColors == null) {
                        labelColors = UserLabel.shuffledColors();
                    }
                    /**label条目索引*/
                    labelIndex = 0;

                    for (String label : labels) {
                        View labelItem = LayoutInflater.from(context).inflate(R.layout.personal_info_labels_item, null);
                        TextView labelText = labelItem.findViewById(R.id.tvLabelText);
                        labelText.setText(label);
                        // SRC_IN replaces the background's colors with the label color while
                        // keeping its shape.
                        labelText.getBackground().setColorFilter(labelColors.get(labelIndex), PorterDuff.Mode.SRC_IN);

                        // Cycles the palette: with n colors, label n+1 gets the first color again.
                        labelIndex = (labelIndex + 1) % labelColors.size();
                        personalStrengthFlow.addView(labelItem, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    }
                    personalStrengthFlow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /****************************************************修改性别******************************************************************************************/
    /**
     * 查询性别是否可修改
     */
    private void queryCanModifyGender() {
        // Shows loading before the CanModifyGenderQuery; the answer goes to
        // PersonalInfoCheckListener.
        loadingView.setVisibility(View.VISIBLE);

        CanModifyGenderQueryProto.Request.Builder b = CanModifyGenderQueryProto.Request.newBuilder();
        b.setMemberId(AppConfig.loginState);
        CanModifyGenderQueryProto.Request message = b.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest (Request.Method.POST, BaseRequest.buildUrl("CanModifyGenderQuery"), new PersonalInfoCheckListener(this), new PersonalInfoCheckErrorListener(this), null);
        request.setBody(message.toByteArray());
        requestQueue.add(request);
    }

    /****************************************************修改生日，身高，体重******************************************************************************************/
    /**
     * 提交修改个人信息
     */
    final void submitPersonInfo(String modifyValue, int modifyType) {
        loadingView.setVisibility(View.VISIBLE);

        PersonInfoModifyProto.Request.Builder b = PersonInfoModifyProto.Request.newBuilder();
        b.setMemberId(AppConfig.loginState).setModifyValue(modifyValue).setModifyType(modifyType);
        PersonInfoModifyProto.Request message = b.build();

        // The built message goes to the success listener as well, so it has the type and value
        // that were sent.
        ConfiguredByteRequest request = new ConfiguredByteRequest (Request.Method.POST, BaseRequest.buildUrl("PersonInfoModify"), new PersonalInfoUpdateListener(this, message), new PersonalInfoErrorListener(this), null);
        AppLogger.info(message.toString());
        request.setBody(message.toByteArray());
        requestQueue.add(request);
    }

    /**
     * 应用更改的个人信息
     */
    final void applyModifiedValue(int modifyType, String modifyValue) {
        // Any type other than 1, 2 or 3 changes nothing.
        switch (modifyType){
            case 1:
                try{
                    // A value that cannot be split and parsed is swallowed by the empty catch,
                    // leaving age and birthday as they were.
                    String[] items = modifyValue.split("-");
                    int birthYear = NumberUtils.parseInt(items[0]);
                    // Birth years before 1910 blank the age and keep the previous birthday for the
                    // picker.
                    if (birthYear < 1910){
                        ageText.setText("");
                    }else{
                        birthday = modifyValue;
                        // Age is the current year minus the birth year, so month and day are
                        // ignored. Someone whose birthday has not yet come this year is shown one
                        // year older.
                        ageText.setText("" + (Calendar.getInstance().get(Calendar.YEAR) - birthYear));
                    }
                }catch (Exception e){ }
                break;
            case 2:
                int height = NumberUtils.parseInt(modifyValue);
                // Zero or negative heights blank the text and keep the previous height for the
                // picker.
                if (height <= 0) {
                    statureText.setText("");
                }else{
                    this.height = height;
                    statureText.setText(this.height + "cm");
                }
                break;
            case 3:
                int weight = NumberUtils.parseInt(modifyValue);
                // Same rule as height: a non-positive weight blanks the text and keeps weightKg.
                if (weight <= 0) {
                    weightText.setText("");
                }else{
                    weightKg = weight;
                    weightText.setText(weightKg + "kg");
                }
                break;
        }
    }

    /**标签背景颜色*/
    private List<Integer> labelColors;

    /**label条目索引*/
    private int labelIndex = 0;

    /**
     * Pads to at least two digits, so 7 formats as "07".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
}
