/*
 * Exercises the click-read page through the ReadScreenRule field: selecting a book by scanning its
 * ISBN, by the last-read card or from the reading history, and pen taps that play a page's clips
 * in the book's order. It also checks the fallbacks: gateway failures must not crash the page, and
 * a code with no media gives a toast. The last test calls ClickReadModel directly to show that a
 * stored row without its detail still goes to the server. Sets of clips are expected to grow
 * cumulatively, so each check repeats everything heard so far.
 */
package com.selbeTix.cloudRead.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;
import static standin.ReadingServerRule.crashesWhile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixsatra.kernelCyberNorth.PenTestSupport;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.classify.ClassifyListActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.database.table.BookDetailTable;
import com.selbeTix.cloudRead.database.table.BookInfoTable;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.instructions.SelectBookExplainActivity;
import com.selbeTix.cloudRead.read.clickread.ClickReadModel;
import com.selbeTix.cloudRead.read.clickread.IClickReadModel;
import com.selbeTix.cloudRead.record.ClickReadListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The click-read page: choosing a book, and the pen reading it aloud. */
@RunWith(RobolectricTestRunner.class)
public class ClickReadTest {
    @Rule
    public final ReadScreenRule t = new ReadScreenRule();

    @Test
    public void scanningABooksCodeShowsItsCoverPlaysItsIntroAndMakesItTheLastRead() throws Exception {
        t.open();
        t.clip("101/audio/0/b101.wav");
        t.scan("9787000001011");
        t.awaitHeard("101/audio/0/b101.wav");
        ImageView cover = t.view(R.id.click_read_book_cover_img);
        // The cover loads asynchronously, so the test polls for a drawable rather than checking at
        // once.
        await(() -> cover.getDrawable() != null);
        // The scanned book's name also appears on the last-read card, which marks it as the last
        // book read.
        await(() -> "小狐狸的一天".equals(text(R.id.click_read_record_book_name)));
    }

