package com.ixdarix.whenchat.activity.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicPickImageActivity;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.activity.notice.SingleLargePictureActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.syvalio.OnlineStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import standin.server.AccountPorts;

/** Someone's homepage and one's own, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

    private AppRun run;
    private AccountPorts.Account ann;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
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
    public void someonesHomepageShowsTheProfileTheOnlineDotAndTheBigAvatar() throws Exception {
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
    public void ownHomepageFromMeEditsTheInfoAndTheLabelsAndPostsAMoment() throws Exception {
        signIn(2);
        run.server.accounts.account(AppConfig.loginState).nickname = "Eve";
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.ivUserIcon);
        PersonalHomepageActivity page = (PersonalHomepageActivity) run.follow();
        assertTrue(run.waitFor(() -> "Eve".contentEquals(page.nicknameView.getText()) && page.releaseState == 1));
        assertEquals(View.GONE, page.findViewById(R.id.vActions).getVisibility());
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_homepage_personal_strength_empty_tips_for_self)));

        run.click(R.id.vEdit);
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        run.server.accounts.account(AppConfig.loginState).height = 170;
        shadowOf(page).receiveResult(new Intent(page, PersonalInfoActivity.class), 0, null);
        assertTrue(run.waitFor(() -> run.texts().contains("170cm")));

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
}
