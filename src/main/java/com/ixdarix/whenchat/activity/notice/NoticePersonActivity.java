/*
 * Runs the one-to-one chat screen for a single person id. It checks the launch extras, pages
 * stored notices from NoticeManager into a RecyclerView through a background task and a Handler,
 * and sends text and images through a NoticeSender bound to that person. Broadcast receivers and
 * many small listener classes call back into the package-private fields and methods here, so those
 * fields are state shared across the package. Translation, memo name, blacklist, friend removal,
 * report and VIP check each build a protobuf request, POST its bytes with ConfiguredByteRequest to
 * a named endpoint on the shared Volley queue, and hand the outcome to their own listeners.
 * Gallery and camera actions first request a permission; onActivityResult then compresses the
 * chosen image and sends it.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallReportDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.zenberix.RxPermissions;
import friend.FriendDecreaseProto;
import member.BlackListProto;
import member.VipStateProto;
import report.ReportProto;
import friendproto.MemoNameModifyProtos;
import translate.TranslateProto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私聊天窗
 */

public class NoticePersonActivity extends BaseActivity implements View.OnTouchListener {

    View loadingView, bodyView, moreView, sendView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView titleView;
    EditText inputView;
    NoticeEmojiModule emojiModule;
    private View backView, pictureView,photographView, videoView;
    private CheckBox emojiCheckBox;

    /**
     * keyboardHeight is only read in this class; while it is 0, onTouch leaves the body layout
     * unchanged. personId is the chat partner and is replaced when a new intent names a different
     * person.
     */
    int unusedCount, keyboardHeight, personId;
    /**
     * Codes for messages handled by NoticePersonHandlerCallback; in this class only
     * MESSAGE_NOTICE_LOADED is posted, by LoadNoticesTask, with the loaded page as the message
     * object.
     */
    final int MESSAGE_NOTICE_LOADED = 100, MESSAGE_NOTICE_RECEIVED = 101,
            MESSAGE_NOTICE_SENT = 102, MESSAGE_NOTICE_UPDATED = 103, MESSAGE_NOTICE_CLEARED = 104;
    /**
     * Upper bound on how many notices one LoadNoticesTask run asks the store for.
     */
    final int PAGE_SIZE = 20;

    NoticeManager noticeStore;
    String noticePersonNickname, noticePersonIconImage, noticePersonRemarkName;
    /**
     * The list the adapter renders; the item at index 0 supplies the paging cursor for the next
     * load.
     */
    List<NoticeDetail> notices;
    NoticeAdapter noticeAdapter;

    NoticeSender messageSender;
    /**
     * Built when the activity object is constructed on the main thread, so messages sent from
     * LoadNoticesTask's background thread are handled on the UI thread.
     */
    Handler messageHandler = new Handler(new NoticePersonHandlerCallback(this));
    private RequestQueue requestQueue;

    private NoticePersonMoreDialog personMenuDialog;
    FriendMemoDialog moreDialog;
    private CommonDialog confirmDialog;
    private CallReportDialog callDialog;
    /**
     * sortKey of the notice at index 0 of notices, or null when nothing is loaded, which asks the
     * store for the first page.
     */
    String pageCursor;

    /**
     * photoUri and photoPath are set by createPhotoUri just before the camera starts and read back
     * when its result arrives, so both survive recreation through the saved instance state.
     */
    private Uri photoUri;
    private String photoPath;
    private RxPermissions permissionHelper;
    /**
     * These codes tag both the permission requests and the activity results, so each permission
     * listener knows which action to start once access is granted.
     */
    private final int REQUEST_PICK_IMAGE = 1, REQUEST_TAKE_PHOTO = 2, REQUEST_TAKE_VIDEO = 3;

    private NoticeReceiverManager receiverManager;

    /**
     * 打开私聊
     *
     * @param nickname 人物昵称
     */
    public static void open(Context context, int personId, String nickname, String iconImage) {
        // loadIntentExtras reads these same keys back. A PersonID at or below 100000, or one equal
        // to the logged-in id, makes the new activity finish at once.
        Intent intent = new Intent(context, NoticePersonActivity.class);
        intent.putExtra("PersonID", personId);
        intent.putExtra("PersonNickName", nickname);
        intent.putExtra("PersonIconImage", iconImage);
        context.startActivity(intent);
    }

