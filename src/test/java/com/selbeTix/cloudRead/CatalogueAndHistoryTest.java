/*
 * Runs the cloudRead catalogue and history screens under Robolectric against the server of
 * ReadingServerRule. Replies arrive off the main thread, so each test awaits a visible change and
 * then idles the main looper, which lets the RecyclerViews lay out their rows before texts reads
 * them. The history tests first log in a fresh user through HttpsApiClient_yundu and record reads
 * or watches with its synchronous calls. Failure cases point the cloudapi.endpoint property at a
 * refusing or failing server and check that the screens still show their fallback state.
 */
package com.selbeTix.cloudRead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;
import static standin.ReadingServerRule.crashesWhile;
import static standin.ReadingServerRule.networkDown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selbeTix.cloudRead.classify.ClassifyListActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.record.ClickLookListActivity;
import com.selbeTix.cloudRead.record.ClickReadListActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.ReadingServerRule;

/** The book catalogue (classify/) and the reading and watching histories (record/). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueAndHistoryTest {
    @Rule
    public final ReadingServerRule server = new ReadingServerRule();

    /**
     * A shared client, used for synchronous calls that set up the server's data before a screen
     * opens.
     */
    private final HttpsApiClient_yundu api = HttpsApiClient_yundu.getInstance();

    @Test
    public void theCatalogueShowsTheAllTabThenTheCategoriesAndATabPagesIt() throws Exception {
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.classify_Rv_view);
        ViewPager pager = activity.findViewById(R.id.classify_view_pager);
        // The pager gets its adapter once the categories have been handled; idling then lays out
        // the tab rows.
        await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The "全部" tab comes first, followed by the two categories from the server.
        assertEquals(Arrays.asList("全部", "绘本", "英语"), texts(tabs, R.id.item_tab_view));

        // Tapping the third tab moves the pager to page 2.
        tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_tab_view).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aTabListsItsBooksAPageAtATimeUntilTheEnd() throws Exception {
        RecyclerView books = allBooks();
        // The first page holds two books. Each pull that follows loads one more row, and the
        // fourth row is the end row, with an empty title and last_item_tv shown.
        assertEquals(Arrays.asList("小狐狸的一天", "英语启蒙 第一册"), texts(books, R.id.item_classify_book_title));

        pullUp(books);
        await(() -> books.getAdapter().getItemCount() == 3);
        pullUp(books);
        await(() -> books.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("小狐狸的一天", "英语启蒙 第一册", "通用教材 一年级", ""),
                texts(books, R.id.item_classify_book_title));
        assertEquals(View.VISIBLE, books.getChildAt(3).findViewById(R.id.last_item_tv).getVisibility());

        // At the end, load-more is off: a further pull asks for nothing.
        pullUp(books);
        // 300 ms of real time gives any request that was sent the chance to come back; the count
        // must still be 4.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, books.getAdapter().getItemCount());
    }

    @Test
    public void whenTheCategoriesCannotBeHadTheAllTabStillShows() throws Exception {
        // First the network is down. Then cloudapi.endpoint points at the server again, so that
        // only /yd/typeList fails. Both cases must leave the "全部" tab on its own.
        networkDown();
        allTabAloneShows();
        System.setProperty("cloudapi.endpoint", server.address());
        server.server().down("/yd/typeList");
        allTabAloneShows();
    }

    private static void allTabAloneShows() throws InterruptedException {
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.classify_view_pager);
        await(() -> pager.getAdapter() != null);
        ReadingServerRule.settle();
        // A single page whose fragment carries "全部" as its tag argument.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("全部", activity.getSupportFragmentManager().getFragments().get(0).getArguments().getString("tag"));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainListsItsFirstPageOnce() throws Exception {
        RecyclerView books = allBooks();
        FragmentManager fragments = ((ClassifyListActivity) books.getContext()).getSupportFragmentManager();
        Fragment all = fragments.getFragments().get(0);
        // As the pager does with a page that leaves its offscreen limit and comes back.
        fragments.beginTransaction().detach(all).commitNow();
        fragments.beginTransaction().attach(all).commitNow();
        RecyclerView shown = all.getView().findViewById(R.id.frag_classify_content_rv);
        await(() -> shown.getAdapter().getItemCount() > 0);
        // settle lets any second request land before the count is taken; 2 means the first page
        // was listed once.
        ReadingServerRule.settle();
        assertEquals(2, shown.getAdapter().getItemCount());
    }

    @Test
    public void leavingTheCatalogueBeforeItsBooksArriveDoesNotCrash() throws Throwable {
        // Every request fails with 500, and the books are answered only once the screen has closed.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler for /yd/allBookList waits on held while the test thread holds it for the
        // screen's whole life, so the book reply comes only after the screen is destroyed.
        Object held = new Object();
        failing.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/yd/allBookList")) {
                synchronized (held) {
                    exchange.sendResponseHeaders(500, -1);
                }
            } else {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        failing.start();
        try {
            System.setProperty("cloudapi.endpoint", "http://127.0.0.1:" + failing.getAddress().getPort());
            // crashesWhile collects whatever is thrown while the block runs; the list must come
            // back empty.
            List<Throwable> crashes = crashesWhile(() -> {
                synchronized (held) {
                    ActivityController<ClassifyListActivity> catalogue = Robolectric.buildActivity(ClassifyListActivity.class).setup();
                    FragmentManager fragments = catalogue.get().getSupportFragmentManager();
                    // Waits until the first tab's view exists, then closes the screen while the
                    // book reply is still held back.
                    await(() -> !fragments.getFragments().isEmpty() && fragments.getFragments().get(0).getView() != null);
                    catalogue.pause().stop().destroy();
                }
            });
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void tappingABookOpensItsDetailLink() throws Exception {
        RecyclerView books = allBooks();
        // Tapping the second book starts an ACTION_VIEW intent for book 102's detail page.
        books.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_classify_three_layout).performClick();
        Intent opened = shadowOf((Activity) books.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.address() + "/files/detail-102.html", opened.getDataString());
    }

    @Test
    public void theReadingHistoryListsReadsNewestFirstAndReturnsTheTappedIsbn() throws Exception {
        String user = newUser();
        // Two reads are recorded; the list shows the newer one, 1002's book, first.
        api.yd_media_btISBNBook_syncMode("9787000001011", user);
        api.yd_media_btCodeBook_syncMode("1002", user);
        Activity history = openForResult(ClickReadListActivity.class);
        RecyclerView list = history.findViewById(R.id.read_Record_Rv);
        await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, history.findViewById(R.id.show_no_book).getVisibility());
        // The last row is the list's end, which has no title.
        assertEquals(Arrays.asList("英语启蒙 第一册", "小狐狸的一天", null), texts(list, R.id.item_read_book_title));

        // Row 1 is the older read, so the screen finishes with RESULT_OK and returns its ISBN
        // under the "booId" extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals("9787000001011", shadowOf(history).getResultIntent().getStringExtra("booId"));
    }

    @Test
    public void aReadingHistoryWithNoReadsShowsItsEmptyText() throws Exception {
        newUser();
        Activity history = openForResult(ClickReadListActivity.class);
        TextView empty = history.findViewById(R.id.show_no_book);
        // With no reads, the empty text appears and the list keeps no rows.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(history.getString(R.string.record_no_read_book), empty.getText().toString());
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.read_Record_Rv)).getAdapter().getItemCount());
    }

    @Test
    public void theWatchingHistoryListsCoursesAndReturnsTheTappedOnesIsbn() throws Exception {
        String user = newUser();
        // One watched course is recorded; tapping it returns its ISBN under the "booDS" extra.
        api.yd_other_btISBNcourse_syncMode(user, "9787000001011");
        Activity history = openForResult(ClickLookListActivity.class);
        RecyclerView list = history.findViewById(R.id.look_Record_Rv);
        await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("小狐狸 点视课", null), texts(list, R.id.look_book_title));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals("9787000001011", shadowOf(history).getResultIntent().getStringExtra("booDS"));
    }

    @Test
    public void theHistoriesStayEmptyWhenTheServerAnswersWithAnError() throws Exception {
        newUser();
        // Both history endpoints are refused, so both lists must stay at zero rows.
        server.server().down("/yd/readingReCord", "/yd/btCourseList");
        Activity reads = openForResult(ClickReadListActivity.class);
        Activity watches = openForResult(ClickLookListActivity.class);
        ReadingServerRule.settle();
        assertEquals(0, ((RecyclerView) reads.findViewById(R.id.read_Record_Rv)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) watches.findViewById(R.id.look_Record_Rv)).getAdapter().getItemCount());
    }

    /** A visitor logs in with a device id, as WelcomeActivity does, and becomes the app's user. */
    private String newUser() {
        // nanoTime makes the device id new on every call, so the user has no earlier records. The
        // user_id from the reply is stored in the static CommonConstant.USER_ID.
        String answer = HttpByteToString.getResultString(api.yd_user_login_syncMode("device-" + System.nanoTime()));
        CommonConstant.USER_ID = JSON.parseObject(answer).getString("user_id");
        return CommonConstant.USER_ID;
    }

    /** The catalogue as the app opens it, with the first page of the "全部" tab listed. */
    private RecyclerView allBooks() throws Exception {
        ClassifyListActivity activity = Robolectric.buildActivity(ClassifyListActivity.class).setup().get();
        // Waits for the first fragment, checks that it is the "全部" tab, then waits for its
        // two-book first page and idles so that the rows get laid out.
        await(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("全部", all.getArguments().getString("tag"));
        RecyclerView books = all.getView().findViewById(R.id.frag_classify_content_rv);
        await(() -> books.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        return books;
    }

    /** The history screens are started for a result, as ClickReadFragment and ClickWatchFragment do. */
    private static Activity openForResult(Class<? extends Activity> screen) {
        // A plain caller starts the screen for a result. The intent captured from that call is the
        // one used to build the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, screen), 1);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** A finger drags the list upwards through its refresh layout. */
    private static void pullUp(RecyclerView list) {
        // The list's parent is its refresh layout. The drag goes down at 80% of the height, moves
        // to 20% within 50 ms, and lifts at 60 ms.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, layout.getHeight() * 0.8f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, layout.getHeight() * 0.2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, layout.getHeight() * 0.2f, 0));
    }

    /** The texts of one view in each row shown, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only the rows laid out at the moment are read. A row without the view gives null, as the
        // end rows of the histories do.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }
}
