/*
 * Tests the moment detail page against the test server. Each test seeds moments on the server,
 * signs Ben in, opens the moments list, taps its first row and opens the intent that the list
 * started for result. After acting on the page, backToList or a direct receiveResult hands the
 * page's result to the list, so the list's copy of the moment is checked as well. Amy, created in
 * start, posts most moments. The moments cache is cleared so that nothing carries over between
 * tests.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.ShareSuccessDialog;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.c.notice.DynamicCache;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.notice.FriendInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountPorts;
import standin.server.DynamicPorts;

/**
 * The detail page of a moment, opened from a row of the moments list, and the result it hands
 * back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    private AppRun run;
    /**
     * Poster of most moments; her avatar URL points at a file on the test server.
     */
    private AccountPorts.Account amy;
    /**
     * Set by openDetail, or directly by a test; detailFromList and backToList both read it.
     */
    private DynamicListActivity list;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        amy = run.server.accounts.addEmailAccount("amy@example.com", "secret12", "Amy");
        amy.iconImage1 = run.server.url() + "files/amy.png";
        // Cleared so that moments cached by an earlier test in the same process don't reach this
        // one's list.
        DynamicCache.getInstance(run.app).clearAll();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Ben opens the list and taps its first row; the detail page that it starts is opened. */
    private DynamicDetailActivity openDetail() throws Exception {
        list = DynamicListActivityTest.openList(run);
        return detailFromList();
    }

    /** Taps the open list's first row and opens the detail page that it starts. */
    private DynamicDetailActivity detailFromList() throws Exception {
        DynamicListActivityTest.row(list, 0).performClick();
        // Robolectric only records activities started for result, so the intent and request code
        // are read from the list's shadow.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(DynamicListActivity.REQUEST_DYNAMIC_DETAIL, started.requestCode);
        DynamicDetailActivity detail = run.open(started.intent);
        // Waits until loading ends in either the content or the deleted view. The waitFor result
        // is ignored, so a page still loading is returned as it is.
        run.waitFor(() -> detail.scrollView.getVisibility() == View.VISIBLE
                || detail.deleteEmptyView.getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Leaves the detail page with back and hands its result to the list. */
    private void backToList(DynamicDetailActivity detail) {
        detail.onBackPressed();
        ShadowActivity shadow = shadowOf(detail);
        // Robolectric does not carry a finished activity's result back to its caller, so the list
        // is handed the page's result code and intent the way onActivityResult would get them.
        shadowOf(list).receiveResult(detail.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private int signInBen() throws Exception {
        run.signIn("ben@example.com", 1);
        // Returns Ben's user id from the server, which tests compare with praisers, moment posters
        // and share reports.
        return run.server.accounts.accountByEmail("ben@example.com").userId;
    }

    @Test
    public void praiseFillsTheAvatarGridAndTheListTakesTheNewCount() throws Exception {
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(amy.userId, "sunset");
        int ben = signInBen();
        DynamicDetailActivity detail = openDetail();
        assertTrue(run.texts().contains("sunset"));
        assertTrue(run.texts().contains("Amy"));
        // With no praise yet, the avatar grid is hidden.
        assertEquals(View.GONE, detail.praiseList.getVisibility());

        detail.praiseIcon.performClick();
        // The praise request is asynchronous. Waiting until Ben appears among the server's
        // praisers makes sure it landed before the page's grid and count are checked.
        assertTrue(run.waitFor(() -> moment.praisers.contains(ben)));
        assertEquals(View.VISIBLE, detail.praiseList.getVisibility());
        assertEquals(1, detail.praiseAdapter.getData().size());
        assertEquals("1", detail.praiseCountView.getText().toString());

        backToList(detail);
        // From the page's result, the list's row takes count 1 and flag 1; after the praise is
        // taken back below, both are 0.
        assertEquals(1, list.dynamicList.get(0).getPraiseCount());
        assertEquals(1, list.dynamicList.get(0).getPraiseFlag());

        // Taking back the only praise leaves the list's row at no praise.
        DynamicDetailActivity again = detailFromList();
        again.praiseIcon.performClick();
        // A second tap on a praised moment removes Ben from the praisers.
        assertTrue(run.waitFor(() -> moment.praisers.isEmpty()));
        backToList(again);
        assertEquals(0, list.dynamicList.get(0).getPraiseCount());
        assertEquals(0, list.dynamicList.get(0).getPraiseFlag());
    }

    @Test
    public void withoutNetworkTheRetryViewShowsAndATapLoads() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "sunset");
        signInBen();
        list = DynamicListActivityTest.openList(run);
        DynamicListActivityTest.row(list, 0).performClick();
        // Only the intent is kept; the page itself is opened after the network is taken away.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;

        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DynamicDetailActivity detail = run.open(intent);
        // Checked right after open, with no waiting, so the retry view is already up when open
        // returns.
        assertEquals(View.VISIBLE, detail.failEmptyView.getVisibility());
        assertEquals(View.GONE, detail.scrollView.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        detail.failEmptyView.performClick();
        // The retry view is disabled once tapped. It is enabled again only after the main looper
        // has run five seconds ahead.
        assertFalse(detail.failEmptyView.isEnabled());
        assertTrue(run.waitFor(() -> detail.scrollView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.failEmptyView.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(detail.failEmptyView.isEnabled());
    }

    @Test
    public void serverErrorShowsTheRetryView() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "sunset");
        signInBen();
        list = DynamicListActivityTest.openList(run);
        DynamicListActivityTest.row(list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // Stopping the server makes the detail request fail, which must end in the retry view.
        run.server.stop();
        DynamicDetailActivity detail = run.open(intent);
        assertTrue(run.waitFor(() -> detail.failEmptyView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.scrollView.getVisibility());
    }

    @Test
    public void ownMomentIsDeletedAfterTheConfirmAndLeavesTheList() throws Exception {
        int ben = signInBen();
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(ben, "my moment");
        DynamicDetailActivity detail = openDetail();
        // For Ben's own moment as added, the state label is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_state).getVisibility());

        // On Ben's own moment, iv_letter opens a confirm dialog whose btnRight deletes the moment.
        // On Amy's moment in letterOpensTheChat… the same view opens the chat.
        detail.findViewById(R.id.iv_letter).performClick();
        run.clickInDialog(R.id.btnRight);
        // The page is already finishing here, before the server's moment reaches status 4.
        assertTrue(detail.isFinishing());
        assertTrue(run.waitFor(() -> moment.status == 4));

        ShadowActivity shadow = shadowOf(detail);
        // Handing the finished page's result to the list removes the deleted moment from it.
        shadowOf(list).receiveResult(detail.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(list.dynamicList.isEmpty());
    }

    @Test
    public void ownMomentInReviewShowsItsStateAndIsNotShared() throws Exception {
        int ben = signInBen();
        // Status 1 shows the in-review state. Share is then refused with a toast, and no share
        // dialog is shown.
        run.server.dynamic.addMoment(ben, "my moment").status = 1;
        DynamicDetailActivity detail = openDetail();
        assertEquals(run.app.getString(R.string.wc_dynamic_detail_state_checking),
                ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());

        detail.findViewById(R.id.iv_share).performClick();
        assertEquals(run.app.getString(R.string.wc_dynamic_detail_share_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void momentDeletedMeanwhileShowsTheDeletedViewAndLeavesTheList() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "gone soon");
        signInBen();
        list = DynamicListActivityTest.openList(run);
        // Status 4 is set on the server after the list has loaded, so the row is still there but
        // the detail load finds the moment gone.
        run.server.dynamic.moment(list.dynamicList.get(0).getDynamicID()).status = 4;
        DynamicListActivityTest.row(list, 0).performClick();
        DynamicDetailActivity detail = run.open(shadowOf(list).getNextStartedActivityForResult().intent);
        assertTrue(run.waitFor(() -> detail.deleteEmptyView.getVisibility() == View.VISIBLE));

        backToList(detail);
        // The result of the deleted view drops the row from the list.
        assertTrue(list.dynamicList.isEmpty());
    }

    @Test
    public void letterOpensTheChatAndANewRemarkShowsOnReturn() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "sunset");
        signInBen();
        DynamicDetailActivity detail = openDetail();
        detail.findViewById(R.id.iv_letter).performClick();
        ShadowActivity.IntentForResult chat = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NoticePersonActivity.class.getName(), chat.intent.getComponent().getClassName());
        // The chat is started for result with Amy's id and nickname, so that the page can refresh
        // her name when the chat returns.
        assertEquals(amy.userId, chat.intent.getIntExtra("PersonID", 0));
        assertEquals("Amy", chat.intent.getStringExtra("PersonNickName"));

        FriendInfo friend = new FriendInfo(amy.userId);
        friend.nickname = "Amy";
        friend.remark = "Beach Amy";
        FriendDatabase.getInstance(run.app).saveFriend(friend);
        // A remark for Amy is saved in FriendDatabase before the chat's result with nameChanged
        // true is delivered.
        shadowOf(detail).receiveResult(chat.intent, Activity.RESULT_OK, new Intent().putExtra("nameChanged", true));
        // The page then shows the remark in place of the nickname and passes nameChanged on in its
        // own result.
        assertEquals("Beach Amy", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("nameChanged", false));
        // Removed so that Amy's friend entry does not reach later tests, since start clears only
        // the moments cache.
        FriendDatabase.getInstance(run.app).deleteFriend(amy.userId);
    }

    @Test
    public void shareIsReportedAndShowsTheReward() throws Exception {
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(amy.userId, "sunset");
        // The reward text returned for a share is expected to appear in the ShareSuccessDialog.
        run.server.dynamic.shareReward = "10 diamonds";
        int ben = signInBen();
        DynamicDetailActivity detail = openDetail();
        detail.findViewById(R.id.iv_share).performClick();
        DynamicListActivityTest.shareOnFirstPlatform();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("10 diamonds"));
        // One share gives one report for Ben and one entry in the moment's sharers.
        assertEquals(1, run.server.dynamic.shareReports(ben));
        assertEquals(1, moment.sharers.size());
    }

    @Test
    public void nameAndAvatarOpenThePostersHomepage() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "sunset");
        signInBen();
        DynamicDetailActivity detail = openDetail();
        // Both the name and the avatar must open Amy's homepage. Each click's intent is taken from
        // the application's shadow, which hands out one started intent per call.
        for (int viewId : new int[]{R.id.tv_name, R.id.iv_avatar}) {
            detail.findViewById(viewId).performClick();
            Intent homepage = shadowOf(run.app).getNextStartedActivity();
            assertEquals(PersonalHomepageActivity.class.getName(), homepage.getComponent().getClassName());
            assertEquals(amy.userId, homepage.getIntExtra("PersonID", 0));
        }
    }

    @Test
    public void imageOpensTheBigViewerThatTapOrBackCloses() throws Exception {
        String url = run.server.url() + "files/a.jpg?800x600";
        // Empty text with the same URL three times gives a moment with three images.
        run.server.dynamic.addMoment(amy.userId, "", url, url, url);
        signInBen();
        DynamicDetailActivity detail = openDetail();
        ViewGroup pager = detail.findViewById(R.id.vp_images);
        // Lets the pager build its pages before the first page's image view is tapped.
        run.idle();
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        run.idle();
        assertEquals(View.VISIBLE, detail.bigImageLayout.getVisibility());
        ViewGroup bigPager = detail.findViewById(R.id.vp_big_images);
        // The big viewer pages through all three images; tapping one of them closes it.
        assertEquals(3, ((android.support.v4.view.ViewPager) bigPager).getAdapter().getCount());

        ((ViewGroup) bigPager.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.GONE, detail.bigImageLayout.getVisibility());
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // With the viewer open, back closes the viewer instead of leaving the page, so the page is
        // not finishing.
        detail.onBackPressed();
        assertEquals(View.GONE, detail.bigImageLayout.getVisibility());
        assertFalse(detail.isFinishing());
    }
}
