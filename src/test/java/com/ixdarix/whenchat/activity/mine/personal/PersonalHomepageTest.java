package com.ixdarix.whenchat.activity.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.StandInPlace;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.browse.DynamicDetailActivity;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicPickImageActivity;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicReleaseManager;
import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.activity.notice.SingleLargePictureActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.syvalio.OnlineStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import standin.server.AccountPorts;
import standin.server.DynamicPorts;

/** Someone's homepage and one's own, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

    private AppRun run;
    private AccountPorts.Account ann;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // The location client outlives a test in this JVM: each starts with it stopped.
        LocationHelper.getInstance(run.app).stopLocation();
    }

    @After
    public void stop() {
        StandInPlace.clear();
        run.server.stop();
    }

    /** Signs in as Eve, with Ann, a woman with a full profile, beside her. */
    private void signIn(int gender) throws Exception {
        run.signIn("eve@example.com", gender);
        AccountPorts.Account eve = run.server.accounts.account(AppConfig.loginState);
        eve.latitude = "22543000";
        eve.longitude = "114057000";
        ann = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        ann.gender = 2;
        ann.birthday = "1995-06-01";
        ann.height = 165;
        ann.weight = 50;
        ann.city = "Shenzhen";
        ann.latitude = "22643000";
        ann.longitude = "114057000";
        ann.iconImage1 = run.server.url() + "files/ann-large.jpg";
        ann.iconImage2 = run.server.url() + "files/ann-small.jpg";
        run.server.personal.addPresetLabel(7, "温柔", "溫柔", "Gentle");
        run.server.personal.labels(ann.userId).chosenIds.add(7);
        run.server.personal.labels(ann.userId).own.add("Runner");
        run.server.personal.labels(ann.userId).chosenOwn.add("Runner");
        OnlineStateManager.onlineAccounts.remove("" + ann.userId);
    }

    /** Opens the homepage as the lists, the chat and the moments open it. */
    private PersonalHomepageActivity openHomepage(int personId) throws Exception {
        PersonalHomepageActivity.open(run.current, personId);
        PersonalHomepageActivity page = (PersonalHomepageActivity) run.follow();
        assertTrue(run.waitFor(() -> page.personInfo != null));
        return page;
    }

    private Intent started(Class<?> screen) {
        Intent intent = run.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void someonesHomepageShowsTheProfileTheOnlineDotTheBigAvatarAndAsksToBeFriends() throws Exception {
        signIn(1);
        PersonalHomepageActivity page = openHomepage(ann.userId);
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1995;
        assertTrue(run.texts().containsAll(java.util.Arrays.asList("Ann", age + ", 165cm, 50kg", "Shenzhen, 11.1km",
                "Gentle", "Runner", run.app.getString(R.string.wc_homepage_add_friend))));
        assertEquals(View.GONE, page.findViewById(R.id.vEdit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vActionMsg).getVisibility());

        assertEquals(View.GONE, page.onlineFlagView.getVisibility());
        StandInHub.publishEvents(Collections.singletonList(new Event(NimOnlineStateEvent.EVENT_TYPE, 1, "" + ann.userId)));
        assertTrue(run.waitFor(() -> page.onlineFlagView.getVisibility() == View.VISIBLE));

        run.click(R.id.ivUserIcon);
        assertEquals(ann.iconImage1, started(SingleLargePictureActivity.class).getStringExtra("BigImageUrl"));

        run.click(R.id.vActionAddFriend);
        assertTrue(run.waitFor(() -> !page.findViewById(R.id.vActionAddFriend).isEnabled()));
        assertEquals(run.app.getString(R.string.wc_friend_req_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_homepage_applied_to_add_friend)));
        assertEquals(1, run.server.videoCalls.friendRequests.size());
        assertEquals(ann.userId, run.server.videoCalls.friendRequests.get(0)[1]);
        // Opened again, the page shows the request as made.
        page.finish();
        PersonalHomepageActivity again = openHomepage(ann.userId);
        assertFalse(again.findViewById(R.id.vActionAddFriend).isEnabled());
    }

    @Test
    public void askingAFriendAlreadyShowsTheMessageAction() throws Exception {
        signIn(1);
        PersonalHomepageActivity page = openHomepage(ann.userId);
        run.server.accounts.addFriend(AppConfig.loginState, ann.userId, "");
        run.click(R.id.vActionAddFriend);
        assertTrue(run.waitFor(() -> page.findViewById(R.id.vActionMsg).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.vActionAddFriend).getVisibility());
        assertTrue(run.server.videoCalls.friendRequests.isEmpty());
    }

    @Test
    public void aFriendsHomepageOpensTheChatAndCallsAfterTheCameraAndMicrophone() throws Exception {
        signIn(1);
        run.server.accounts.addFriend(AppConfig.loginState, ann.userId, "");
        PersonalHomepageActivity page = openHomepage(ann.userId);
        assertEquals(View.GONE, page.findViewById(R.id.vActionAddFriend).getVisibility());

        run.click(R.id.vActionMsg);
        Intent chat = started(NoticePersonActivity.class);
        assertEquals(ann.userId, chat.getIntExtra("PersonID", 0));
        assertEquals("Ann", chat.getStringExtra("PersonNickName"));
        assertEquals(ann.iconImage2, chat.getStringExtra("PersonIconImage"));

        // A man calls with no VIP check: the camera, then the microphone, then the friend dialer.
        run.click(R.id.vActionVideoCall);
        Intent dialer = started(FriendDialerActivity.class);
        assertEquals(CallType.BACK_CALL.getValue(), dialer.getIntExtra("CallType", -1));
        assertEquals(ann.userId, dialer.getIntExtra("PeerId", 0));
        assertEquals("Ann", dialer.getStringExtra("NickName"));
        assertFalse(run.server.calls.contains("VIPStateCheck"));
    }

    @Test
    public void aWomanCallsOnlyAsAVip() throws Exception {
        signIn(2);
        openHomepage(ann.userId);
        run.click(R.id.vActionVideoCall);
        assertTrue(run.waitFor(() -> run.clickText(run.app.getString(R.string.wc_immediately_opened))));
        assertEquals(VIPH5Activity.class.getName(), run.nextStarted().getComponent().getClassName());

        run.server.vip.setVip(AppConfig.loginState, true);
        run.click(R.id.vActionVideoCall);
        assertEquals(ann.userId, started(FriendDialerActivity.class).getIntExtra("PeerId", 0));
    }

    @Test
    public void ownHomepageFromMeEditsTheInfoAndTheLabelsAndPostsAMoment() throws Exception {
        signIn(2);
        AccountPorts.Account eve = run.server.accounts.account(AppConfig.loginState);
        eve.nickname = "Eve";
        // One's own page reports where one is.
        StandInPlace.set(22.5431, 114.0579, 86, "China", "Shenzhen", "Futian");
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.ivUserIcon);
        PersonalHomepageActivity page = (PersonalHomepageActivity) run.follow();
        assertTrue(run.waitFor(() -> "Eve".contentEquals(page.nicknameView.getText()) && page.releaseState == 1));
        assertEquals(View.GONE, page.findViewById(R.id.vActions).getVisibility());
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_homepage_personal_strength_empty_tips_for_self)));
        assertTrue(run.waitFor(() -> "Shenzhen".equals(eve.city)));

        run.click(R.id.vEdit);
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        eve.height = 170;
        shadowOf(page).receiveResult(new Intent(page, PersonalInfoActivity.class), 0, null);
        assertTrue(run.waitFor(() -> run.texts().containsAll(java.util.Arrays.asList("170cm", "Shenzhen"))));

        run.click(R.id.vPersonalStrength);
        assertEquals(LabelsModifyActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        run.server.personal.labels(AppConfig.loginState).own.add("Singer");
        run.server.personal.labels(AppConfig.loginState).chosenOwn.add("Singer");
        shadowOf(page).receiveResult(new Intent(page, LabelsModifyActivity.class), 0, null);
        assertTrue(run.waitFor(() -> run.texts().contains("Singer")));

        // One who may post moments posts from the moments area: the camera, then the picker.
        shadowOf(run.app).clearNextStartedActivities();
        run.click(R.id.vDynamic);
        started(DynamicPickImageActivity.class);
    }

    @Test
    public void postingAMomentNeedsTheAuthorityAndTheCamera() throws Exception {
        signIn(2);
        run.server.mainFrame.setMayPostMoments(AppConfig.loginState, false);
        PersonalHomepageActivity page = openHomepage(AppConfig.loginState);
        assertTrue(run.waitFor(() -> run.server.calls.contains("QueryDynamicPage")));
        shadowOf(run.app).clearNextStartedActivities();
        run.click(R.id.vDynamic);
        assertNull(shadowOf(run.app).getNextStartedActivity());

        run.server.mainFrame.setMayPostMoments(AppConfig.loginState, true);
        page.finish();
        page = openHomepage(AppConfig.loginState);
        PersonalHomepageActivity shown = page;
        assertTrue(run.waitFor(() -> shown.releaseState == 1));
        shadowOf(run.app).denyPermissions("android.permission.CAMERA");
        run.click(R.id.vDynamic);
        run.answerPermission(false);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_camera_permission)));
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }
    /** Scrolls the page to its end and pulls it up past the end, as a finger does. */
    private void pullUp(PersonalHomepageActivity page) {
        page.scrollView.scrollTo(0, page.scrollView.getChildAt(0).getHeight());
        run.idle();
        long now = SystemClock.uptimeMillis();
        float x = page.refreshLayout.getWidth() / 2f;
        float y = page.refreshLayout.getHeight() - 10;
        page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y - 300, 0));
        run.idle();
    }

    @Test
    public void theMomentsGridPagesAndOpensAMoment() throws Exception {
        signIn(1);
        run.server.dynamic.pageSize = 4;
        DynamicPorts.Moment hidden = run.server.dynamic.addMoment(ann.userId, "In review", "http://x/review.jpg");
        hidden.status = 1;
        for (int i = 1; i <= 5; i++) {
            run.server.dynamic.addMoment(ann.userId, "Moment " + i, "http://x/" + i + "a.jpg", "http://x/" + i + "b.jpg");
        }
        PersonalHomepageActivity page = openHomepage(ann.userId);
        assertTrue(run.waitFor(() -> page.dynamicItems.size() == 4));
        assertEquals("http://x/5a.jpg", page.dynamicItems.get(0).coverUrl);
        assertEquals(2, page.dynamicItems.get(0).imageCount);
        pullUp(page);
        assertTrue(run.waitFor(() -> page.dynamicItems.size() == 5));
        assertEquals("http://x/1a.jpg", page.dynamicItems.get(4).coverUrl);
        // The last page turns the pull off.
        pullUp(page);
        assertEquals(5, page.dynamicItems.size());

        shadowOf(run.app).clearNextStartedActivities();
        page.dynamicGrid.performItemClick(page.dynamicGrid.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DynamicDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(page.dynamicItems.get(1).dynamicId, detail.intent.getStringExtra("dynamicId"));
        assertEquals(ann.userId, detail.intent.getIntExtra("memberId", 0));
        // A moment deleted there leaves the grid.
        String deleted = page.dynamicItems.get(1).dynamicId;
        shadowOf(page).receiveResult(detail.intent, Activity.RESULT_OK, new Intent(detail.intent).putExtra("noticeDelete", true));
        assertEquals(4, page.dynamicItems.size());
        assertFalse(page.dynamicItems.contains(page.new DynamicItem(deleted)));
    }
    private static DynamicInfo release(String id) {
        DynamicInfo info = new DynamicInfo();
        info.dynamicId = id;
        info.userId = AppConfig.loginState;
        info.images = new ArrayList<>();
        DynamicImage image = new DynamicImage();
        image.path = "/sdcard/" + id + ".jpg";
        info.images.add(image);
        return info;
    }

    /** Tells the homepage how a release ended, as the release task does. */
    private void releaseEnded(DynamicInfo info, boolean success) {
        DynamicReleaseManager.getInstance().removeDynamicInfo(info);
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(new Intent("WCDynamicReleaseResult")
                .putExtra("ReleaseResult", success).putExtra("ReleaseContent", info));
        run.idle();
    }

    @Test
    public void aMomentBeingPostedShowsOnOnesPageUntilItsResultArrives() throws Exception {
        signIn(2);
        run.server.dynamic.addMoment(AppConfig.loginState, "Posted", "http://x/posted.jpg").status = 1;
        PersonalHomepageActivity page = openHomepage(AppConfig.loginState);
        assertTrue(run.waitFor(() -> page.dynamicItems.size() == 1));
        View posted = page.dynamicGrid.getChildAt(0);
        assertEquals(View.GONE, posted.findViewById(R.id.vMaskLayer).getVisibility());

        // The release flow leaves two moments being posted and opens the page again.
        DynamicInfo first = release("FIRST");
        DynamicInfo second = release("SECOND");
        DynamicReleaseManager.getInstance().getDynamicInfos().add(first);
        DynamicReleaseManager.getInstance().getDynamicInfos().add(second);
        Intent again = new Intent(run.app, PersonalHomepageActivity.class).putExtra("PersonID", AppConfig.loginState);
        run.controller.newIntent(again);
        run.idle();
        assertEquals(3, page.dynamicItems.size());
        assertEquals("SECOND", page.dynamicItems.get(0).dynamicId);
        assertEquals("/sdcard/SECOND.jpg", page.dynamicItems.get(0).coverUrl);
        assertEquals(0, page.dynamicItems.get(1).state);
        assertEquals(View.VISIBLE, page.dynamicGrid.getChildAt(0).findViewById(R.id.vMaskLayer).getVisibility());

        releaseEnded(first, true);
        assertEquals(1, page.dynamicItems.get(1).state);
        releaseEnded(second, false);
        assertEquals(2, page.dynamicItems.size());
        assertEquals("FIRST", page.dynamicItems.get(0).dynamicId);
        run.controller.newIntent(again);
        run.idle();
        assertEquals(2, page.dynamicItems.size());
    }
}
