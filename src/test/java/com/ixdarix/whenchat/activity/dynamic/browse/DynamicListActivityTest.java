/*
 * Drives the moments list end to end through AppRun, which runs the app against an in-process
 * server that each test seeds with accounts and moments before signing in. The static helpers open
 * the list through the lobby, lay out the RecyclerView so that a row's views exist, and pick a
 * share platform. Loads come back asynchronously, so each test waits on the refresh spinner, the
 * list size or a server-side fact rather than for a fixed time. The cache survives between tests
 * in the JVM, so setup clears it; teardown stops the server.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.ShareSuccessDialog;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.c.notice.DynamicCache;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.AccountPorts;
import standin.server.DynamicPorts;

/**
 * The moments list, opened from the lobby's moments entrance: the cache, refresh, paging and what
 * each row offers.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicListActivityTest {

    private AppRun run;
    private AccountPorts.Account amy;

    @Before
    public void start() throws Exception {
        // Each test gets a new server with its own accounts; the poster account is added here, and
        // the viewer signs in by address in each test.
        run = new AppRun();
        amy = run.server.accounts.addEmailAccount("amy@example.com", "secret12", "Amy");
        // The avatar points at a file path on the test server, so the letter test can check that
        // the same string reaches the chat intent.
        amy.iconImage1 = run.server.url() + "files/amy.png";
        // The cache outlives a test in this JVM.
        DynamicCache.getInstance(run.app).clearAll();
    }

    @After
    public void stop() {
        // Stops this test's server; the cache is instead reset at the start of the next test.
        run.server.stop();
    }

    /** Signs in as a man (whose lobby has the moments entrance) and opens the list from there. */
    static DynamicListActivity openList(AppRun run, String email) throws Exception {
        run.signIn(email, 1);
        return openList(run);
    }

    /** Opens the list from the main frame's lobby. */
    static DynamicListActivity openList(AppRun run) throws Exception {
        // Goes to the notice tab and follows to the lobby screen; the moments entrance lives
        // there.
        run.click(R.id.ivTabNotice);
        run.follow();
        run.current.findViewById(R.id.layout_dynamic_entrance_male).performClick();
        DynamicListActivity list = (DynamicListActivity) run.follow();
        // Returning only once the spinner stops means dynamicList already holds the first load's
        // outcome, whether it came from the server or from the cache after a failure.
        run.waitFor(() -> !list.refreshLayout.isRefreshing());
        return list;
    }

    /** The row at the list position. */
    static View row(DynamicListActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.rv_content);
        // A RecyclerView binds holders only during layout, so the position is first scrolled into
        // range and the view is then measured and laid out at a fixed 480x800.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        // Without the layout above, findViewHolderForAdapterPosition would find no holder and this
        // line would throw a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of the row at the list position. */
    static View row(DynamicListActivity list, int position, int viewId) {
        return row(list, position).findViewById(viewId);
    }

    /** Picks the share dialog's first platform. */
    static void shareOnFirstPlatform() {
        // The share dialog is the latest one shown; its gvBody grid lists the platforms, and a
        // click at position 0 chooses the first.
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gvBody);
        platforms.performItemClick(null, 0, 0);
    }

    private static List<String> contents(DynamicListActivity list) {
        List<String> contents = new ArrayList<>();
        // Reads the activity's data list rather than the views, so the order checked is the order
        // the list holds, newest first.
        for (dynamicproto.DynamicBrowse.DynamicInfo dynamic : list.dynamicList) {
            contents.add(dynamic.getContent());
        }
        return contents;
    }

    @Test
    public void cachedFirstPageShowsUntilTheServerAnswers() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "first");
        DynamicListActivity list = openList(run, "ben@example.com");
        assertEquals("[first]", contents(list).toString());
        // The first page's one moment is also written to the cache, which is what the failing
        // reopen below falls back to.
        assertEquals(1, DynamicCache.getInstance(run.app).queryCells(null, 30).size());
        // The stored last-visit value equals the newest moment's createTime, so opening the list
        // records the newest moment seen, not the clock.
        assertEquals(run.server.dynamic.moment(list.dynamicList.get(0).getDynamicID()).createTime,
                MemberConfigDatabase.getInstance(run.app).getValue("DynamicLastVisitTime"));

        // Opened again while the server fails: the cached page stays.
        run.server.dynamic.addMoment(amy.userId, "second");
        // From here the server answers every DynamicListBrowse call with this status, the failing
        // case, so the second moment cannot arrive.
        run.server.setStatusReply("DynamicListBrowse", (byte) '1');
        list = run.open(new Intent(run.app, DynamicListActivity.class));
        // A final copy is needed for the lambdas below, because list is reassigned later.
        DynamicListActivity shown = list;
        assertTrue(run.waitFor(() -> !shown.refreshLayout.isRefreshing()));
        assertEquals("[first]", contents(list).toString());

        // Pulled down once the server answers again: its first page replaces the list and cache.
        run.server.setStatusReply("DynamicListBrowse", null);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it
        // directly does what a pull gesture would, without faking touches.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.refreshLayout, "mListener");
        pull.onRefresh();
        assertTrue(run.waitFor(() -> shown.dynamicList.size() == 2));
        assertEquals("[second, first]", contents(list).toString());
        // The cache's first row is now the newer moment, so the refreshed page overwrote the cache
        // in newest-first order.
        assertEquals("second", DynamicCache.getInstance(run.app).queryCells(null, 30).get(0).introduction);
    }

    @Test
    public void failedLoadWithNothingCachedShowsTheEmptyView() throws Exception {
        // The load fails and nothing is cached, so the list stays empty and its empty text shows
        // instead of rows.
        run.server.setStatusReply("DynamicListBrowse", (byte) '1');
        DynamicListActivity list = openList(run, "ben@example.com");
        assertTrue(list.dynamicList.isEmpty());
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_dynamic_list_empty)));
    }

    @Test
    public void loadMoreGoesPageByPageToTheEnd() throws Exception {
        // With a page size of 2 and five moments, the pages hold 2, 2 and 1 moments, so the list
        // grows from 2 to 4 to 5, newest first.
        run.server.dynamic.pageSize = 2;
        for (int i = 1; i <= 5; i++) {
            run.server.dynamic.addMoment(amy.userId, "m" + i);
        }
        DynamicListActivity list = openList(run, "ben@example.com");
        assertEquals("[m5, m4]", contents(list).toString());
        RecyclerView recycler = list.findViewById(R.id.rv_content);
        for (int pages = 2; pages <= 3; pages++) {
            // Scrolling far past the end brings the last row into view, which starts the adapter's
            // load-more.
            recycler.scrollBy(0, 100000);
            int size = pages == 2 ? 4 : 5;
            assertTrue(run.waitFor(() -> list.dynamicList.size() == size));
            // Waits for the load-more flag to clear, so each scroll starts from an idle adapter.
            run.waitFor(() -> !list.adapter.isLoadingMore());
        }
        assertEquals("[m5, m4, m3, m2, m1]", contents(list).toString());
        // Counts the browse calls before one more scroll: an unchanged count afterward shows that
        // no request follows the short last page.
        int calls = java.util.Collections.frequency(run.server.calls, "DynamicListBrowse");
        recycler.scrollBy(0, 100000);
        run.idle();
        assertEquals(calls, java.util.Collections.frequency(run.server.calls, "DynamicListBrowse"));
        // The footer is the adapter's last item, one past the five moments, and it shows the
        // end-of-list layout.
        View footer = recycler.getLayoutManager().findViewByPosition(list.adapter.getItemCount() - 1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.layout_load_end).getVisibility());
    }

    @Test
    public void pagesDropEmptyMomentsOnlyTheFirstIsCachedAndARefreshPagesAgain() throws Exception {
        run.server.dynamic.pageSize = 2;
        // Newest first in pages of 2: page one is m5 and m4, page two is m3 and the empty moment,
        // which is dropped, so three remain; page three adds m1, making four.
        for (String content : new String[]{"m1", "", "m3", "m4", "m5"}) {
            run.server.dynamic.addMoment(amy.userId, content);
        }
        DynamicListActivity list = openList(run, "ben@example.com");
        RecyclerView recycler = list.findViewById(R.id.rv_content);
        recycler.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> list.dynamicList.size() == 3));
        assertEquals("[m5, m4, m3]", contents(list).toString());
        // Only the first page's two moments are cached, not the rows appended by paging.
        assertEquals(2, DynamicCache.getInstance(run.app).queryCells(null, 30).size());
        run.waitFor(() -> !list.adapter.isLoadingMore());
        recycler.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> list.dynamicList.size() == 4));
        assertEquals(1, list.pageStatus);

        // refreshData goes back to the first page of two; the next scroll loading only m3 (size 3,
        // not 4) shows paging restarted instead of continuing from page three.
        list.refreshData();
        assertTrue(run.waitFor(() -> list.dynamicList.size() == 2));
        run.waitFor(() -> !list.refreshLayout.isRefreshing());
        recycler.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> list.dynamicList.size() == 3));
    }

    @Test
    public void praiseAndUnpraiseReachTheServer() throws Exception {
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(amy.userId, "sunset");
        DynamicListActivity list = openList(run, "ben@example.com");
        // The viewer's id, looked up so that the moment's praiser set can be checked on the
        // server.
        int ben = run.server.accounts.accountByEmail("ben@example.com").userId;

        // row() is called again after each click, so every check sees the freshly bound view at
        // position 0.
        row(list, 0, R.id.iv_praise).performClick();
        assertTrue(run.waitFor(() -> moment.praisers.contains(ben)));
        TextView count = (TextView) row(list, 0, R.id.tv_praise);
        assertEquals("1", count.getText().toString());
        assertTrue(row(list, 0, R.id.iv_praise).isSelected());
        // Amy, signed out, is told of the praise at her next catch-up.
        assertEquals(1, run.server.notices.waiting(amy.userId).size());

        row(list, 0, R.id.iv_praise).performClick();
        assertTrue(run.waitFor(() -> moment.praisers.isEmpty()));
        // With no praisers left, the count view is hidden instead of showing 0.
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void longTextExpandsAndCollapses() throws Exception {
        StringBuilder text = new StringBuilder();
        // Twelve lines are more than the five shown when collapsed, so the row offers the expand
        // toggle.
        for (int i = 1; i <= 12; i++) {
            text.append("line ").append(i).append('\n');
        }
        run.server.dynamic.addMoment(amy.userId, text.toString());
        DynamicListActivity list = openList(run, "ben@example.com");
        TextView content = (TextView) row(list, 0, R.id.tv_content);
        TextView toggle = (TextView) row(list, 0, R.id.tv_content_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(5, content.getMaxLines());

        toggle.performClick();
        // Expanded means no line limit, which TextView reports as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertEquals(run.app.getString(R.string.wc_dynamic_list_collapse), toggle.getText().toString());
        toggle.performClick();
        assertEquals(5, content.getMaxLines());
    }

    @Test
    public void letterOpensTheChatWithThePoster() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "hi");
        DynamicListActivity list = openList(run, "ben@example.com");
        row(list, 0, R.id.iv_letter).performClick();

        // The chat is started for a result, so it is read from the activity shadow's for-result
        // queue; its extras carry the poster's id, nickname and avatar URL.
        Intent chat = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(NoticePersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(amy.userId, chat.getIntExtra("PersonID", 0));
        assertEquals("Amy", chat.getStringExtra("PersonNickName"));
        assertEquals(amy.iconImage1, chat.getStringExtra("PersonIconImage"));
    }

    @Test
    public void nameAndAvatarOpenThePostersHomepage() throws Exception {
        run.server.dynamic.addMoment(amy.userId, "hi");
        DynamicListActivity list = openList(run, "ben@example.com");
        for (int viewId : new int[]{R.id.tv_name, R.id.iv_avatar}) {
            row(list, 0, viewId).performClick();
            // These starts are taken from the application shadow's queue, one per tapped view, so
            // each loop turn reads the start its own click made.
            Intent homepage = shadowOf(run.app).getNextStartedActivity();
            assertEquals(PersonalHomepageActivity.class.getName(), homepage.getComponent().getClassName());
            assertEquals(amy.userId, homepage.getIntExtra("PersonID", 0));
        }
    }

    @Test
    public void shareIsReportedAndShowsTheReward() throws Exception {
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(amy.userId, "share me");
        // Supplies the configured share link that the shared text must contain below.
        run.server.core.putWordConfig(4, "Moments", "Look at this", "", "http://share.example.com/m");
        run.server.dynamic.shareReward = "10 diamonds";
        DynamicListActivity list = openList(run, "ben@example.com");
        int ben = run.server.accounts.accountByEmail("ben@example.com").userId;

        row(list, 0, R.id.iv_share).performClick();
        shareOnFirstPlatform();
        assertTrue(run.waitFor(() -> run.server.dynamic.shareReports(ben) == 1));
        assertEquals(1, moment.sharers.size());
        // The shared link is the configured link with the moment id and the sharer's id appended
        // as query parameters.
        assertTrue(ShareAction.standInShares.toString().contains(
                "http://share.example.com/m?DynamicID=" + moment.dynamicId + "&ID=" + ben));
        // The reward dialog shows only after the share report comes back, so the test waits for
        // it.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("10 diamonds"));
    }

    @Test
    public void imageOpensTheBigViewerThatTapOrBackCloses() throws Exception {
        String url = run.server.url() + "files/a.jpg?800x600";
        // A moment with no text and the same image twice, so the big viewer's pager holds two
        // pages.
        run.server.dynamic.addMoment(amy.userId, "", url, url);
        DynamicListActivity list = openList(run, "ben@example.com");
        ViewGroup pager = (ViewGroup) row(list, 0, R.id.vp_images);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // Runs the posted work so the viewer is shown before its visibility is checked.
        run.idle();
        assertEquals(View.VISIBLE, list.bigImageLayout.getVisibility());
        assertEquals(View.GONE, list.appBarLayout.getVisibility());
        assertEquals(2, list.imageViewPager.getAdapter().getCount());

        ((ViewGroup) list.imageViewPager.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.GONE, list.bigImageLayout.getVisibility());
        assertEquals(View.VISIBLE, list.appBarLayout.getVisibility());

        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // The first back closes only the big viewer; the second then finishes the list.
        list.onBackPressed();
        assertEquals(View.GONE, list.bigImageLayout.getVisibility());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
