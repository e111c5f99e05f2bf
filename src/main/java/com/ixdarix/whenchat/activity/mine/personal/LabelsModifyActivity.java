/*
 * Lets the user choose profile labels in a flow layout, create and delete custom labels, and send
 * the chosen set to the server. onCreate binds the views and requests the label list. Responses go
 * to separate listener classes that are each given this activity. loadLocalLabels reads the
 * labels, current selections and custom labels from UserLabelDatabase and builds one view per
 * label. The selected id and text lists are compared with the lists loaded at start to enable the
 * save button. Creating, deleting and saving each show the loading view and POST a protobuf body
 * built around AppConfig.loginState.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.notice.LongPressPopupWindow;
import com.ixdarix.whenchat.c.notice.UserLabelDatabase;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import personalproto.LabelDeleteProto;
import personalproto.LabelIncreaseProto;
import personalproto.LabelsSettingProto;
import personalproto.QueryLabelsProto;

/**
 * 功能：个人信息选择标签
 */
public class LabelsModifyActivity extends BaseActivity {

    List<UserLabel> labels = new ArrayList<>();          // 标签列表
    List<UserLabel> customLabels = new ArrayList<>();    // 自建的标签
    /**
     * selectedIds and selectedNames are what saveLabels sends. The two original lists hold what
     * the database returned at load time, and updateSaveButtonState compares the current lists
     * against them.
     */
    List<Integer> selectedIds = new ArrayList<>();          // 已选择标签的unid
    List<String> selectedNames = new ArrayList<>();         // 已选择的标签文字列表
    List<Integer> originalSelectedIds = new ArrayList<>();  // 默认已选择标签的unid
    List<String> originalNames = new ArrayList<>();         // 默认已选择的标签的文字列表
    /**
     * Null until loadLocalLabels fills it. It must be set before addLabelView draws a selected
     * label, because that method reads a colour from it.
     */
    List<Integer> selectedColors;                           // 标签底色列表，用于标签底色的选择

    int languageType;
    /**
     * Advances only for selected labels and wraps around the colour list.
     */
    int colorIndex = 0;                                     // 标签底色索引

    private RequestQueue requestQueue;                      // 网络请求工具
    /**
     * This class only reads it, in onDestroy, which dismisses it if it is still showing.
     */
    LongPressPopupWindow deletePopup;

    private View backView, saveView, bodyView, createLabelView, saveNewLabelView;
    View loadingView, labelInputLayout;
    FlowLayout flowLayout;
    EditText labelInput;