    @Test
    public void aBookWhoseRecordTheGatewayFailsToAnswerStillPlaysAndNothingCrashes() throws Throwable {
        // Both book-lookup paths fail, so the intro must still play from what the page already
        // has.
        t.server().down("/yd/btCodeBook", "/yd/btISBNBook");
        t.open();
        t.clip("101/audio/0/b101.wav");
        // Any throwable raised while the block runs is collected; the test passes only if none
        // were.
        List<Throwable> crashes = crashesWhile(() -> {
            t.scan("9787000001011");
            t.awaitHeard("101/audio/0/b101.wav");
        });
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void penTapsPlayAPagesClipsInTurnALanguagesVoiceOrSayThereIsNoSuchCode() throws Exception {
        t.advertisePen();
        // Set before the page opens so that the page treats the SDK as ready and accepts pen
        // codes.
        CommonConstant.IS_SDK_INIT_SUCCESS = true;
        t.open();
        t.connectAsPen();
        t.awaitCodes();
        String intro = "101/audio/0/b101.wav", first = "101/audio/0/p12a.wav", second = "101/audio/0/p12b.wav";
        t.clip(intro);
        t.scan("9787000001011");
        t.awaitHeard(intro);
        // The SDK plays a media code once it has looked up the selected book's code range.
        await(() -> com.ixsatra.kernelCyberNorth.util.CommonConstant.bookType == 1);

        t.clip(first);
        t.clip(second);
        // Code 12 plays two clips one after the other: the first is awaited alone, then both in
        // order.
        t.tap(12);
        t.awaitHeard(intro, first);
        t.awaitHeard(intro, first, second);

        // The book's order, not the names' order, and a clip that fails moves on by one.
        String word = "101/audio/0/p14-word.wav", sentence = "101/audio/0/p14-sentence.wav", song = "101/audio/0/p14-song.wav";
        // The first of page 14's three clips fails, and playback is expected to go on to the
        // second and third in the book's order.
        t.failingClip(word);
        t.clip(sentence);
        t.clip(song);
        t.tap(14);
        t.awaitHeard(intro, first, second, word, sentence, song);

        // A code with no media gives the toast instead of sound.
        t.tap(99);
        assertEquals("无此码", ShadowToast.getTextOfLatestToast());

        t.clip("language-1.wav");
        // Code 1 selects a language, whose voice clip is expected to play next.
        t.tap(1);
        t.awaitHeard(intro, first, second, word, sentence, song, "language-1.wav");
    }

    @Test
    public void theLastReadCardAndABookPickedFromTheReadingHistorySelectThatBookAgain() throws Exception {
        // Two lookups through the sync client build the history in this order, which leaves book
        // 101 as the latest read.
        HttpsApiClient_yundu.getInstance().yd_media_btISBNBook_syncMode("9787000001028", CommonConstant.USER_ID);
        HttpsApiClient_yundu.getInstance().yd_media_btISBNBook_syncMode("9787000001011", CommonConstant.USER_ID);
        t.open();
        t.clip("101/audio/0/b101.wav");
        t.clip("102/audio/0/b102.wav");
        t.view(R.id.click_read_record_btn_container).performClick();
        // The last-read card selects book 101 again, so its intro plays.
        t.awaitHeard("101/audio/0/b101.wav");

        t.view(R.id.click_read_record_more_img).performClick();
        Activity history = t.runStarted(ClickReadListActivity.class);
        RecyclerView list = history.findViewById(R.id.read_Record_Rv);
        // The history list is expected to hold 3 items before a row is chosen.
        await(() -> list.getAdapter().getItemCount() == 3);
        PenTestSupport.idle();
        // The row at position 1 selects book 102, as its intro in the expected clips shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        t.answer(history);
        t.awaitHeard("101/audio/0/b101.wav", "102/audio/0/b102.wav");
    }

    @Test
    public void aRecommendationOpensItsLinkMoreOpensTheCatalogueAndTheExplainIconTheGuide() throws Exception {
        t.open();
        t.view(R.id.click_read_recommend_btn_1_container).performClick();
        Intent link = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The first recommendation opens the detail page of book 102 as a VIEW intent.
        assertEquals(t.files("detail-102.html"), link.getDataString());

        t.view(R.id.click_read_recommend_book_img).performClick();
        assertStarted(ClassifyListActivity.class);
        t.view(R.id.click_read_explain_img).performClick();
        assertStarted(SelectBookExplainActivity.class);
    }

    @Test
    public void aStoredBookWithoutItsDetailIsAskedOfTheServerAndTakesTheIsbnSavedLater() throws Exception {
        // A book stored by its select-book code alone, as an earlier lookup left it.
        ContentValues row = new ContentValues();
        row.put("bookId", "101");
        row.put("bleCode", "1001");
        // The raw insert bypasses the model, so the row has a select-book code but no ISBN and no
        // detail record.
        LitePal.database(BookInfoTable.class).insert("BookInfoTable", null, row);
        ClickReadModel model = new ClickReadModel();
        BookInfoTable later = LitePal.where("bookId=?", "101").findFirst(BookInfoTable.class);
        // Clearing the select-book code while adding the ISBN checks that the save updates the
        // existing row by bookId.
        later.setBleCode("");
        later.setIsbn("9787000001011");
        assertTrue(model.saveBookInfoToDatabase(later));
        assertEquals("9787000001011", LitePal.where("bookId=?", "101").findFirst(BookInfoTable.class).getIsbn());

        // The callbacks may arrive on other threads, so the list must accept concurrent adds.
        List<String> names = new CopyOnWriteArrayList<>();
        // Either lookup would add "db" if it answered from the stored row. Expecting the name
        // twice shows that both the code lookup and the ISBN lookup went to the server because the
        // detail is missing.
        model.getBookInfoByBleCode("1001", new IClickReadModel.BleCodeSelectBookCallBack() {
            public void response(String info, String bleCode) { names.add(JSON.parseObject(info).getString("name")); }
            public void dbResponse(BookInfoTable info, BookDetailTable detail, String bleCode) { names.add("db"); }
            public void fail(String error) { names.add("fail"); }
        });
        model.getBookInfoByIsbn("9787000001011", new IClickReadModel.IsbnCodeSelectBookCallBack() {
            public void response(String info, String isbnCode) { names.add(JSON.parseObject(info).getString("name")); }
            public void dbResponse(BookInfoTable info, BookDetailTable detail, String isbnCode) { names.add("db"); }
            public void fail(String error) { names.add("fail"); }
        });
        await(() -> names.size() == 2);
        assertEquals(Arrays.asList("小狐狸的一天", "小狐狸的一天"), names);
    }

    private void assertStarted(Class<? extends Activity> screen) {
        // Takes the next started intent off the page's queue, so calls made in order check screens
        // in the order they were started.
        assertEquals(screen.getName(), shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String text(int id) {
        // Reads the current text of a TextView on the page by its id.
        return ((TextView) t.view(id)).getText().toString();
    }
}
