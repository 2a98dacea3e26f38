/*
 * Exercises the click-watch page reached through the read screen's switch icon. With no paid days,
 * a visitor is sent to log in and a member gets the validity dialog, whose buy and activate
 * buttons are tested. Once the server grants paid days, the page selects courses by scan, by the
 * last-watched card or from the watching history. Pen taps play video in the media slot, or show a
 * picture and play its sounds in the book's order. Tests that use the pen mark the SDK as
 * initialised and wait for its bookType before tapping. Videos only start after the mobile-data
 * confirmation is accepted.
 */
package com.selbeTix.cloudRead.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;
import static standin.ReadingServerRule.crashesWhile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatra.kernelCyberNorth.PenTestSupport;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.clickwatch.ClickWatchModel;
import com.selbeTix.cloudRead.read.clickwatch.IClickWatchModel;
import com.selbeTix.cloudRead.record.ClickLookListActivity;
import com.selbeTix.cloudRead.server.ConfigAppServer;
import com.selbeTix.cloudRead.setting.ClickLookKeyActivity;
import com.selbeTix.cloudRead.user.LoginVipActivity;
import com.selbeTix.cloudRead.utils.ThinkGSYVideoPlayer;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The click-watch page: its paid-days check, and behind it the courses that the pen plays. */
@RunWith(RobolectricTestRunner.class)
public class ClickWatchTest {
    /**
     * Every course selection here is by book 101, whose intro clip is expected first, and again on
     * each new selection.
     */
    private static final String INTRO = "101/audio/0/b101.wav";
    @Rule
    public final ReadScreenRule t = new ReadScreenRule();

