/*
 * Drives the app's start under Robolectric. The launcher intent opens WelcomeActivity, whose
 * consent dialog, three-second ad countdown and skip button lead either to DownloadActivity with
 * the SDK's DataDownLoadServer or straight to ReadActivity; MainActivity's own countdown to
 * reading is tested separately. Each test shapes the start through Hawk keys, the SDK's IP_STATUS,
 * the server rule or a one-path local gateway. It then follows the screens the app starts by
 * popping intents from the application shadow in order. Timed steps advance the main looper's
 * clock with runFor, while answers from other threads are polled with await. tearDown undoes the
 * state that outlives a test: the account status, a running MainActivity and the gateway.
 */
package com.selbeTix.cloudRead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;
import static standin.ReadingServerRule.networkDown;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.server.DataDownLoadServer;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.read.ReadActivity;
import com.selbeTix.cloudRead.setting.SettingJobsTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.ReadingServerRule;

/** The app's start from its launcher, the first-run download and MainActivity, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The rule's address is the base of the policy and ad links checked below, and server().down
     * makes the named path answer with an error for that test only.
     */
    @Rule
    public final ReadingServerRule server = new ReadingServerRule();

    /**
     * The application shadow records every activity and service the app starts, so nextStarted and
     * downloadScreen read them back in order from here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; adShown and the tests read the ad's views through it.
     */
    private WelcomeActivity welcome;

    /**
     * Stays null unless a test starts MainActivity, so tearDown only pauses an activity that
     * exists.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Only the ad tests set this, so for every other test tearDown has no gateway to stop.
     */
    private HttpServer gateway;

    /**
     * A frozen account lasts as long as the process, which a test doesn't outlive; MainActivity's
     * countdown runs on a Timer thread until onPause, which the system calls once it finishes.
     */
    @After
    public void tearDown() {
        // Goes first because the frozen-device test sets the account status to 1, and nothing else
        // resets it.
        CommonConstant.ACCOUNT_STATUS = CommonConstant.ACCOUNT_STATUS_NORMAL;
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        if (gateway != null) {
            ReadingServerRule.settle();
            gateway.stop(0);
        }
    }

    /**
     * Points the clients at a gateway that answers the path with the body and drops every other
     * request, which then fails at the network level.
     */
    private static HttpServer gateway(String path, String body) throws IOException {
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals(path)) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length is counted in UTF-8 bytes rather than characters; for the body "{}"
                // that is 2.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            // Closing without sending headers leaves every other path with no HTTP answer at all,
            // not an error status.
            exchange.close();
        });
        gateway.start();
        System.setProperty("cloudapi.endpoint", "http://127.0.0.1:" + gateway.getAddress().getPort());
        return gateway;
    }

    /** The activity that the manifest launches, started as the launcher starts it. */
    private WelcomeActivity launch() throws InterruptedException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails the test first if the manifest's launcher entry no longer names WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // Unknown until the SDK's device verification answers (refused: 0); waiting for that
        // answer keeps it from reaching a later test's SDK.
        com.ixsatra.kernelCyberNorth.util.CommonConstant.IP_STATUS = -1;
        // setup() runs the activity through create, start and resume, as the launcher would, so
        // the consent and ad logic in those callbacks has already started.
        welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        await(() -> com.ixsatra.kernelCyberNorth.util.CommonConstant.IP_STATUS == 0);
        return welcome;
    }

    /** A start after an earlier one that gave consent and (unless download) saved the books. */
    private WelcomeActivity launchAgain(boolean download) throws InterruptedException {
        // Consent is marked given, so no consent dialog appears.
        Hawk.put("isPrivatePolicy", true);
        // A stored visitor id stands for an earlier login.
        Hawk.put("visitor_id", "1");
        // When true, the ad leads to the download screen; when false, it leads straight to
        // reading.
        Hawk.put("needDownload", download);
        return launch();
    }

    private Dialog consentShown() throws InterruptedException {
        // The dialog may be created after setup returns, so the test polls rather than reading it
        // once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the consent dialog has the accept button, so this tells it apart from the
        // frozen-account AlertDialog.
        assertTrue(dialog.findViewById(R.id.select_true) != null);
        return dialog;
    }

    private void adShown() throws InterruptedException {
        View skip = welcome.findViewById(R.id.welcome_page_skip_ll);
        // The skip control only becomes visible once the ad is up, so its visibility marks the ad
        // as shown.
        await(() -> skip.getVisibility() == View.VISIBLE);
    }

    private String nextStarted() {
        // Each call takes the next intent off the queue, so two calls in a row return two
        // different starts, and null once none is left.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void runFor(long millis) {
        // Runs every main-looper task due within the given time. The tests use it to step the
        // countdown: 1000 ms moves "3" to "2", and 3100 ms in total passes the full three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The download screen that the welcome screen opened, and the SDK's download service that it started, run as the system runs them. */
    private DownloadActivity downloadScreen(WelcomeActivity welcome) throws InterruptedException {
        // On a download start the countdown may already have finished the welcome screen;
        // otherwise skip is pressed to start the download screen at once.
        if (!welcome.isFinishing()) {
            adShown();
            welcome.findViewById(R.id.welcome_page_skip_ll).performClick();
        }
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        Intent service;
        // Services the app started earlier are taken off the queue and ignored until the SDK's
        // download service comes up.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!DataDownLoadServer.class.getName().equals(service.getComponent().getClassName()));
        // Flags 0 and start id 1 deliver the intent as a first plain start, which begins the
        // download.
        Robolectric.buildService(DataDownLoadServer.class, service).create().startCommand(0, 1);
        return screen;
    }

    @Test
    public void firstStartAsksConsentWhoseAcceptWorksOnlyOnceTickedAndWhoseLinksOpenThePages() throws Exception {
        // ToastUtils drops a toast that comes within 1.5 s of the one before.
        Thread.sleep(1500);
        launch();
        Dialog dialog = consentShown();
        // The accept flow is still expected to work after this toast, even though the SDK reports
        // it did not initialise.
        await(() -> "初始化SDK失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CommonConstant.IS_SDK_INIT_SUCCESS);
        View accept = dialog.findViewById(R.id.select_true);
        // Accept stays hidden until the checkbox image is ticked, and decline has no handler in
        // the dialog.
        assertEquals(View.GONE, accept.getVisibility());
        assertFalse(dialog.findViewById(R.id.select_false).hasOnClickListeners());

        // The check is shared with the settings tests; it is given the server's address and the
        // layout holding the policy links.
        SettingJobsTest.assertPolicyLinksOpenThePages(server.address(), dialog.findViewById(R.id.layout_1), 4, 11);

        dialog.findViewById(R.id.view_image_2).performClick();
        assertEquals(View.VISIBLE, accept.getVisibility());
        // Accepting is expected to close the dialog and save consent in Hawk, the same key
        // launchAgain sets.
        accept.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Hawk.get("isPrivatePolicy", false));
    }

    @Test
    public void acceptingShowsTheAdCountingDownFrom3ThenDownloadsTheBooksAndOpensReading() throws Exception {
        launch();
        Dialog dialog = consentShown();
        // The login run by the first start stores the visitor id and the current user id as the
        // same value.
        assertEquals(Hawk.get("visitor_id"), CommonConstant.USER_ID);
        dialog.findViewById(R.id.view_image_2).performClick();
        dialog.findViewById(R.id.select_true).performClick();
        adShown();
        TextView time = welcome.findViewById(R.id.welcome_page_time_tv);
        assertEquals("3", time.getText().toString());
        // One second of looper time takes the counter from 3 to 2.
        runFor(1000);
        assertEquals("2", time.getText().toString());
        // A further 2100 ms brings the total to 3100, just past the three seconds, so the welcome
        // screen has finished by now.
        runFor(2100);
        assertTrue(welcome.isFinishing());
        DownloadActivity screen = downloadScreen(welcome);
        await(screen::isFinishing);
        assertEquals(ReadActivity.class.getName(), nextStarted());
        // Once the download finishes, the screen shows its final step text at full progress,
        // clears the download flag and starts reading.
        assertEquals("书籍已保存", ((TextView) screen.findViewById(R.id.download_step_tv)).getText().toString());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.download_progress)).getProgress());
        assertFalse(Hawk.get("needDownload", true));
        // The saved books are readable through the SDK's database: the ISBN maps to book id 101.
        assertEquals("101", SqlOpation.getInstance().getBookIdByIsbn("9787000001011"));
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysSo() throws Exception {
        // A file where the SDK puts its download folder.
        new File(Environment.getExternalStorageDirectory(), "resTemp").createNewFile();
        // With the download folder's name already taken by a plain file, the download cannot write
        // its books.
        DownloadActivity screen = downloadScreen(launchAgain(true));
        TextView step = screen.findViewById(R.id.download_step_tv);
        await(() -> "下载失败".equals(step.getText().toString()));
        // After a failure the screen stays open rather than moving on to reading.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theNextStartSkipsConsentAndDownloadAndOpensReading() throws Exception {
        launchAgain(false);
        adShown();
        // No dialog of any kind was shown, so consent was not asked again.
        assertNull(ShadowDialog.getLatestDialog());
        // No download is needed, so the countdown alone leads to ReadActivity.
        runFor(3100);
        assertEquals(ReadActivity.class.getName(), nextStarted());
    }

    @Test
    public void aFrozenDeviceIsToldSoAndGoesOnOnceConfirmed() throws Exception {
        // The device uuid saved here is the one the test expects the server to answer as frozen.
        SharedUtils.mInstance().saveString("uuid", "frozen-device");
        launch();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog frozen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已被冻结", ((TextView) frozen.findViewById(android.R.id.message)).getText().toString());
        frozen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's button handler finish on the main looper before the account status is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming records the frozen status, and the consent dialog still follows.
        assertEquals(1, CommonConstant.ACCOUNT_STATUS);
        consentShown();
    }

    @Test
    public void aFirstStartWithoutNetworkStillAsksConsent() throws Exception {
        networkDown();
        launch();
        consentShown();
        // Without network the login never answers, so no visitor id is stored, yet consent is
        // still asked.
        assertNull(Hawk.get("visitor_id"));
    }

    @Test
    public void aFirstStartWhoseLoginAnswersAnErrorStillAsksConsent() throws Exception {
        server.server().down("/yd/login");
        launch();
        consentShown();
    }

    private void countsDownToReadingWhenTheAdAnswers(String answer) throws Exception {
        // Only the ad path answers; every other request fails, so the start must get by on the ad
        // answer alone.
        gateway = gateway("/yd/advertisementImage", answer);
        launchAgain(false);
        adShown();
        // The countdown still runs its full three seconds, whatever the ad answer held.
        runFor(3100);
        assertEquals(ReadActivity.class.getName(), nextStarted());
    }

    @Test
    public void anAdAnswerWithoutItsKeysStillCountsDownToReading() throws Exception {
        // An empty JSON object carries neither ad key.
        countsDownToReadingWhenTheAdAnswers("{}");
    }

    @Test
    public void anAdThatIsNoImageStillCountsDownToReading() throws Exception {
        // Both keys are present but empty, so there is no image and no link.
        countsDownToReadingWhenTheAdAnswers("{\"android\":\"\",\"android_url\":\"\"}");
    }

    @Test
    public void skipLeavesAtOnce() throws Exception {
        // The download flag is set so that skip's target can be told apart from the reading
        // screen.
        launchAgain(true);
        adShown();
        welcome.findViewById(R.id.welcome_page_skip_ll).performClick();
        // The skip click starts the next screen and finishes the welcome screen on the spot,
        // without waiting for the countdown.
        assertEquals(DownloadActivity.class.getName(), nextStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLink() throws Exception {
        launchAgain(false);
        adShown();
        welcome.findViewById(R.id.welcome_page_ad_img).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The ad's link comes from the server's answer and opens as a plain VIEW intent.
        assertEquals(server.address() + "/files/ad.html", link.getDataString());
    }


    private MainActivity startMain() throws InterruptedException {
        // The controller is kept in the field so that tearDown can pause the activity and end its
        // countdown thread.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = mainController.get();
        TextView count = main.findViewById(R.id.skipNum_view);
        // Waiting for "5" ensures the countdown has started before the test goes on.
        await(() -> "5".equals(count.getText().toString()));
        return main;
    }

    @Test
    public void mainCountsDownFrom5AndOpensReading() throws Exception {
        MainActivity main = startMain();
        // A successful login stores a non-empty user id.
        assertTrue(Hawk.get("userId", "").length() > 0);
        // Left alone, the countdown finishes the activity and opens ReadActivity.
        await(main::isFinishing);
        assertEquals(ReadActivity.class.getName(), nextStarted());
    }

    @Test
    public void mainOpensReadingAtOnceWhenTapped() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.to_home).performClick();
        assertEquals(ReadActivity.class.getName(), nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainCountsDownAndLogsInAtTheNextLaunchWhenTheLoginFails() throws Exception {
        networkDown();
        MainActivity main = startMain();
        // This passes whether isUser is stored as true or never stored. It is cleared only by a
        // successful login, as the paused test's wait shows, so the next launch logs in again.
        assertTrue(Hawk.get("isUser", true));
        main.findViewById(R.id.to_home).performClick();
        assertEquals(ReadActivity.class.getName(), nextStarted());
    }

    @Test
    public void mainCountsDownWhenTheLoginAnswersAnErrorWhoseReasonIsLogged() throws Exception {
        server.server().down("/yd/login");
        startMain();
        assertTrue(Hawk.get("isUser", true));
        // The error reason from the login answer is expected in the log under the "http" tag.
        assertTrue(ShadowLog.getLogsForTag("http").stream().anyMatch(log -> log.msg.contains("Backend unavailable")));
    }

    @Test
    public void mainPausedBeforeItsCountdownCountsDownOnceResumed() throws Exception {
        // Pausing straight after setup means the countdown should not run while the login
        // completes in the background.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause();
        // isUser turning false marks the login as done, so everything before the resume happened
        // while paused.
        await(() -> !Hawk.get("isUser", true));
        mainController.resume();
        await(mainController.get()::isFinishing);
        assertEquals(ReadActivity.class.getName(), nextStarted());
    }
}
