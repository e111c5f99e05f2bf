/*
 * Signs in through AppRun and checks what the main frame does afterwards: the requests sent at
 * start-up, the services it starts, the speakerphone switch on headset plug, an update offer that
 * comes before word configs, notices fed to NoticeManager, the tabs, and the picker's location.
 * Singletons such as NoticeMainDatabase, LocationHelper, GooglePayOrderDatabase and StandInPlace
 * keep their state across tests in the same JVM. For that reason start clears notices and stops
 * location, and stop deletes the saved order and clears the place.
 */
package com.ixdarix.whenchat.activity.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.StandInPlace;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.MineActivity;
import com.ixdarix.whenchat.activity.mine.setup.UpgradeDialog;
import com.ixdarix.whenchat.activity.notice.NoticeActivity;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.service.NimMsgService;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.ServerDataManager;
import com.lansalix.LanguageRepository;
import com.zalsatia.core.ZalsaTiaCoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import proto.ConsumeChatProto;
import standin.server.AccountPorts;
import proto.NoticeProtos;

/**
 * The main frame after sign-in: its start-up work, the optional update, the notices that light
 * the red dot or show who came online, and the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // A new start: no notices, the location client stopped (the instances outlive a test in
        // this JVM, the looper that would have stopped the client does not).
        NoticeMainDatabase.getInstance(run.app).deleteAllExceptSystem();
        LocationHelper.getInstance(run.app).stopLocation();
    }

    @After
    public void stop() {
        // Removes the order saved by startUpWorkRuns so it cannot show up in later tests.
        GooglePayOrderDatabase.getInstance(run.app).deleteOrder("order-9");
        StandInPlace.clear();
        run.server.stop();
    }

    @Test
    public void startUpWorkRuns() throws Exception {
        // The guide text and the word config are put on the server before sign-in so the start-up
        // requests find them.
        run.server.core.guideTexts(0).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Say hello").build());
        run.server.core.putWordConfig(4, "Share a moment", "", "", "http://site/moment");
        // A pending Play purchase saved locally; the start-up is expected to report it, which the
        // GooglePayReceiveIncrease call checks.
        GooglePayOrderDatabase.getInstance(run.app).saveOrder(
                new PurchaseProcessor("order-9", "d100", "0.99", "USD", PurchaseProcessor.DIAMOND_TYPE));

        run.signIn("ann@example.com", 1);

        // Word configs are fetched after sign-in and stored, then read back here by their type 4.
        assertTrue(run.waitFor(() -> "Share a moment".equals(WordConfigRequest.getWordConfig(run.app, 4).title)));
        assertTrue(run.waitFor(() -> run.server.calls.containsAll(Arrays.asList("NonForceVerify", "LanTypeBrowse",
                "EvaluationListQuery", "GuideTextBrowse", "GooglePayReceiveIncrease", "ConsumeChatTypeBrowse",
                "ConsumeADInfoBrowse", "DynamicRmdStateQuery"))));
        assertTrue(run.waitFor(() -> ServerDataManager.pendingStrings.contains("Say hello")));
        assertEquals("en", LanguageRepository.getInstance().getLanguages().get(1).getCode());
        List<String> services = new ArrayList<>();
        Intent service;
        // Drains every started service intent, recording the class name and the action extra; a
        // missing extra concatenates as "null".
        while ((service = shadowOf(run.app).getNextStartedService()) != null) {
            services.add(service.getComponent().getClassName() + " " + service.getStringExtra("action"));
        }
        // The collected list is the failure message, so a missing service shows what was actually
        // started.
        assertTrue(services.toString(), services.containsAll(Arrays.asList(
                NimMsgService.class.getName() + " null", ZalsaTiaCoreService.class.getName() + " null",
                UploadWhenCallLogService.class.getName() + " TOUCH", UploadAChatCallLogService.class.getName() + " TOUCH")));

        AudioManager audio = (AudioManager) run.app.getSystemService(Context.AUDIO_SERVICE);
        // In ACTION_HEADSET_PLUG a state of 0 means unplugged and 1 plugged, so the speakerphone
        // goes on and then off; idling lets the receiver run before each check.
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        run.idle();
        assertTrue(audio.isSpeakerphoneOn());
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        run.idle();
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void updateOfferComesFirstThenWordConfigs() throws Exception {
        // Offers release 9.9.9 with a download URL, so the update dialog opens at start.
        run.server.core.setRelease("9.9.9", run.server.url() + "h5/Download.aspx");
        run.server.core.putWordConfig(4, "Moments", "", "", "http://site/moment");

        run.signIn("ann@example.com", 1);

        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9.9.9"));
        // While the update dialog is up, word configs have not been requested; cancelling it lets
        // them load.
        assertFalse(run.server.calls.contains("AppWordConfigBrowse"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpgradeCancelBtn).performClick();
        assertTrue(run.waitFor(() -> run.server.calls.contains("AppWordConfigBrowse")));
    }

    @Test
    public void noticesLightTheRedDotAndTabsOpenTheirScreens() throws Exception {
        MainFrameActivity main = (MainFrameActivity) run.signIn("ann@example.com", 1);
        View redPoint = main.findViewById(R.id.ivTabNoticeRedPoint);
        // The start removed all notices except system ones, so the red dot begins hidden.
        assertEquals(View.GONE, redPoint.getVisibility());

        // A social-body notice is passed in as raw bytes, the same form onNoticeReceived takes,
        // and it lights the red dot.
        NoticeManager.getInstance(run.app).onNoticeReceived(NoticeProtos.Notice.newBuilder().setNoticeId("n-1")
                .setCategory(100005).setBodyType(0).setSenderId("100005").setReceiverId("100001")
                .setCreateTime("2026-12-14 10:00:00.000").setBody(NoticeProtos.SocialBody.newBuilder()
                        .setUserId("100005").setNickName("Bob").setText("Hi").build().toByteString())
                .build().toByteArray());
        assertTrue(run.waitFor(() -> redPoint.getVisibility() == View.VISIBLE));

        // A member-body notice with body type 13 shows its text in the online tip; tapping the tip
        // opens the person screen with PersonID taken from memberType 100006 and the name Cat.
        NoticeManager.getInstance(run.app).onNoticeReceived(NoticeProtos.Notice.newBuilder().setNoticeId("n-2")
                .setCategory(100006).setBodyType(13).setSenderId("100006").setReceiverId("100001")
                .setCreateTime("2026-12-14 10:01:00.000").setBody(NoticeProtos.MemberBody.newBuilder()
                        .setMemberType(100006).setName("Cat").setText("Cat is online").build().toByteString())
                .build().toByteArray());
        TextView tip = main.findViewById(R.id.tvOnlineTips);
        assertTrue(run.waitFor(() -> "Cat is online".contentEquals(tip.getText())));
        run.click(R.id.vOnlineTips);
        Intent person = shadowOf(run.app).getNextStartedActivity();
        assertEquals(NoticePersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(100006, person.getIntExtra("PersonID", 0));
        assertEquals("Cat", person.getStringExtra("PersonNickName"));

        run.click(R.id.ivTabMine);
        assertEquals(MineActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        run.click(R.id.ivTabNotice);
        assertEquals(NoticeActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerIsLocatedAtStart() throws Exception {
        // Latitude, longitude, country code, then city, province and street for the location
        // client to report.
        StandInPlace.set(22.3193, 114.1694, 852, "Hong Kong", "Hong Kong", "Nathan Road 1");
        run.signIn("eve@example.com", 2);

        AccountPorts.Account account = run.server.accounts.accountByEmail("eve@example.com");
        assertTrue(run.waitFor(() -> "Hong Kong".equals(account.city)));
        assertEquals("852", account.countryCode);
        // The longitude is sent scaled to an integer string: 114.1694 × 1,000,000 = 114169400.
        assertEquals("114169400", account.longitude);
    }

    @Test
    public void refusedLocationIsAskedAboutOncePerDay() throws Exception {
        // Location is refused, so the first start shows the allow-location tips dialog, which the
        // test cancels.
        shadowOf(run.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run.signIn("eve@example.com", 2);
        run.answerPermission(false);

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(ask.getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_allow_location_permission_tips)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_cancel)));

        // A second start on the same day, refused again, shows no new tips dialog; every shown
        // dialog is either the first one or a different kind.
        run.open(new Intent(run.app, MainFrameActivity.class));
        run.answerPermission(false);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog == ask || !AppRun.texts(dialog.getWindow().getDecorView())
                    .contains(run.app.getString(R.string.wc_allow_location_permission_tips)));
        }
        // With no location ever granted, the account's city stays empty.
        assertEquals("", run.server.accounts.accountByEmail("eve@example.com").city);
    }
}
