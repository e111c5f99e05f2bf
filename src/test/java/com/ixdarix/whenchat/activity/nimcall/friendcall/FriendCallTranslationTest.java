/*
 * Tests language handling in an answered friend call. Each test signs in, lets the other account
 * call with its language in the call data, and works on the call screen's acquireFragment.
 * Languages are read from and saved to the server per member, and typed or spoken text is shown
 * together with its translation. Sending puts the original text and its translation into a notice
 * that the server records. The screens, the key and the call table are reset after each test so
 * that no call carries state into the next one.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.db.DbManager;
import com.keys.KeyProvider;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import proto.NoticeProtos;

/**
 * Languages and translation in a friend call, on the answering side: the caller's language
 * queried, the own one picked, typed text translated and sent, push-to-talk speech translated.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCallTranslationTest {

    private AppRun run;
    private int me;
    private int bob;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // The notice and friend stores outlive a test, and every test's server numbers members
        // from the same first id, so the stores are emptied before any accounts are added.
        run.clearNoticeStores();
        me = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann").userId;
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
    }

    @After
    public void stop() {
        // All kept screens are destroyed first, since call screens leave observers and timers
        // running.
        run.closeScreens(true);
        // The key that heldButtonTranslatesWhatIsSaid sets is static; clearing it keeps it out of
        // the other tests.
        KeyProvider.primaryKey = "";
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.ACHATCALLMAIN).deleteAll();
        run.stop();
    }

    /** Bob's phone calls with the language in the call data; this one answers. */
    private AcquireFragment talkToBob(String bobsLanguage) throws Exception {
        run.signIn("ann@example.com", 2);
        // CallType 2, the caller's MemberID and FriendState 1 describe an incoming friend call;
        // LocalLanCode carries the caller's language, left empty to make the screen ask the
        // server.
        String extra = "{\"CallType\":2,\"CallID\":\"F-1\",\"MemberID\":" + bob + ",\"NickName\":\"Bob\","
                + "\"IconImage\":\"\",\"LocalLanCode\":\"" + bobsLanguage + "\",\"FriendState\":1}";
        // The call data is handed to the answering path in FriendPickerActivityTest, and the
        // answered call screen's fragment is returned.
        return FriendPickerActivityTest.answered(run, new AVChatData(8101, "" + bob, extra)).acquireFragment;
    }

    private NoticeProtos.NoticeProto lastSent() throws Exception {
        assertTrue(run.waitFor(() -> !run.server.notices.sent.isEmpty()));
        // The body of the last recorded notice is parsed as a NoticeProto so its content and
        // sender can be checked.
        return NoticeProtos.NoticeProto.parseFrom(run.server.notices.sent.get(run.server.notices.sent.size() - 1).getBody());
    }

    @Test
    public void callersLanguageIsQueriedAndOwnIsPicked() throws Exception {
        run.server.languages.setLanguage(bob, "en");
        // The call data gives no language, so the screen asks the server, which answers with the
        // language set above; the screen shows it as English.
        AcquireFragment call = talkToBob("");
        assertTrue(run.waitFor(() -> "English".equals(call.toLanguageView.getText().toString())));
        // With no own language saved on the server, the own side shows the placeholder.
        assertEquals("----", call.fromLanguageView.getText().toString());

        run.click(R.id.tvFromLanguage);
        // The language dialog's content is a bare ListView; picking item 0 both shows its label
        // and saves its code on the server for this member.
        ListView languages = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        assertTrue(run.waitFor(() -> "中文".equals(call.fromLanguageView.getText().toString())));
        assertEquals("zh-CN", run.server.languages.language(me));
    }

    @Test
    public void typedTextIsTranslatedAndSent() throws Exception {
        run.server.languages.setLanguage(me, "zh-CN");
        AcquireFragment call = talkToBob("en");
        run.click(R.id.etInput);
        run.type(R.id.etInput, "你好");
        // The translation is shown tagged with the caller's language from the call data.
        assertTrue(run.waitFor(() -> "[en] 你好".equals(call.translatorText.getText().toString())));

        run.click(R.id.vActionSend);
        NoticeProtos.NoticeProto sent = lastSent();
        assertEquals("你好", sent.getContent());
        // The notice carries the typed text as its content and the translation in its sender
        // field.
        assertEquals("[en] 你好", sent.getSender());
        assertTrue(run.sendButtonStaysWhenTypedAgainWhileItFades());
    }

    @Test
    public void heldButtonTranslatesWhatIsSaid() throws Exception {
        KeyProvider.primaryKey = "key-of-this-test";
        run.server.languages.setLanguage(me, "zh-CN");
        AcquireFragment call = talkToBob("en");
        run.hold(call.translateButton);
        // The 64000-byte buffer stays zero apart from its first 8000 samples. In little-endian
        // 16-bit PCM the odd byte is the high one, so those samples alternate +8192 and -8192.
        // 8000 samples of 2 bytes make the 16000 bytes the expected texts report, 0.50 s at 16000
        // Hz.
        byte[] pcm = new byte[16000 * 2 * 2];
        for (int sample = 0; sample < 8000; sample++) {
            pcm[2 * sample + 1] = (byte) (sample % 2 == 0 ? 0x20 : 0xe0);
        }
        StandInHub.speak(pcm, 16000);
        assertTrue(run.waitFor(() -> call.inputEditText.length() > 0));
        assertEquals("zh-CN: 16000 bytes of audio, 0.50 s at 16000 Hz", call.inputEditText.getText().toString());
        assertEquals("en from zh-CN: 16000 bytes of audio, 0.50 s at 16000 Hz", call.translatorText.getText().toString());

        // Lifting ends the hold; the text recognized while the button was held stays in place and
        // is what the send uses.
        run.lift(call.translateButton);
        run.click(R.id.vActionSend);
        assertEquals("en from zh-CN: 16000 bytes of audio, 0.50 s at 16000 Hz", lastSent().getSender());
    }
}
