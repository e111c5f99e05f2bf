package com.ixdarix.whenchat.activity.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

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
        // A new install has no notices; the store's instance outlives a test in this JVM.
        NoticeMainDatabase.getInstance(run.app).deleteAllExceptSystem();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void startUpWorkRuns() throws Exception {
        run.server.core.guideTexts(0).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Say hello").build());
        run.server.core.putWordConfig(4, "Share a moment", "", "", "http://site/moment");
        GooglePayOrderDatabase.getInstance(run.app).saveOrder(
                new PurchaseProcessor("order-9", "d100", "0.99", "USD", PurchaseProcessor.DIAMOND_TYPE));

        run.signIn("ann@example.com", 1);

        assertTrue(run.waitFor(() -> "Share a moment".equals(WordConfigRequest.getWordConfig(run.app, 4).title)));
        assertTrue(run.waitFor(() -> run.server.calls.containsAll(Arrays.asList("NonForceVerify", "LanTypeBrowse",
                "EvaluationListQuery", "GuideTextBrowse", "GooglePayReceiveIncrease", "ConsumeChatTypeBrowse",
                "ConsumeADInfoBrowse", "DynamicRmdStateQuery"))));
        assertTrue(run.waitFor(() -> ServerDataManager.pendingStrings.contains("Say hello")));
        assertEquals("en", LanguageRepository.getInstance().getLanguages().get(1).getCode());
        List<String> services = new ArrayList<>();
        Intent service;
        while ((service = shadowOf(run.app).getNextStartedService()) != null) {
            services.add(service.getComponent().getClassName() + " " + service.getStringExtra("action"));
        }
        assertTrue(services.toString(), services.containsAll(Arrays.asList(
                NimMsgService.class.getName() + " null", ZalsaTiaCoreService.class.getName() + " null",
                UploadWhenCallLogService.class.getName() + " TOUCH", UploadAChatCallLogService.class.getName() + " TOUCH")));

        AudioManager audio = (AudioManager) run.app.getSystemService(Context.AUDIO_SERVICE);
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        run.idle();
        assertTrue(audio.isSpeakerphoneOn());
        run.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        run.idle();
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void updateOfferComesFirstThenWordConfigs() throws Exception {
        run.server.core.setRelease("9.9.9", run.server.url() + "h5/Download.aspx");
        run.server.core.putWordConfig(4, "Moments", "", "", "http://site/moment");

        run.signIn("ann@example.com", 1);

        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9.9.9"));
        assertFalse(run.server.calls.contains("AppWordConfigBrowse"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpgradeCancelBtn).performClick();
        assertTrue(run.waitFor(() -> run.server.calls.contains("AppWordConfigBrowse")));
    }

    @Test
    public void noticesLightTheRedDotAndTabsOpenTheirScreens() throws Exception {
        MainFrameActivity main = (MainFrameActivity) run.signIn("ann@example.com", 1);
        View redPoint = main.findViewById(R.id.ivTabNoticeRedPoint);
        assertEquals(View.GONE, redPoint.getVisibility());

        NoticeManager.getInstance(run.app).onNoticeReceived(NoticeProtos.Notice.newBuilder().setNoticeId("n-1")
                .setCategory(100005).setBodyType(0).setSenderId("100005").setReceiverId("100001")
                .setCreateTime("2026-12-14 10:00:00.000").setBody(NoticeProtos.SocialBody.newBuilder()
                        .setUserId("100005").setNickName("Bob").setText("Hi").build().toByteString())
                .build().toByteArray());
        assertTrue(run.waitFor(() -> redPoint.getVisibility() == View.VISIBLE));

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
}
