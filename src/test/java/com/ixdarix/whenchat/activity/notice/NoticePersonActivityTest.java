package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.entity.notice.RemindNoticeBody;
import com.ixdarix.whenchat.service.NimMsgService;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.syvalio.msg.NoticeAttachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import proto.NoticeProtos;
import standin.server.AccountPorts;

/**
 * Chat with one person, opened from the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePersonActivityTest {

    private AppRun run;
    private AccountPorts.Account ann;
    private AccountPorts.Account bob;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
        run.signIn("ann@example.com", 1);
        ann = run.server.accounts.accountByEmail("ann@example.com");
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        run.startService(NimMsgService.class);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Bob's text arrives, and Ann opens the chat from the lobby. */
    private NoticePersonActivity openChat(String text) {
        run.server.notices.sendText(bob.userId, ann.userId, text);
        run.idle();
        run.click(R.id.ivTabNotice);
        run.follow();
        run.clickText("Bob");
        return (NoticePersonActivity) run.follow();
    }

    private NoticeDetail last(NoticePersonActivity chat) {
        return chat.notices.get(chat.notices.size() - 1);
    }

    private View lastRow(NoticePersonActivity chat) {
        return chat.recyclerView.getLayoutManager().findViewByPosition(chat.notices.size() - 1);
    }

    /** The shown row of the text. */
    private View row(NoticePersonActivity chat, String text) {
        for (int i = 0; i < chat.notices.size(); i++) {
            NoticeDetail notice = chat.notices.get(i);
            if (notice.body instanceof ChatNoticeBody && text.equals(((ChatNoticeBody) notice.body).content)) {
                return chat.recyclerView.getLayoutManager().findViewByPosition(i);
            }
        }
        return null;
    }

    private void send(String text) {
        run.type(R.id.etInput, text);
        run.click(R.id.vActionSend);
    }

    @Test
    public void historyComesInPagesAndNewTextsArriveWhileOpen() throws Exception {
        for (int i = 1; i < 25; i++) {
            run.server.notices.send(bob.userId, ann.userId, 5, NoticeProtos.NoticeProto.newBuilder()
                    .setContent("Text " + i).build().toByteArray(), String.format("2026-01-01 10:00:%02d.000", i));
            run.idle();
        }
        NoticePersonActivity chat = openChat("Text 25");
        assertTrue(run.waitFor(() -> chat.notices.size() == 20));
        assertEquals("Bob", chat.titleView.getText().toString());
        assertEquals("Text 25", ((ChatNoticeBody) last(chat).body).content);
        assertEquals(0, NoticeMainDatabase.getInstance(run.app).getUnreadCount(bob.userId));
        assertTrue(chat.refreshLayout.isEnabled());

        run.pullToRefresh(chat.refreshLayout);
        assertTrue(run.waitFor(() -> chat.notices.size() == 25));
        assertEquals("Text 1", ((ChatNoticeBody) chat.notices.get(0).body).content);
        assertFalse(chat.refreshLayout.isEnabled());

        run.server.notices.sendText(bob.userId, ann.userId, "Still there?");

        run.idle();
        assertTrue(run.waitFor(() -> chat.notices.size() == 26));
        assertEquals("Still there?", ((ChatNoticeBody) last(chat).body).content);
        assertTrue(run.texts().contains("Still there?"));
        assertEquals(0, NoticeMainDatabase.getInstance(run.app).getUnreadCount(bob.userId));
    }

    @Test
    public void sentTextIsStoredAndShownWithItsState() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        send("   ");
        assertEquals(1, chat.notices.size());
        assertTrue(run.sendButtonStaysWhenTypedAgainWhileItFades());

        send("Hello Bob");
        assertEquals("Hello Bob", ((ChatNoticeBody) last(chat).body).content);
        assertTrue(run.waitFor(() -> last(chat).source == 1));
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.ivSending).getVisibility());
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.ivSendFail).getVisibility());
        assertEquals("", ((EditText) chat.findViewById(R.id.etInput)).getText().toString());
        // Bob is not on IM: the server keeps it for his next catch-up.
        List<NoticeProtos.Notice> waiting = run.server.notices.waiting(bob.userId);
        assertEquals(1, waiting.size());
        assertEquals("Hello Bob", NoticeProtos.NoticeProto.parseFrom(waiting.get(0).getBody()).getContent());

        // With Bob on IM, the app sends the IM copy itself.
        run.server.notices.setOnline(bob.userId, true);
        run.idle();
        send("Now online?");
        assertTrue(run.waitFor(() -> StandInHub.sentMessages().size() > 0));
        IMMessage copy = StandInHub.sentMessages().get(StandInHub.sentMessages().size() - 1);
        assertEquals("" + bob.userId, copy.getSessionId());
        NoticeProtos.Notice pack = NoticeProtos.Notice.parseFrom(android.util.Base64.decode(
                ((NoticeAttachment) copy.getAttachment()).getNoticePack(), android.util.Base64.DEFAULT));
        assertEquals("Now online?", NoticeProtos.NoticeProto.parseFrom(pack.getBody()).getContent());
        assertTrue(run.waitFor(() -> last(chat).source == 1));
        assertEquals(2, run.server.notices.sent.size());
        // Bob's online state outlives the test in the IM stand-in.
        run.server.notices.setOnline(bob.userId, false);
        run.idle();
    }

    @Test
    public void refusedTextFailsAndIsSentAgain() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        run.server.accounts.removeFriend(ann.userId, bob.userId);

        send("Are we friends?");
        assertTrue(run.waitFor(() -> chat.notices.size() == 3));
        assertEquals(0, chat.notices.get(1).source);
        assertTrue(chat.notices.get(2).body instanceof RemindNoticeBody);
        assertTrue(run.texts().contains(String.format(run.app.getString(R.string.wc_notice_not_friend_tips), "Bob")));
        View failed = row(chat, "Are we friends?").findViewById(R.id.ivSendFail);
        assertEquals(View.VISIBLE, failed.getVisibility());

        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        failed.performClick();
        assertTrue(run.waitFor(() -> run.server.notices.sent.size() == 1));
        assertTrue(run.waitFor(() -> row(chat, "Are we friends?").findViewById(R.id.ivSendFail).getVisibility() == View.GONE));
        assertEquals(3, chat.notices.size());
    }

    @Test
    public void imagesFromTheAlbumAndTheCameraAreCompressedUploadedAndSent() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        File picture = new File(run.app.getCacheDir(), "album.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        run.click(R.id.vActionPicture);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(run.waitFor(() -> last(chat).body instanceof ImageNoticeBody && last(chat).source == 1));
        assertEquals("MessageImageClip", run.server.core.uploads().get(0).tag);
        assertEquals(7, run.server.notices.sent.get(0).getBodyType());

        run.click(R.id.vActionPhotograph);
        ShadowActivity.IntentForResult take = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        assertNotNull(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes the photo where the screen asked it to.
        Field path = NoticePersonActivity.class.getDeclaredField("photoPath");
        path.setAccessible(true);
        java.nio.file.Files.copy(picture.toPath(), new File((String) path.get(chat)).toPath());
        shadowOf(chat).receiveResult(take.intent, Activity.RESULT_OK, null);
        assertTrue(run.waitFor(() -> run.server.notices.sent.size() == 2 && last(chat).source == 1));
        assertEquals(2, run.server.core.uploads().size());
    }

    @Test
    public void emojiPanelTypesEmojisAndDeletesThem() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        EditText input = chat.findViewById(R.id.etInput);
        run.click(R.id.cbActionEmoji);
        assertTrue(run.waitFor(() -> chat.emojiModule.getVisibility() == View.VISIBLE));

        GridView grid = chat.emojiModule.findViewById(R.id.gvEmoji);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String emoji = input.getText().toString();
        assertTrue(emoji, emoji.matches("\\[[^\\[]+\\]"));
        chat.emojiModule.findViewById(R.id.ivBackspace).performClick();
        assertEquals("", input.getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        String typed = input.getText().toString();
        run.click(R.id.vActionSend);
        assertEquals(typed, ((ChatNoticeBody) last(chat).body).content);
        assertTrue(run.waitFor(() -> last(chat).source == 1));
    }

    @Test
    public void longPressCopiesAndDeletesMessages() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        send("Hello Bob");
        assertTrue(run.waitFor(() -> last(chat).source == 1));

        assertTrue(run.longClickText("Hi Ann"));
        assertTrue(run.clickText(run.app.getString(R.string.wc_copy)));
        ClipboardManager clipboard = (ClipboardManager) run.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Ann", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(run.longClickText("Hello Bob"));
        assertTrue(run.clickText(run.app.getString(R.string.wc_delete)));
        assertEquals(1, chat.notices.size());
        assertEquals("Hi Ann", NoticeMainDatabase.getInstance(run.app).getAllNotices().get(0).body);

        assertTrue(run.longClickText("Hi Ann"));
        assertTrue(run.clickText(run.app.getString(R.string.wc_delete)));
        assertTrue(chat.notices.isEmpty());
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());
    }

    @Test
    public void moreSheetOpensTheHomepageAndSetsTheRemark() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        run.click(R.id.vNavMore);
        run.clickInDialog(R.id.vHomepage);
        Intent home = shadowOf(run.app).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());

        run.click(R.id.vNavMore);
        run.clickInDialog(R.id.vRemark);
        FriendMemoDialog memo = (FriendMemoDialog) ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.etNickname)).setText("Bobby");
        run.clickInDialog(R.id.vConfirm);
        assertTrue(run.waitFor(() -> "Bobby".contentEquals(chat.titleView.getText())));
        assertEquals("Bobby", run.server.accounts.account(ann.userId).friends.get(bob.userId)[0]);
    }

    @Test
    public void moreSheetReportsAndBlacklists() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        run.click(R.id.vNavMore);
        run.clickInDialog(R.id.vInform);
        ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0);
        reasons.performItemClick(null, 1, 1);
        assertTrue(run.waitFor(() -> run.server.notices.reports.size() == 1));
        assertEquals("" + bob.userId, run.server.notices.reports.get(0)[1]);
        assertEquals(run.app.getResources().getStringArray(R.array.wc_report_reasons)[1],
                run.server.notices.reports.get(0)[2]);

        run.click(R.id.vNavMore);
        run.clickInDialog(R.id.vBlacklist);
        assertTrue(run.clickText(run.app.getString(R.string.wc_join_blacklist)));
        assertTrue(chat.isFinishing());
        assertTrue(run.waitFor(() -> run.server.notices.blacklisted(ann.userId, bob.userId)));
        assertFalse(run.server.accounts.account(ann.userId).friends.containsKey(bob.userId));
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());
        assertEquals(202, run.server.notices.sendText(bob.userId, ann.userId, "Hello?"));
    }

    @Test
    public void moreSheetDeletesTheFriend() throws Exception {
        NoticePersonActivity chat = openChat("Hi Ann");
        run.click(R.id.vNavMore);
        run.clickInDialog(R.id.vDeleteFriend);
        assertTrue(run.clickText(run.app.getString(R.string.wc_affirm)));
        assertTrue(chat.isFinishing());
        assertTrue(run.waitFor(() -> !run.server.accounts.account(ann.userId).friends.containsKey(bob.userId)));
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());
    }

    @Test
    public void callButtonOpensTheFriendDialer() throws Exception {
        openChat("Hi Ann");
        run.click(R.id.vActionVideo);
        Intent dialer = shadowOf(run.app).getNextStartedActivity();
        assertEquals(FriendDialerActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals(CallType.NOTICE_CALL.getValue(), dialer.getIntExtra("CallType", -1));
        assertEquals(bob.userId, dialer.getIntExtra("PeerId", 0));
        assertEquals("Bob", dialer.getStringExtra("NickName"));
    }

    @Test
    public void receivedTextIsTranslatedOnATap() throws Exception {
        NoticePersonActivity chat = openChat("你好");
        assertTrue(run.waitFor(() -> row(chat, "你好") != null));
        // A failed translation shows the code's message.
        run.server.setStatusReply("NoticeTranslatorNew", (byte) '1');
        assertTrue(run.clickText("Translate"));
        assertTrue(run.toastShown("15_114 : System error (1)"));

        run.server.setStatusReply("NoticeTranslatorNew", null);
        run.server.notices.sendText(bob.userId, ann.userId, "早上好");
        assertTrue(run.waitFor(() -> row(chat, "早上好") != null));
        assertTrue(run.clickText("Translate"));
        assertTrue(run.waitFor(() -> run.texts().contains("[en-US] 早上好")));
        assertTrue(run.clickText("Show original"));
        assertTrue(run.texts().contains("早上好"));
        assertFalse(run.texts().contains("[en-US] 早上好"));
    }
}
