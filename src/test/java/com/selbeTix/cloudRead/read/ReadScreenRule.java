package com.selbeTix.cloudRead.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ixsatra.kernelCyberNorth.PenTestSupport;
import com.ixsatra.kernelCyberNorth.server.DataDownLoadServer;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared by the reading-screen tests, as their rule: ReadActivity as the app opens it once the
 * welcome screen has started the SDK (refused, so the test sets the verified status itself) and
 * logged a visitor in, and the download screen has saved the books; the stand-in server, the pen
 * of PenTestSupport, and Robolectric's media player as the speaker.
 */
public class ReadScreenRule extends PenTestSupport {
    /** The clips that players began to play, in order, by the path given to clip, else "other". */
    public final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the data source that a player gets, so the provider can map a source back to the
     * path given to clip.
     */
    private final Map<DataSource, String> clips = new ConcurrentHashMap<>();
    /**
     * Each entry is removed on its first use, so a failing clip fails only once.
     */
    private final Set<DataSource> failing = ConcurrentHashMap.newKeySet();
    public ActivityController<ReadActivity> controller;
    public ReadActivity activity;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Every sound or video lasts half a second; a failing one breaks off after a tenth.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Duration 500 ms, no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(500, 0);
            // The flag makes sure one info adds at most one entry to heard, even if the event at 1
            // ms runs again.
            AtomicBoolean begun = new AtomicBoolean();
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                if (!begun.getAndSet(true)) {
                    heard.add(clips.getOrDefault(source, "other"));
                }
            });
            if (failing.remove(source)) {
                // The error comes 100 ms in, before the 500 ms end, so the clip breaks off instead
                // of completing.
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        // Camera is granted for the QR scanner, and both location permissions for the Bluetooth
        // scan.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startVerified();
        String login = HttpByteToString.getResultString(
                HttpsApiClient_yundu.getInstance().yd_user_login_syncMode("device-" + System.nanoTime()));
        CommonConstant.USER_ID = JSON.parseObject(login).getString("user_id");
        // The download service must broadcast saveDataSuccess before any test opens the screen, so
        // the books are saved.
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> broadcastSent("saveDataSuccess"));
    }

    @Override
    protected void after() {
        if (controller != null) {
            // Pending work finishes first, so nothing lands on an activity that is already
            // destroyed.
            settle();
            controller.pause().stop().destroy();
        }
        // These statics outlive the activity, so a test that sets them would affect the next test
        // without this reset.
        CommonConstant.IS_SDK_INIT_SUCCESS = false;
        CommonConstant.USER_STATUS = 0;
        CommonConstant.clickWatchValidityDayCount = 0;
        super.after();
    }

    /** ReadActivity opens, and its click-read page has shown what /yd/btView answered. */
    public ReadActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(ReadActivity.class).setup();
        activity = controller.get();
        TextView recommended = view(R.id.click_read_recommend_book_name_1);
        // The screen counts as ready once this field has text from the /yd/btView answer.
        await(() -> recommended.getText().length() > 0);
        return activity;
    }

    /** A placeholder file on the stand-in, noted in heard by its path when a player takes it. */
    public String clip(String path) {
        String url = files(path);
        clips.put(DataSource.toDataSource(url), path);
        return url;
    }

    /** As clip, but the player reports an error the first time that it plays it. */
    public String failingClip(String path) {
        String url = clip(path);
        failing.add(DataSource.toDataSource(url));
        return url;
    }

    /** Waits until the clips heard so far are these, running the clock on so that clips play and end. */
    public void awaitHeard(String... paths) throws InterruptedException {
        List<String> expected = Arrays.asList(paths);
        // This wait uses real time, at most 10 s; then the assertion fails with the difference.
        long deadline = System.currentTimeMillis() + 10_000;
        // The whole list has to match, so one clip too many keeps the loop waiting until the
        // deadline.
        while (!heard.equals(expected) && System.currentTimeMillis() < deadline) {
            // The looper clock moves on so clips play and end, and the sleep gives the background
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(expected, heard);
    }

    /** A page of the reading screen: 0 click-read, 1 click-watch. */
    public Fragment page(int index) {
        // This relies on the fragment manager listing click-read before click-watch.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** A view of the click-read page, else of the click-watch page, else of the activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        // The first match wins: an id on both pages returns the click-read page's view.
        View view = page(0).getView().findViewById(id);
        view = view != null ? view : page(1).getView().findViewById(id);
        // The cast is unchecked, so a wrong type only fails where the caller uses the view.
        return (T) (view != null ? view : activity.findViewById(id));
    }

    /** The resource that an image view shows. */
    public static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The screen that the reading screen started for a result, opened as Android would. */
    public Activity runStarted(Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the intent that was started, so its extras reach it.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** A screen started for a result hands its answer back to the reading screen. */
    public void answer(Activity screen) {
        // The screen's own intent identifies the request that this result answers.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The select-book button, then the scanner seeing a QR code with the text. */
    public void scan(String text) throws Exception {
        scan(R.id.click_read_select_container, text);
    }

    /** A page's select button, then the scanner seeing a QR code with the text. */
    public void scan(int button, String text) throws Exception {
        // The button drops a tap within a second of the one before (CommonUtils.isFastClick).
        Thread.sleep(1000);
        view(button).performClick();
        ScanCodeSelectActivity scanner = (ScanCodeSelectActivity) runStarted(ScanCodeSelectActivity.class);
        ((ZXingView) scanner.findViewById(R.id.qr_view)).onPreviewFrame(ScanCodeSelectActivityTest.qrFrame(text));
        answer(scanner);
    }
}