    private void registerNoticeReceivers() {
        // NoticeReceiverManager sends WC4ActionNoticeReceive to a Context-registered receiver at
        // levelMid priority and the other four actions to LocalBroadcastManager; every one of them
        // reaches NoticeBroadcastReceiver.
        String[] actions = new String[]{"WC4ActionNoticeReceive", "WCActionNoticeSend", "WCActionNoticeUpdate",
                "WCActionNoticeClear", "WCActionPersonInfoUpdate"};
        receiverManager = new NoticeReceiverManager(this, new NoticeBroadcastReceiver(this));
        receiverManager.register(actions, BroadcastPriorities.levelMid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadIntentExtras returns true on failure, so the activity finishes without binding views
        // or registering receivers; onDestroy's null checks cover this path.
        if (loadIntentExtras(getIntent())) finish();
        else {
            setContentView(R.layout.notice_person_activity);
            requestQueue = RequestManager.getInstance(this).getRequestQueue();
            noticeStore = NoticeManager.getInstance(this);
            permissionHelper = new RxPermissions(this);
            bindViews();
            reloadNotices();
            registerNoticeReceivers();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the id is the same, the current list, sender and title are kept. A different id
        // re-reads the extras and reloads, and an invalid one finishes the activity.
        if (personId != intent.getIntExtra("PersonID", 0)) {
            if (loadIntentExtras(intent)) finish();
            else reloadNotices();
        }
    }

    /**
     * Returns true when the extras cannot be used. The fields are assigned before the check, so
     * they hold the rejected values even when it fails. The remark name comes from the local
     * friend database.
     */
    private boolean loadIntentExtras(Intent intent) {
        boolean checkFailed = false;
        if (intent != null) {
            personId = intent.getIntExtra("PersonID", 0);
            noticePersonNickname = intent.getStringExtra("PersonNickName");
            noticePersonIconImage = intent.getStringExtra("PersonIconImage");
            noticePersonRemarkName = FriendDatabase.getInstance(context).getRemarkName(personId);
            // Example: PersonID 100000 fails and 100001 passes, unless 100001 is also
            // AppConfig.loginState.
            if (personId <= 100000 || AppConfig.loginState == personId) {
                checkFailed = true;
                ToastUtils.show(this, "Parameter_Error");
            }
        } else checkFailed = true;
        return checkFailed;
    }

    private void bindViews() {
        loadingView = findViewById(R.id.vLoading);
        bodyView = findViewById(R.id.vBody);
        backView = findViewById(R.id.vBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        moreView = findViewById(R.id.vNavMore);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlBody);
        recyclerView = (RecyclerView) findViewById(R.id.rvBody);
        inputView = (EditText) findViewById(R.id.etInput);
        sendView = findViewById(R.id.vActionSend);
        emojiCheckBox = (CheckBox) findViewById(R.id.cbActionEmoji);
        pictureView = findViewById(R.id.vActionPicture);
        photographView = findViewById(R.id.vActionPhotograph);
        videoView = findViewById(R.id.vActionVideo);
        emojiModule = (NoticeEmojiModule) findViewById(R.id.vEmojiModule);

        // The activity is the single click listener for all six action views; onClick tells them
        // apart by object identity.
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        photographView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        // The same onTouch handles the input field and the list.
        inputView.setOnTouchListener(this);
        inputView.addTextChangedListener(new SendButtonTextWatcher(this));
        emojiCheckBox.setOnCheckedChangeListener(new InputFocusListener(this));
        emojiModule.setEventListener(new EmojiListener(this));
        recyclerView.setOnTouchListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Listeners on the swipe layout and the window decor react to layout changes, such as the
        // keyboard opening, in place of fixed callbacks.
        refreshLayout.addOnLayoutChangeListener(new NoticeListScroller(this));
        getWindow().getDecorView().addOnLayoutChangeListener(new KeyboardLayoutListener(this));
    }

    /**
     * Resets the screen for the current personId. It runs from onCreate and again when onNewIntent
     * switches person.
     */
    private void reloadNotices() {
        // A non-blank remark name takes precedence over the nickname in the title.
        String nickname = StringUtils.isBlank(noticePersonRemarkName) ? noticePersonNickname : noticePersonRemarkName;
        titleView.setText(nickname);
        inputView.setText("");
        // The old sender is cancelled before a new one bound to the current person replaces it.
        if (messageSender != null) messageSender.cancel();
        messageSender = new NoticeSender(this, personId, noticePersonNickname, noticePersonIconImage);
        // The first call builds the adapter and layout manager. Later calls reuse them, clearing
        // the list so the next load starts again from the first page.
        if (notices == null) {
            notices = new ArrayList<>();
            noticeAdapter = new NoticeAdapter(this, notices, personId, noticePersonIconImage);
            noticeAdapter.setListener(new NoticeDetailCallback(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(noticeAdapter);
        } else {
            // After clear() the list is empty, so LoadNoticesTask recomputes the cursor as null
            // anyway.
            pageCursor = null;
            notices.clear();
            noticeAdapter.setUserInfo(personId, noticePersonIconImage);
            noticeAdapter.refresh();
        }
        // Marks this person's notices as read in the store before the page loads.
        noticeStore.updateUnreadCount(personId, true);
        new LoadNoticesTask().execute();
    }

    /**
     * Flags the body as highlighted and redraws its row before the request goes out, so the row
     * shows the in-progress state; both listeners receive the body so they can update it. The
     * detail's body must be a ChatNoticeBody, or the cast throws ClassCastException.
     */
    public void translateNotice(NoticeDetail detail, String syslang) {
        ChatNoticeBody body = (ChatNoticeBody) detail.body;
        body.highlighted = true;//标记为翻译中

        // indexOf matches by equals, so the detail must come from this same list for the right row
        // to redraw.
        int position = notices.indexOf(detail);
        noticeAdapter.refreshItem(position);

        TranslateProto.TranslateRequest.Builder builder = TranslateProto.TranslateRequest.newBuilder();
        builder.setNoticeId(detail.noticeId);
        builder.setContent(body.content);
        builder.setLanguage(syslang);
        TranslateProto.TranslateRequest translate = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("NoticeTranslatorNew"),
                new NoticePersonTranslateResponseListener(this, body, syslang, detail),
                new NoticePersonTranslateErrorListener(this, body), null);
        AppLogger.info(translate.toString());
        request.setBody(translate.toByteArray());
        requestQueue.add(request);
    }

    /**
     * Loads one page off the UI thread and returns it through messageHandler instead of
     * onPostExecute. The store's page is reversed before it is posted.
     */
    class LoadNoticesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // With notices empty, as straight after reloadNotices, the cursor is null; otherwise
            // it is the sortKey of the item at index 0.
            pageCursor = notices.size() > 0 ? notices.get(0).sortKey : null;
            List<NoticeDetail> noticeList = noticeStore.getNoticesPersonPage(personId, pageCursor, PAGE_SIZE);
            Collections.reverse(noticeList);
            messageHandler.sendMessage(Message.obtain(messageHandler, MESSAGE_NOTICE_LOADED, noticeList));
            return null;
        }
    }

    @Override
    protected void onResume() {
        // Clears the notice notification each time the chat comes back to the foreground.
        NoticeManager.cancelNotification(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Every cleanup is null-guarded because onCreate may have finished before these objects
        // were created. Only the dialog held in each field is dismissed here.
        if (receiverManager != null) receiverManager.unregister();
        if (messageSender != null) messageSender.cancel();
        if (personMenuDialog != null && personMenuDialog.isShowing()) personMenuDialog.dismiss();
        if (moreDialog != null && moreDialog.isShowing()) moreDialog.dismiss();
        if (callDialog != null && callDialog.isShowing()) callDialog.dismiss();
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hideKeyboard() {
        // isActive guards the call, and the input field's window token tells the system which
        // window's keyboard to close.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);//隐藏键盘
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == recyclerView) {
            // Touching the list hides the keyboard. Unchecking the emoji box lets
            // InputFocusListener react to the panel closing.
            hideKeyboard();
            emojiCheckBox.setChecked(false);
        } else if (view == inputView) {
            // When the keyboard height is known, the body is pinned to that height with weight 0,
            // and ResetWeightRunnable runs 500 ms later. Example: weight 1.0 becomes 0 with height
            // set to keyboardHeight; a second touch within 500 ms sees weight 0 and schedules
            // nothing more.
            if (keyboardHeight != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bodyView.getLayoutParams();
                if (layoutParams.weight != 0.0f) {
                    AppLogger.info("set weight=0");
                    layoutParams.weight = 0.0f;
                    layoutParams.height = keyboardHeight;
                    bodyView.setLayoutParams(layoutParams);
                    messageHandler.postDelayed(new ResetWeightRunnable(this), 500);
                }
            }
            emojiCheckBox.setChecked(false);
        }
        // Returning false leaves the event unconsumed, so the EditText still takes focus and the
        // list still scrolls.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            hideKeyboard();
            onBackPressed();
        } else if (view == moreView) {
            showPersonMenu();
        } else if (view == pictureView) {
            // Gallery and camera first need storage permission; the listener starts the action
            // that matches the request code.
            requestStoragePermission(REQUEST_PICK_IMAGE);
        } else if (view == photographView) {
            requestStoragePermission(REQUEST_TAKE_PHOTO);
        } else if (view == videoView) {
            // Video goes through the gender and VIP check before any permission is requested.
            checkVipForVideo();
        } else if (view == sendView) {
            String content = inputView.getText().toString().trim();
            // Input that is empty after trimming is not sent, but the field is cleared either way.
            // Example: "  " trims to "" and nothing is sent.
            if (content.length() != 0) messageSender.sendText(true, 5, content);
            inputView.setText("");
        }
    }

    private void showPersonMenu() {
        // Disabled so repeated taps cannot open the menu twice; DismissEnableListener is attached
        // to the dismiss event.
        moreView.setEnabled(false);
        if (personMenuDialog == null) {
            personMenuDialog = new NoticePersonMoreDialog(this, personId, new PersonMenuCallback(this));
            personMenuDialog.setOnDismissListener(new DismissEnableListener(this));
        } else personMenuDialog.setFriendId(personId);
        personMenuDialog.show();
    }

    void modifyMemoName(String nickname) {
        // Sends the logged-in member, this person and the new memo name. NicknameResponseListener
        // is given the name so it can apply it once the server answers.
        MemoNameModifyProtos.MemoNameModifyRequest.Builder builder = MemoNameModifyProtos.MemoNameModifyRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        builder.setFriendId(personId);
        builder.setMemoName(nickname);
        MemoNameModifyProtos.MemoNameModifyRequest memo = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("MemoNameModify"),
                new NicknameResponseListener(this, nickname), new NicknameErrorListener(this), null);
        AppLogger.info(memo.toString());
        request.setBody(memo.toByteArray());
        requestQueue.add(request);
    }