    /**
     * 供其他类调用私有的删除标签方法
     */
    static void requestDeleteLabel(LabelsModifyActivity activity, UserLabel label) {
        // Shows the loading view and sends the delete request straight away.
        activity.deleteLabel(label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labels_modify_activity);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // This value is passed to UserLabel.getText to choose the text that each label shows.
        languageType = DeviceUtils.getLanguageType(this);
        initViews();
        submitLabelsQuery();        // 请求标签列表
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        saveView = findViewById(R.id.vSave);
        bodyView = findViewById(R.id.vBody);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        createLabelView = findViewById(R.id.vCreateNewLabel);
        labelInputLayout = findViewById(R.id.vLabelInputLayout);
        saveNewLabelView = findViewById(R.id.vSaveNewLabel);
        labelInput = (EditText) findViewById(R.id.etLabelInput);

        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        createLabelView.setOnClickListener(this);
        labelInputLayout.setOnClickListener(this);
        saveNewLabelView.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once the window has focus, the measured height of the body is written into its layout
        // params, so later relayouts keep that fixed height.
        if(hasFocus){
            int heightPixels = bodyView.getHeight();
            bodyView.getLayoutParams().height = heightPixels;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            KeyboardUtils.hideKeyboard(v);
            finish();
        }
        else if (v == saveView) {
            saveLabels();
        }
        else if (v == createLabelView) {
            labelInputLayout.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(labelInput);
        }
        else if (v == labelInputLayout) {
            KeyboardUtils.hideKeyboard(labelInput);
            labelInputLayout.setVisibility(View.GONE);
            labelInput.setText("");
        }
        else if (v == saveNewLabelView) {
            // At most three custom labels are allowed. With three or more, the input is closed and
            // cleared without sending a request.
            if (customLabels.size() >= 3) {
                ToastUtils.show(context, R.string.wc_label_max_create);
                KeyboardUtils.hideKeyboard(labelInput);
                labelInputLayout.setVisibility(View.GONE);
                labelInput.setText("");
            }
            else {
                String labelText = labelInput.getText().toString().trim();
                // Text that fails StringUtils.isValidLabel closes and clears the input with no
                // message. Valid text is sent, and the input is left open here.
                if (StringUtils.isValidLabel(labelText)) {
                    createLabel(labelText);
                }
                else {
                    KeyboardUtils.hideKeyboard(labelInput);
                    labelInputLayout.setVisibility(View.GONE);
                    labelInput.setText("");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The loading view is visible while a request is in flight. Back then moves the task to
        // the background instead of finishing the activity.
        if (loadingView.getVisibility() == View.VISIBLE) {
            moveTaskToBack(true);
        }
        else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (null != deletePopup && deletePopup.isShowing()) {
            deletePopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 请求标签列表
     */
    private void submitLabelsQuery() {
        final QueryLabelsProto.QueryLabelsRequest.Builder builder = QueryLabelsProto.QueryLabelsRequest.newBuilder();
        // The query carries only the member id. The reply goes to LabelsLoadResponseListener, or
        // to LabelsLoadErrorListener on failure.
        builder.setMemberId(AppConfig.loginState);
        final QueryLabelsProto.QueryLabelsRequest queryLabels = builder.build();
        final ConfiguredByteRequest labelsRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("QueryLabels"),
                new LabelsLoadResponseListener(this),
                new LabelsLoadErrorListener(this),
                null);
        AppLogger.info(queryLabels.toString());
        labelsRequest.setBody(queryLabels.toByteArray());
        requestQueue.add(labelsRequest);
    }

    /**
     * 在子线程中处理标签
     */
    final void saveLabelsInBackground() {
        // A plain thread runs LabelsSaveRunnable off the UI thread; the thread is not tied to the
        // activity's lifecycle.
        Thread thread = new Thread(new LabelsSaveRunnable(this));
        thread.start();
    }

    final void loadLocalLabels() {
        // The colours are shuffled only the first time, so later reloads keep the same colour
        // order.
        if (null == selectedColors) {
            selectedColors = UserLabel.shuffledColors();
        }
        UserLabelDatabase labelDb = UserLabelDatabase.getInstance(this);
        // The originals and the current lists come from separate calls; updateSaveButtonState
        // compares each pair.
        originalSelectedIds = labelDb.getSelectedUnids();
        selectedIds = labelDb.getSelectedUnids();
        labels = labelDb.getUserLabels();
        // Standard labels are added first and custom labels after them, so custom labels appear at
        // the end of the flow layout.
        for (UserLabel item : labels) {
            addLabelView(item);
        }
        originalNames = labelDb.getSelectedTexts();
        selectedNames = labelDb.getSelectedTexts();
        customLabels = labelDb.getSpecialLabels();
        for (UserLabel label : customLabels) {
            addLabelView(label);
        }
    }

    /**
     * 新建标签
     */
    private void createLabel(String labelText) {
        // Showing the loading view also changes back-press behaviour until it is hidden again.
        loadingView.setVisibility(View.VISIBLE);
        final LabelIncreaseProto.LabelIncreaseRequest.Builder builder = LabelIncreaseProto.LabelIncreaseRequest.newBuilder();
        // The trimmed text is sent and also passed to LabelAddResponseListener along with this
        // activity.
        builder.setMemberId(AppConfig.loginState).setLabelText(labelText);
        final LabelIncreaseProto.LabelIncreaseRequest addLabel = builder.build();
        final ConfiguredByteRequest addLabelRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("LabelIncrease"),
                new LabelAddResponseListener(this, labelText),
                new LabelAddErrorListener(this),
                null);
        AppLogger.info(addLabel.toString());
        addLabelRequest.setBody(addLabel.toByteArray());
        requestQueue.add(addLabelRequest);
    }

    /**
     * 删除标签
     */
    private void deleteLabel(UserLabel label) {
        loadingView.setVisibility(View.VISIBLE);
        final LabelDeleteProto.LabelDeleteRequest.Builder builder = LabelDeleteProto.LabelDeleteRequest.newBuilder();
        // The label to delete is identified by its text in the current language type; no id is
        // sent.
        builder.setMemberId(AppConfig.loginState).setLabelText(label.getText(languageType));
        final LabelDeleteProto.LabelDeleteRequest deleteRequest = builder.build();
        final ConfiguredByteRequest deleteLabelRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("LabelDelete"),
                new LabelDeleteResponseListener(this, label),
                new LabelDeleteErrorListener(this),
                null);
        AppLogger.info(deleteRequest.toString());
        deleteLabelRequest.setBody(deleteRequest.toByteArray());
        requestQueue.add(deleteLabelRequest);
    }

    /**
     * 保存选择的标签
     */
    private void saveLabels() {
        loadingView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(labelInput);
        final LabelsSettingProto.LabelsSettingRequest.Builder builder = LabelsSettingProto.LabelsSettingRequest.newBuilder();
        // Both the selected ids and the selected texts are sent, each in its list order.
        builder.setMemberId(AppConfig.loginState).addAllLabelIds(selectedIds).addAllLabelTexts(selectedNames);
        final LabelsSettingProto.LabelsSettingRequest saveLabel = builder.build();
        final ConfiguredByteRequest saveLabelRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("LabelsSetting"),
                new LabelSaveResponseListener(this),
                new LabelSaveErrorListener(this),
                null);
        AppLogger.info(saveLabel.toString());
        saveLabelRequest.setBody(saveLabel.toByteArray());
        requestQueue.add(saveLabelRequest);
    }

    /**
     * 向FlowLayout中添加标签
     */
    final void addLabelView(UserLabel label) {
        // Inflating with a null parent drops the item's root layout params, so explicit
        // MarginLayoutParams are supplied when the view is added.
        View labelView = LayoutInflater.from(context).inflate(R.layout.labels_modify_item, null);
        // The tag stores the label so that code given only the view can find it.
        labelView.setTag(label);
        TextView textView = (TextView) labelView.findViewById(R.id.tvLabelText);
        textView.setText(label.getText(languageType));
        // A selected value of 1 means the label is drawn as selected. It takes the next colour in the cycle.
        // For example, with 5 colours the index runs 0 to 4 and then back to 0.
        if (label.selected == 1) {
            textView.setTextColor(Color.WHITE);
            textView.getBackground().setColorFilter(selectedColors.get(colorIndex), PorterDuff.Mode.SRC_IN);
            colorIndex = (colorIndex + 1) % selectedColors.size();
            labelView.findViewById(R.id.vSelectedFlag).setVisibility(View.VISIBLE);
        }
        else {
            // Unselected labels get dark text on the standard background drawable and do not use a
            // colour from the cycle.
            textView.setTextColor(0xFF22242A);
            textView.setBackgroundResource(R.drawable.personal_homepage_advantage_table);
        }
        // Each view gets its own click and long-click listener, each bound to this activity.
        labelView.setOnClickListener(new LabelClickListener(this));
        labelView.setOnLongClickListener(new LabelLongClickListener(this));
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.addView(labelView, layoutParams);
    }

    /**
     * 判断已选择标签是否有变化，并改变保存键可点击状态
     */
    final void updateSaveButtonState() {
        // Ids count as changed when the sizes differ, or when the current list lacks one of the
        // originals. For example, original [3, 5] with current [5, 3] is unchanged, but current
        // [3, 7] is changed. Two empty lists count as unchanged. The texts are checked the same
        // way.
        boolean unIdChanged = selectedIds.size() != originalSelectedIds.size()
                || (selectedIds.size() != 0 && !selectedIds.containsAll(originalSelectedIds));
        boolean unTextChanged = selectedNames.size() != originalNames.size()
                || (selectedNames.size() != 0 && !selectedNames.containsAll(originalNames));
        // Saving is enabled when either the ids or the texts differ from what was loaded.
        saveView.setEnabled(unIdChanged || unTextChanged);
    }

}