    @Test
    public void withNoPaidDaysAVisitorIsSentToLogInAndAMemberIsToldTheValidityIsOver() throws Exception {
        t.open();
        t.view(R.id.read_switch_img).performClick();
        // The login screen is started for a result, so the test waits on that queue rather than on
        // plain starts.
        await(() -> shadowOf(t.activity).peekNextStartedActivityForResult() != null);
        PenTestSupport.idle();
        assertEquals(LoginVipActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("有效期0天", text(R.id.click_watch_validity_tv));

        // From here the user counts as a member, so the validity button shows the dialog instead
        // of the login screen.
        CommonConstant.USER_STATUS = 1;
        t.view(R.id.click_watch_validity_btn).performClick();
        PenTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's buy-card image is shown to a member whose validity has run out.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.phone_no_time_buy_card_img).getVisibility());
    }

    @Test
    public void theValidityDialogsBuyButtonOpensThePurchasePageAndItsActivateButtonAKeyScannerWhoseKeyIsRefused() throws Exception {
        CommonConstant.USER_STATUS = 1;
        t.open();
        t.view(R.id.read_switch_img).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.phone_no_time_buy_card_img).performClick();
        await(() -> shadowOf(t.activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The buy button opens the purchase page as a VIEW intent.
        assertEquals(t.files("buy.html"), page.getDataString());

        dialog.findViewById(R.id.phone_no_time_jihuo_img).performClick();
        Activity scanner = t.runStarted(ClickLookKeyActivity.class);
        ((ZXingView) scanner.findViewById(R.id.qr_view)).onPreviewFrame(ScanCodeSelectActivityTest.qrFrame("ACTIVATION-KEY-0001"));
        t.answer(scanner);
        // The stand-in refuses every key, so no days come back.
        await(() -> "二维码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // A refused key leaves the day count at 0, the dialog open and the label unchanged.
        assertEquals(0, CommonConstant.clickWatchValidityDayCount);
        assertTrue(dialog.isShowing());
        assertEquals("有效期0天", text(R.id.click_watch_validity_tv));
    }

    @Test
    public void behindTheCheckScanningACoursesCodeSelectsIt() throws Exception {
        // Set before the page opens, so the check that runs on the switch finds 30 days.
        t.server().setPaidDays(CommonConstant.USER_ID, 30);
        t.open();
        t.view(R.id.read_switch_img).performClick();
        await(() -> "有效期30天".equals(text(R.id.click_watch_validity_tv)));
        t.clip(INTRO);
        // The scan is started from the click-watch page's own select control, not the click-read
        // one.
        t.scan(R.id.click_watch_select_container, "9787000001011");
        t.awaitHeard(INTRO);
        ImageView cover = t.view(R.id.click_watch_book_cover_img);
        await(() -> cover.getDrawable() != null);
        await(() -> "小狐狸 点视课".equals(text(R.id.click_watch_record_book_name)));
        // A course with video shows the video icon next to its selection.
        assertEquals(View.VISIBLE, t.view(R.id.click_watch_select_video_icon).getVisibility());
    }

    @Test
    public void penTapsPlayAVideoInTheMediaSlotOrShowAPictureAndPlayItsSoundsOneAfterAnother() throws Exception {
        selectCourseWithPen();
        String video = "101/video/0/v12.mp4", first = "101/audio/0/p13a.wav", second = "101/audio/0/p13b.wav";
        t.clip(video);
        t.tap(12);
        // The video waits for the mobile-data confirmation, so the confirmation is accepted before
        // the video is expected to play.
        playOnMobileData();
        t.awaitHeard(INTRO, video);
        FrameLayout slot = t.view(R.id.click_watch_media_container);
        // The video player sits in the media slot as its first child.
        assertTrue(slot.getChildAt(0) instanceof ThinkGSYVideoPlayer);

        t.clip(first);
        t.clip(second);
        t.tap(13);
        t.awaitHeard(INTRO, video, first, second);
        // Code 13 replaces the player with a picture and plays its two sounds in turn.
        ImageView picture = (ImageView) slot.getChildAt(0);
        await(() -> picture.getDrawable() != null);

        // The book's order, not the names' order.
        String word = "101/audio/0/p14-word.wav", sentence = "101/audio/0/p14-sentence.wav", song = "101/audio/0/p14-song.wav";
        t.clip(word);
        t.clip(sentence);
        t.clip(song);
        t.tap(14);
        t.awaitHeard(INTRO, video, first, second, word, sentence, song);
    }

    @Test
    public void aClipThatFailsToPlayMovesOnSoThePenCanPlayItAgain() throws Exception {
        selectCourseWithPen();
        String video = "101/video/0/v12.mp4", first = "101/audio/0/p13a.wav", second = "101/audio/0/p13b.wav";
        t.failingClip(video);
        t.tap(12);
        playOnMobileData();
        t.awaitHeard(INTRO, video);
        // Gives the failure handling 200 ms on the main looper to move on before the same code is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        t.tap(12);
        // The failed video is expected to play again, so the failure did not block that code.
        t.awaitHeard(INTRO, video, video);

        // A failing first sound still lets the second one play.
        t.failingClip(first);
        t.clip(second);
        t.tap(13);
        t.awaitHeard(INTRO, video, video, first, second);
    }

    @Test
    public void aCourseWhoseRecordTheGatewayFailsToAnswerStillPlaysAndNothingCrashes() throws Throwable {
        t.server().setPaidDays(CommonConstant.USER_ID, 30);
        // Both course-lookup paths fail, so the intro must still play with no crash.
        t.server().down("/yd/btCodeCourse", "/yd/btISBNCourse");
        t.open();
        t.view(R.id.read_switch_img).performClick();
        await(() -> "有效期30天".equals(text(R.id.click_watch_validity_tv)));
        t.clip(INTRO);
        List<Throwable> crashes = crashesWhile(() -> {
            t.scan(R.id.click_watch_select_container, "9787000001011");
            t.awaitHeard(INTRO);
        });
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aLanguageSwitchThatTheServerRefusesReportsAnError() throws Exception {
        t.server().down("/yd/courseLanguage");
        List<String> answers = new CopyOnWriteArrayList<>();
        // The model is called directly; the switch must report through error() alone and never
        // through response().
        new ClickWatchModel().switchLanguage("301", "1", new IClickWatchModel.SwitchLanguageCallBack() {
            public void response(String response) { answers.add("response"); }
            public void error(String errResponse) { answers.add("error"); }
        });
        await(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList("error"), answers);
    }

    @Test
    public void leavingTheScreenStopsListeningToTheAccelerometer() throws Exception {
        SensorManager sensors = (SensorManager) t.app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the page opens so that the page finds it and registers
        // its listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        t.open();
        // Opening registers exactly one listener, and tearing the page down removes it.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        t.controller.pause().stop().destroy();
        t.controller = null;
        assertEquals(Collections.emptyList(), shadowOf(sensors).getListeners());
    }

    @Test
    public void fullScreenTurnsTheScreenAndShowsTheWatermarkAndBackOrTheExitIconLeavesIt() throws Exception {
        // Cleared first, so the wait below only passes once the config service has stored a
        // watermark.
        CommonConstant.app_watermark = "";
        Robolectric.buildService(ConfigAppServer.class, new Intent(t.app, ConfigAppServer.class)).create().startCommand(0, 1);
        await(() -> !CommonConstant.app_watermark.isEmpty());
        t.server().setPaidDays(CommonConstant.USER_ID, 30);
        t.open();
        t.view(R.id.read_switch_img).performClick();
        await(() -> "有效期30天".equals(text(R.id.click_watch_validity_tv)));
        FrameLayout slot = t.view(R.id.click_watch_media_container);
        View lesson = slot.getChildAt(0);
        ViewGroup content = t.activity.findViewById(android.R.id.content);
        // The loop runs twice: the first round leaves full screen with the back key and the second
        // with the exit icon.
        for (int leave = 0; leave < 2; leave++) {
            t.view(R.id.click_watch_full_img).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, t.activity.getRequestedOrientation());
            // In full screen the lesson view moves from the media slot to the window's content
            // root, in landscape, with the watermark over it.
            assertSame(content, lesson.getParent());
            ImageView watermark = content.findViewById(R.id.full_screen_watermark_img);
            await(() -> watermark.getDrawable() != null);
            if (leave == 0) {
                t.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                content.findViewById(R.id.exit_full_screen_btn).performClick();
            }
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, t.activity.getRequestedOrientation());
            // Leaving full screen puts the lesson back in its slot, in portrait, and removes the
            // watermark.
            assertSame(slot, lesson.getParent());
            assertNull(content.findViewById(R.id.full_screen_watermark_img));
        }
    }

    @Test
    public void theLastWatchedCardAndACoursePickedFromTheWatchingHistorySelectThatCourseAgain() throws Exception {
        // A lookup by code 1001 through the sync client puts the course in the watching history
        // before the page opens.
        HttpsApiClient_yundu.getInstance().yd_other_btCodeCourse_syncMode(CommonConstant.USER_ID, "1001");
        t.server().setPaidDays(CommonConstant.USER_ID, 30);
        t.open();
        t.view(R.id.read_switch_img).performClick();
        // The last-watched card shows the looked-up course once the validity check has passed.
        await(() -> "小狐狸 点视课".equals(text(R.id.click_watch_record_book_name)));
        t.clip(INTRO);
        t.view(R.id.click_watch_recommend_btn_container).performClick();
        t.awaitHeard(INTRO);

        t.view(R.id.click_watch_record_more_img).performClick();
        Activity history = t.runStarted(ClickLookListActivity.class);
        RecyclerView list = history.findViewById(R.id.look_Record_Rv);
        await(() -> list.getAdapter().getItemCount() > 0);
        PenTestSupport.idle();
        // The first history row selects the same course, so its intro is heard a second time.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        t.answer(history);
        t.awaitHeard(INTRO, INTRO);
    }

    /** The pen connected, paid days set, the click-watch page open and the course chosen by its code. */
    private void selectCourseWithPen() throws Exception {
        t.advertisePen();
        CommonConstant.IS_SDK_INIT_SUCCESS = true;
        t.server().setPaidDays(CommonConstant.USER_ID, 30);
        t.open();
        t.connectAsPen();
        // The page must have the pen's codes before a book is chosen.
        t.awaitCodes();
        t.view(R.id.read_switch_img).performClick();
        await(() -> "有效期30天".equals(text(R.id.click_watch_validity_tv)));
        t.clip(INTRO);
        t.scan(R.id.click_watch_select_container, "9787000001011");
        t.awaitHeard(INTRO);
        // The SDK plays a media code once it has looked up the selected book's code range.
        await(() -> com.ixsatra.kernelCyberNorth.util.CommonConstant.bookType == 1);
    }

    /** On mobile data the page asks before a video plays; the user lets it play. */
    private static void playOnMobileData() throws InterruptedException {
        // Other dialogs may be the latest one, so the wait is for an AlertDialog that is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String text(int id) {
        return ((TextView) t.view(id)).getText().toString();
    }
}