    final void showDeleteFriendDialog() {
        // Each call replaces confirmDialog, so onDestroy only dismisses the most recent
        // confirmation.
        confirmDialog = new CommonDialog(context)
                .setMessage(R.string.wc_delete_friend_confirm_prompt)
                .setCancelButton()
                .setRightButton(R.string.wc_affirm, new ClearAndFinishClickListener(this));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    final void showBlacklistDialog() {
        confirmDialog = new CommonDialog(context)
                .setMessage(R.string.wc_make_sure_blacklist_tips)
                .setCancelButton()
                .setRightButton(R.string.wc_join_blacklist, new DeleteAndFinishClickListener(this));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    final void broadcastFriendDecrease() {
        // Sent through LocalBroadcastManager, so only receivers in this process get the removed
        // friend's id.
        Intent intent = new Intent("WCActionFriendDecrease");
        intent.putExtra("FriendID", personId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    final void requestBlacklistIncrease() {
        // Same request pattern as the other server actions: build the proto, log it, send its
        // bytes as the POST body.
        BlackListProto.BlackListRequest.Builder builder = BlackListProto.BlackListRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        builder.setFriendId(personId);
        BlackListProto.BlackListRequest blackList = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("BlackListIncrease"),
                new ActionResponseListener(this), new ActionErrorListener(this), null);
        AppLogger.info(blackList.toString());
        request.setBody(blackList.toByteArray());
        requestQueue.add(request);
    }

    /**
     * Sends the logged-in member and this person to the FriendDecrease endpoint; the listeners
     * passed in handle the reply.
     */
    final void requestFriendDecrease() {
        FriendDecreaseProto.FriendDecreaseRequest.Builder builder = FriendDecreaseProto.FriendDecreaseRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        builder.setFriendId(personId);
        FriendDecreaseProto.FriendDecreaseRequest friendDecrease = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("FriendDecrease"),
                new ReportResponseListener(this), new ReportErrorListener(this), null);
        AppLogger.info(friendDecrease.toString());
        request.setBody(friendDecrease.toByteArray());
        requestQueue.add(request);
    }

    final void showCallDialog() {
        callDialog = new CallReportDialog(this, new ReportReasonListener(this));
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.setCancelable(true);
        callDialog.show();
    }

    /**
     * The report carries only this person's id and the chosen report type.
     */
    void reportNotice(String reportType) {
        ReportProto.ReportRequest.Builder builder = ReportProto.ReportRequest.newBuilder();
        builder.setPersonId(personId);
        builder.setReportType(reportType);
        ReportProto.ReportRequest report = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("NoticeReport"),
                new BlackListResponseListener(this), new BlackListErrorListener(this), null);
        AppLogger.info(report.toString());
        request.setBody(report.toByteArray());
        requestQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A failed path lookup shows the image error toast with a "_1" suffix, which
                    // separates it from an exception. RESULT_OK with null data throws inside the
                    // try and shows the plain error toast.
                    String localImgPath = FileUtils.getFilePath(this, data.getData());
                    AppLogger.info("localImgPath=" + localImgPath);
                    if (localImgPath != null) {
                        // The array returned by compressAndSaveImage is passed whole to sendImage.
                        String[] imageArr = NoticeMessage.compressAndSaveImage(localImgPath, this, AppConfig.loginState, personId);
                        messageSender.sendImage(true, 7, imageArr);
                    } else
                        ToastUtils.show(context, context.getString(R.string.wc_image_exception) + "_1");
                } catch (Exception exception) {
                    ToastUtils.show(context, context.getString(R.string.wc_image_exception));
                    exception.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The camera writes to the file given in EXTRA_OUTPUT, so the path comes from
                    // photoPath, not from the result intent; it may have been restored after
                    // recreation.
                    String localImgPath = photoPath;
                    AppLogger.info("localImgPath=" + localImgPath);
                    if (localImgPath != null) {
                        String[] imageArr = NoticeMessage.compressAndSaveImage(localImgPath, this, AppConfig.loginState, personId);
                        messageSender.sendImage(true, 7, imageArr);
                    } else
                        ToastUtils.show(context, context.getString(R.string.wc_image_exception) + "_1");
                } catch (Exception exception) {
                    ToastUtils.show(context, context.getString(R.string.wc_image_exception));
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the camera app may cause this activity to be recreated; onActivityResult
        // reads photoPath.
        outState.putParcelable("PhotoUri", photoUri);
        outState.putString("PhotoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what onSaveInstanceState stored, so a camera result after recreation still
        // finds its file.
        photoUri = savedInstanceState.getParcelable("PhotoUri");
        photoPath = savedInstanceState.getString("PhotoPath");
    }

    final void pickImageFromGallery() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a
        // stream; the returned URI is resolved to a file path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // The URI is created, and photoPath set, before the camera starts; EXTRA_OUTPUT makes the
        // camera app write the full image to that file.
        photoUri = createPhotoUri();
        if (photoUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    private Uri createPhotoUri() {
        File cacheDir = this.getExternalCacheDir();
        if (!cacheDir.exists()) cacheDir.mkdirs();
        // A millisecond timestamp names the file; any file already at that name is deleted first.
        File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        if (file.exists()) file.delete();
        photoPath = file.getAbsolutePath();
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.ixdarix.whenchat4.fileprovider", file);
        } else imageUri = Uri.fromFile(file);
        return imageUri;
    }

    final void checkVipForVideo() {
        // A stored gender value of 1 goes straight to the camera permission; any other value goes
        // through the server VIP check first.
        int gender = PreferenceUtils.getInt(context, PrefKeys.genderKey);
        if (gender == 1) requestCameraPermission(REQUEST_TAKE_VIDEO);
        else checkVipState();
    }

    private void checkVipState() {
        // The loading view is shown here; the VIP response and error listeners take over from this
        // point.
        loadingView.setVisibility(View.VISIBLE);
        VipStateProto.VipStateRequest.Builder builder = VipStateProto.VipStateRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        VipStateProto.VipStateRequest stateRequest = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("VIPStateCheck"),
                new LoadResponseListener(this), new LoadErrorListener(this), null);
        AppLogger.info(stateRequest.toString());
        request.setBody(stateRequest.toByteArray());
        requestQueue.add(request);
    }

    final void showOpenVipPrompt() {
        new CommonDialog(context).setMessage(R.string.wc_openvip_call)
                .setLeftButton(R.string.wc_cancel, null).setRightButton(R.string.wc_immediately_opened, new VipClickListener2(this)).show();
    }

    void requestStoragePermission(int requestCode) {
        // The request code is forwarded so the listener knows whether to open the gallery or the
        // camera.
        permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new WriteStoragePermissionListener(this, requestCode));
    }

    void requestCameraPermission(int requestCode) {
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionListener(this, requestCode));
    }

    void requestRecordPermission(int requestCode) {
        permissionHelper.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new AudioPermissionListener(this));
    }

    /**
     * The message depends on the denied permission; any other permission string leaves the message
     * unset. The dialog cannot be dismissed by touching outside, so the user has to choose cancel
     * or settings.
     */
    void showPermissionDeniedDialog(String permission) {
        CommonDialog dialog = new CommonDialog(context);
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            dialog.setMessage(R.string.wc_allow_storage_permission);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            dialog.setMessage(R.string.wc_camera_permisson_tips);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            dialog.setMessage(R.string.wc_audio_permission_tips);
        }
        dialog.setCancelButton();
        dialog.setRightButton(R.string.wc_goto_set, new ShowHelpClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
