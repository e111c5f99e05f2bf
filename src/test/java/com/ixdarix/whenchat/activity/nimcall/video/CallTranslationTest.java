/*
 * Exercises call translation from both ends of a paid call: eveTalksToBen has Eve pick Ben's
 * waiting order and puts her on VideoAcquireFragment, and benTalksToEve has Ben wait and get Eve's
 * call on VideoConsumeFragment. Tests then check the languages each side shows, the notices
 * run.server records from sending, and the speech streams the speech server opens. speech builds
 * the PCM audio that StandInHub.speak feeds in. Teardown closes the screens, resets the speech key
 * and clears the call table so the next test starts empty.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.service.NimMsgService;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.keys.KeyProvider;
import com.lansalix.LanguageRepository;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import proto.NoticeProtos;
import standin.server.SpeechServer;

/**
 * Languages and translation in a paid call, on both sides: the languages spoken (the own one
 * picked, the other side's queried), typed text translated before it is sent, push-to-talk speech
 * translation through the speech service (the stand-in on loopback), and a failed translation.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTranslationTest {

    private AppRun run;
    private int ben;
    private int eve;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
        ben = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben").userId;
        eve = run.server.accounts.addEmailAccount("eve@example.com", "secret12", "Eve").userId;
        // Ben gets 100 diamonds for the paid call he places.
        run.server.wallet.setDiamonds(ben, 100);
    }

    @After
    public void stop() {
        run.closeScreens(true);
        // Resets the key that the speech tests set, so it does not carry into the next test.
        KeyProvider.primaryKey = "";
        // Clears the WHENCALLMAIN table so no call record carries into the next test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN).deleteAll();
        run.stop();
    }

    /** Eve (the picker) takes Ben's order and Ben's phone answers her call. */
    private VideoAcquireFragment eveTalksToBen() throws Exception {
        run.signIn("eve@example.com", 2);
        run.server.mainFrame.setCertState(eve, 2);
        run.startService(NimMsgService.class);
        // Puts Ben on the server's waiting list under CALL-1, which Eve's list then shows by his
        // name.
        run.server.videoCalls.addWaitingCaller(ben, "CALL-1").steps.add("ConsumeWaiting");
        assertTrue(run.waitFor(() -> run.texts().contains("Ben")));
        assertTrue(run.clickText("Ben"));
        VideoAcquireActivity screen = (VideoAcquireActivity) run.follow();
        run.opened.add(run.controller);
        assertTrue(run.waitFor(() -> !StandInHub.placedCalls().isEmpty()));
        List<AVChatData> placed = StandInHub.placedCalls();
        // Answers the newest placed call, the one Eve's screen just made, as Ben's phone.
        StandInHub.answerCall(placed.get(placed.size() - 1).getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.userJoined));
        return screen.acquireFragment;
    }

    /** Ben (the caller) waits, and Eve's phone calls him with her language in the call data. */
    private VideoConsumeFragment benTalksToEve(long chatId) throws Exception {
        run.signIn("ben@example.com", 1);
        run.server.videoCalls.alertMessage = "";
        run.startService(NimMsgService.class);
        run.click(R.id.ivTabCall);
        VideoConsumeActivity screen = (VideoConsumeActivity) run.follow();
        run.opened.add(run.controller);
        // Ben's order exists on the server only after his screen has reported its call id, so it
        // is waited for before Eve is made its picker.
        assertTrue(run.waitFor(() -> run.server.videoCalls.call(screen.callId) != null));
        run.server.mainFrame.order(screen.callId).pickerId = eve;
        // Eve's call carries Ben's CallID so his screen matches it to his order, and her language
        // as LocalLanCode; each test passes its own chatId.
        StandInHub.deliverIncomingCall(new AVChatData(chatId, "" + eve, "{\"CallType\":1,\"CallID\":\""
                + screen.callId + "\",\"MemberID\":" + eve + ",\"NickName\":\"Eve\",\"IconImage\":\"\","
                + "\"FriendState\":0,\"LocalLanCode\":\"zh-CN\"}"));
        assertTrue(run.waitFor(() -> screen.callConnected));
        return screen.consumeFragment;
    }

    /** 16-bit PCM at 48 kHz: a loud tone of the length, then silence. */
    private static byte[] speech(int toneMillis, int silenceMillis) {
        // 48 kHz 16-bit mono is 96 bytes per millisecond: speech(1000, 600) is 1600 * 96 = 153600
        // bytes, of which the first 48000 samples are tone and the rest stay zero.
        byte[] pcm = new byte[(toneMillis + silenceMillis) * 96];
        for (int sample = 0; sample < toneMillis * 48; sample++) {
            // Alternating +8000 and -8000 gives a loud square wave; each sample is stored
            // little-endian, low byte first.
            short value = (short) (sample % 2 == 0 ? 8000 : -8000);
            pcm[2 * sample] = (byte) value;
            pcm[2 * sample + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    /**
     * Waits for at least one sent notice and parses the body of the newest.
     */
    private NoticeProtos.NoticeProto lastSent() throws Exception {
        assertTrue(run.waitFor(() -> !run.server.notices.sent.isEmpty()));
        return NoticeProtos.NoticeProto.parseFrom(run.server.notices.sent.get(run.server.notices.sent.size() - 1).getBody());
    }

    @Test
    public void ownLanguageIsPickedAndTheOtherSidesIsQueried() throws Exception {
        run.server.languages.setLanguage(ben, "zh-CN");
        VideoAcquireFragment call = eveTalksToBen();
        // The main frame fetched the languages and keeps them in a file too.
        assertEquals(2, LanguageRepository.getInstance().getLanguages().size());
        assertTrue(new File(run.app.getFilesDir(), LanguageRepository.CACHE_NAME).exists());
        assertTrue(run.waitFor(() -> "Chinese".equals(call.toLanguageView.getText().toString())));
        // Eve has no language of her own yet, so "----" is shown.
        assertEquals("----", call.fromLanguageView.getText().toString());

        run.click(R.id.tvFromLanguage);
        ListView languages = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Chinese", ((android.widget.TextView) languages.getChildAt(0)).getText().toString());
        // Picking row 1 chooses English, which is then saved on the server and in preferences.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        assertTrue(run.waitFor(() -> "English".equals(call.fromLanguageView.getText().toString())));
        assertEquals("en", run.server.languages.language(eve));
        assertEquals("en", PreferenceUtils.getString(run.app, PrefKeys.selectLanCodeKey));

        // Ben now speaks English: the answer to Eve's next text tells her.
        run.server.languages.setLanguage(ben, "en");
        run.type(R.id.etInput, "Hi");
        run.click(R.id.vActionSend);
        assertTrue(run.waitFor(() -> "English".equals(call.toLanguageView.getText().toString())));
        run.click(R.id.etInput);
        assertTrue(run.sendButtonStaysWhenTypedAgainWhileItFades());
    }

    @Test
    public void typedTextIsTranslatedShownAndSent() throws Exception {
        run.server.languages.setLanguage(ben, "en");
        VideoConsumeFragment call = benTalksToEve(7101);
        run.click(R.id.etInput);
        run.type(R.id.etInput, "Hello there");
        assertTrue(run.waitFor(() -> run.texts().contains("[zh-CN] Hello there")));

        run.click(R.id.vActionSend);
        NoticeProtos.NoticeProto sent = lastSent();
        assertEquals("Hello there", sent.getContent());
        assertEquals("en", sent.getSubtitle());
        assertEquals("[zh-CN] Hello there", sent.getSender());
        assertEquals("zh-CN", sent.getExtra());
        // The strip shows the text sent with its translation; the input is empty again.
        assertTrue(run.texts().contains("[zh-CN] Hello there"));
        // Sending empties the input again.
        assertEquals("", call.translatorText.getText().toString());
        assertTrue(run.sendButtonStaysWhenTypedAgainWhileItFades());
    }

    @Test
    public void heldButtonTranslatesWhatIsSaid() throws Exception {
        KeyProvider.primaryKey = "key-of-this-test";
        run.server.languages.setLanguage(eve, "en");
        run.server.languages.setLanguage(ben, "zh-CN");
        VideoAcquireFragment call = eveTalksToBen();
        assertTrue(run.waitFor(() -> "Chinese".equals(call.toLanguageView.getText().toString())));

        run.hold(call.translateButton);
        // The call's audio frame filter is on only while the button is held, and off again on
        // release.
        assertEquals(true, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER));
        // 1 s of tone then 0.6 s of silence; the reply's 32000 bytes at 16000 Hz is exactly 1 s of
        // 16-bit audio, the tone's length.
        StandInHub.speak(speech(1000, 600), 48000);
        assertTrue(run.waitFor(() -> call.inputEdit.length() > 0));
        assertEquals("en: 32000 bytes of audio, 1.00 s at 16000 Hz", call.inputEdit.getText().toString());
        assertEquals("zh-CN from en: 32000 bytes of audio, 1.00 s at 16000 Hz", call.translatorTextView.getText().toString());
        SpeechServer.Stream stream = run.server.languages.speech.streams.get(0);
        // The speech stream was opened with KeyProvider.primaryKey as its key.
        assertEquals("key-of-this-test", stream.key);

        run.lift(call.translateButton);
        assertEquals(false, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER));
        assertTrue(run.waitFor(() -> stream.closed));
        run.click(R.id.vActionSend);
        NoticeProtos.NoticeProto sent = lastSent();
        assertEquals("en: 32000 bytes of audio, 1.00 s at 16000 Hz", sent.getContent());
        assertEquals("zh-CN from en: 32000 bytes of audio, 1.00 s at 16000 Hz", sent.getSender());
    }

    @Test
    public void heldButtonLetsGoByItselfAfter30Seconds() throws Exception {
        KeyProvider.primaryKey = "key-of-this-test";
        run.server.languages.setLanguage(ben, "en");
        VideoConsumeFragment call = benTalksToEve(7102);
        run.hold(call.translateButton);
        StandInHub.speak(speech(200, 0), 48000);
        // 200 ms of tone; exactly one stream must have opened.
        assertTrue(run.waitFor(() -> run.server.languages.speech.streams.size() == 1));
        SpeechServer.Stream stream = run.server.languages.speech.streams.get(0);

        // The long press came within the long-press time and 200 ms after the finger went down;
        // 30 s after it the button lets go.
        long down = call.touchEvent.getDownTime();
        // Moves the clock to exactly 30 s after touch-down, which is short of 30 s after the later
        // long press, so the button must still be held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(down + 30000 - SystemClock.uptimeMillis()));
        assertTrue(call.interactionLocked);
        assertEquals(true, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER));
        // The long-press timeout plus 300 ms more is past 30 s from the long press, so the button
        // has let go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300));
        assertFalse(call.interactionLocked);
        assertEquals(false, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER));
        assertTrue(run.waitFor(() -> stream.closed));
        // 200 ms of 16-bit audio at 16 kHz is 6400 bytes, so the whole tone reached the stream.
        assertTrue(stream.heard >= 6400);
    }

    @Test
    public void failedTranslationInTheStripShowsTheCodesMessage() throws Exception {
        run.server.languages.setLanguage(eve, "en");
        VideoAcquireFragment call = eveTalksToBen();
        NoticeListInCallView strip = call.noticeListView;
        assertTrue(run.waitFor(() -> strip.getVisibility() == android.view.View.VISIBLE));
        // A status reply for NoticeTranslatorNew makes translating Ben's incoming notice fail, so
        // the strip shows a toast and a Translate button.
        run.server.setStatusReply("NoticeTranslatorNew", (byte) '1');
        run.server.notices.send(ben, eve, 2, NoticeProtos.NoticeProto.newBuilder().setContent("你好")
                .setSubtitle("zh-CN").build().toByteArray(), "2026-01-01 10:00:00.000");
        assertTrue(run.toastShown("15_114 : System error (1)"));
        assertTrue(run.texts().contains("Translate"));

        // Clearing the reply lets the manual Translate succeed.
        run.server.setStatusReply("NoticeTranslatorNew", null);
        assertTrue(run.clickText("Translate"));
        assertTrue(run.waitFor(() -> run.texts().contains("[en] 你好")));
    }
}
