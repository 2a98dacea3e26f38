/*
 * Opens SystemSettingActivity and the screens its rows lead to (feedback, manual, key scanner and
 * policy pages), with a ReadingServerRule answering the HTTP calls. It checks what each row shows,
 * which intent it starts and what reaches the server. setUp gives the app the state a new visitor
 * sees: mobile-data play off, USER_STATUS 0 and a user id from a login call. Robolectric only
 * records started screens, so tests read the intent through opened or getNextStartedActivity and
 * build the next activity from it by hand. server().down takes endpoints away to test the paths
 * where an answer is missing, and settle is called before checking that nothing happened.
 */
package com.selbeTix.cloudRead.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.crashesWhile;
import static standin.ReadingServerRule.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.instructions.ManualActivity;
import com.selbeTix.cloudRead.server.ConfigAppServer;
import com.selbeTix.cloudRead.user.LoginVipActivity;
import com.selbeTix.cloudRead.user.VipSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import standin.ReadingServerRule;

/** The settings screen's rows and what they open, against the reading server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @Rule
    public final ReadingServerRule server = new ReadingServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** As WelcomeActivity leaves a new visitor: mobile-data play off, a visitor id from /yd/login. */
    @Before
    public void setUp() throws Exception {
        // Hawk holds the mobile-data switch under "5G". False makes the settings row start in its
        // off state, as theMobileDataRowSwitchesPlayingOnMobileData expects.
        Hawk.put("5G", false);
        CommonConstant.USER_STATUS = 0;
        // The id comes from the server's login answer, so tests compare against
        // CommonConstant.USER_ID rather than a fixed value.
        CommonConstant.USER_ID = new JSONObject(HttpByteToString.getResultString(
                HttpsApiClient_yundu.getInstance().yd_user_login_syncMode("test-device"))).getString("user_id");
    }

    @Test
    public void showsUserIdVersionsWebsiteAndEmail() throws Exception {
        SystemSettingActivity settings = settings();
        // The version row fills in only after the screen opens, so the test waits for it before
        // reading any row.
        await(() -> text(settings, R.id.news_version_code).length() > 0);
        assertEquals("用户ID：" + CommonConstant.USER_ID, text(settings, R.id.set_user_id));
        assertEquals("(当前版本1.0.0)", text(settings, R.id.version_code));
        assertEquals("(最新版本1.1.0)", text(settings, R.id.news_version_code));
        // With a latest version of 1.1.0 and a current version of 1.0.0, new_view is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_view).getVisibility());
        assertEquals(server.address() + "/files/website.html", text(settings, R.id.set_web_url));
        assertEquals("partners@reader.example", text(settings, R.id.set_email));
    }

    @Test
    public void updateWebsiteAndBuyCardRowsOpenTheirPages() throws Exception {
        SystemSettingActivity settings = settings();
        await(() -> text(settings, R.id.news_version_code).length() > 0);
        // These rows take their addresses from the settings answer, so the wait above has to come
        // first; the next test shows that without that answer the rows start nothing.
        assertEquals(server.address() + "/files/app.html", opened(settings, R.id.view_set_4).getDataString());
        assertEquals(server.address() + "/files/website.html", opened(settings, R.id.view_web_1).getDataString());
        Intent buy = opened(settings, R.id.set_buy_card);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(server.address() + "/files/buy.html", buy.getDataString());
    }

    @Test
    public void withoutTheSettingsAnswerTheUpdateWebsiteAndBuyCardRowsOpenNothing() throws Exception {
        // Both answers fail, so no addresses arrive.
        server.server().down("/yd/settingsPage", "/yd/version");
        SystemSettingActivity settings = settings();
        ReadingServerRule.settle();
        shadowOf(app).checkActivities(true);
        for (int row : new int[]{R.id.view_set_4, R.id.view_web_1, R.id.set_buy_card}) {
            // null means the click started no activity at all.
            assertNull(opened(settings, row));
        }
    }

    @Test
    public void theMobileDataRowSwitchesPlayingOnMobileData() {
        SystemSettingActivity settings = settings();
        View on = settings.findViewById(R.id.set_open_5g);
        View off = settings.findViewById(R.id.set_close_5g);
        assertEquals(View.VISIBLE, off.getVisibility());
        // view_set_1 flips the stored value and shows either the on view or the off view, so two
        // clicks return to the start.
        settings.findViewById(R.id.view_set_1).performClick();
        assertTrue(Hawk.get("5G"));
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
        settings.findViewById(R.id.view_set_1).performClick();
        assertFalse(Hawk.get("5G"));
        assertEquals(View.VISIBLE, off.getVisibility());
    }

    @Test
    public void loginAndVipRowsOpenTheirScreensAndALoginShowsInTheRow() {
        settings();
        SystemSettingActivity settings = settings(); // reopened at once, as after a quick back and return
        assertEquals("会员:  (未登录)", text(settings, R.id.register_user));
        assertEquals(LoginVipActivity.class.getName(), opened(settings, R.id.view_register).getComponent().getClassName());
        assertEquals(VipSettingActivity.class.getName(), opened(settings, R.id.set_wifi_view).getComponent().getClassName());
        UserLoginStatusEvent login = new UserLoginStatusEvent();
        login.setLoginStatus(1);
        login.setPhoneNum("13800138000");
        // The screen listens on the default EventBus. The row is checked right after the post, so
        // delivery happens within the post call, carrying the phone number and login status 1.
        EventBus.getDefault().post(login);
        assertEquals("会员:13800138000(已登录)", text(settings, R.id.register_user));
        // Once logged in, the login row is disabled, so it can no longer be used.
        assertFalse(settings.findViewById(R.id.view_register).isEnabled());
    }

    @Test
    public void theManualRowOpensTheManual() {
        Intent manual = opened(settings(), R.id.view_set_2);
        assertEquals(ManualActivity.class.getName(), manual.getComponent().getClassName());
        // The manual is built from the intent the row started, and its back image then finishes
        // it.
        ManualActivity page = Robolectric.buildActivity(ManualActivity.class, manual).setup().get();
        page.findViewById(R.id.manual_iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackWithTwoPicturesIsStoredAndTheFormClears() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                opened(settings(), R.id.view_set_3)).setup().get();
        EditText contents = feedback.findViewById(R.id.feed_contents);
        // The checks run in order: empty contents are refused first, then contents without a phone
        // number or email.
        feedback.findViewById(R.id.feed_commit).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        contents.setText("翻页后没有声音");
        feedback.findViewById(R.id.feed_commit).performClick();
        assertEquals("请填写手机号或邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.phone_num)).setText("13800138000");
        ((EditText) feedback.findViewById(R.id.email_num)).setText("reader@example.com");

        feedback.findViewById(R.id.add_pic).performClick();
        // The add button asks for pictures for a result. The answer is handed back as
        // PictureSelector would hand it, with two files.
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(
                new ArrayList<>(Arrays.asList(picture("one.jpg"), picture("two.jpg")))));
        RecyclerView.Adapter<?> pictures = ((RecyclerView) feedback.findViewById(R.id.pic_list)).getAdapter();
        assertEquals(2, pictures.getItemCount());

        feedback.findViewById(R.id.feed_commit).performClick();
        // The contents clear only after a successful send, so waiting on them waits for the
        // server's answer.
        await(() -> contents.length() == 0);
        // The first stored feedback, as a map from field names to values.
        Map<String, String> sent = server.server().feedback().get(0);
        assertEquals(CommonConstant.USER_ID, sent.get("user_id"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("reader@example.com", sent.get("email"));
        assertEquals("翻页后没有声音", sent.get("contents"));
        for (String image : new String[]{"image1", "image2"}) {
            // Each picture is sent as Base64. Once decoded, it must begin with FF D8, the JPEG
            // start marker.
            byte[] jpeg = Base64.decode(sent.get(image), Base64.DEFAULT);
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        // Only two pictures were chosen, so the third slot is sent as an empty string rather than
        // left out.
        assertEquals("", sent.get("image3"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Phone and email must both be cleared, and summing their lengths covers both in one
        // check.
        assertEquals(0, text(feedback, R.id.phone_num).length() + text(feedback, R.id.email_num).length());
        assertEquals(0, pictures.getItemCount());
    }

    @Test
    public void feedbackNeedsOneContactAndIsKeptWhenTheServerAnswersWithAnError() throws Exception {
        // The form is built directly, not from the settings row, because only the form matters
        // here.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feed_contents)).setText("点读没有声音");
        ((EditText) feedback.findViewById(R.id.phone_num)).setText("13800138000");
        // With the endpoint down the send fails, and the typed contents stay in place.
        server.server().down("/yd/feedback");
        feedback.findViewById(R.id.feed_commit).performClick();
        ReadingServerRule.settle();
        assertEquals("点读没有声音", text(feedback, R.id.feed_contents));
        server.server().up("/yd/feedback");
        feedback.findViewById(R.id.feed_commit).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800138000", server.server().feedback().get(0).get("phone"));
        // Only the phone was given, and the email goes as an empty string, so one contact is
        // enough.
        assertEquals("", server.server().feedback().get(0).get("email"));
    }

    @Test
    public void aPolicyPageWithoutItsAddressLoadsNothingAndDoesNotCrash() throws Throwable {
        // Only mType is given. The page's address is expected from /yd/samePage.
        Intent privacy = new Intent(app, WebView2Activity.class).putExtra("mType", "y");
        // crashesWhile returns the throwables collected while the block ran, and the test expects
        // none.
        List<Throwable> crashes = crashesWhile(() -> {
            synchronized (server.server()) { // closed before the stand-in answers
                Robolectric.buildActivity(WebView2Activity.class, privacy).setup().pause().stop().destroy();
            }
            ReadingServerRule.settle();
            // The second page opens with /yd/samePage down, so no address reaches it and its
            // WebView loads nothing.
            server.server().down("/yd/samePage");
            WebView2Activity page = Robolectric.buildActivity(WebView2Activity.class, privacy).setup().get();
            ReadingServerRule.settle();
            assertNull(shadowOf((WebView) page.findViewById(R.id.web_view2)).getLastLoadedUrl());
        });
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void agreementAndPrivacyLinksOpenThePagesSamePageNames() throws Exception {
        SystemSettingActivity settings = settings();
        // In this text, offset 1 lies inside the service link and offset 8 inside the privacy
        // link.
        assertPolicyLinksOpenThePages(server.address(), settings.findViewById(R.id.fwxy), 1, 8);
    }

    /** Tapping the text at these offsets opens the service, then the privacy page in WebView2Activity. */
    public static void assertPolicyLinksOpenThePages(String address, TextView links, int serviceAt, int privacyAt)
            throws InterruptedException {
        // getSpans with equal start and end returns the spans covering that offset, and the first
        // of them is clicked.
        Spanned text = (Spanned) links.getText();
        String[] pages = {"/files/service.html", "/files/privacy.html"};
        int[] offsets = {serviceAt, privacyAt};
        for (int i = 0; i < 2; i++) {
            text.getSpans(offsets[i], offsets[i], ClickableSpan.class)[0].onClick(links);
            // The click's intent is read from the application's record of started activities and
            // then used to build the page.
            WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            WebView page = web.findViewById(R.id.web_view2);
            // The URL is loaded only after the page opens, so the test waits until one has been
            // loaded.
            await(() -> shadowOf(page).getLastLoadedUrl() != null);
            assertEquals(address + pages[i], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void aScannedActivationKeyIsRefusedAndAVisitorIsToldToLogIn() throws Exception {
        SystemSettingActivity settings = settings();
        // With USER_STATUS 0 the key row only shows a toast and starts nothing.
        settings.findViewById(R.id.view_buy_1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        CommonConstant.USER_STATUS = 1;
        // A logged-in user with the camera permission gets the key scanner, started for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        settings.findViewById(R.id.view_buy_1).performClick();
        Intent scan = shadowOf(settings).getNextStartedActivityForResult().intent;
        ClickLookKeyActivity scanner = Robolectric.buildActivity(ClickLookKeyActivity.class, scan).setup().get();
        ((ZXingView) scanner.findViewById(R.id.qr_view)).onPreviewFrame(qrCode("ACTIVATION-KEY-0001"));
        assertTrue(scanner.isFinishing());
        // The scanner hands the key back under "codeKey". The settings screen then tries it, and
        // the failure toast appears while the validity day count stays 0.
        assertEquals("ACTIVATION-KEY-0001", shadowOf(scanner).getResultIntent().getStringExtra("codeKey"));
        shadowOf(settings).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        await(() -> "激活失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, CommonConstant.clickWatchValidityDayCount);
    }

    @Test
    public void aPickedFileThatIsNoImageLeavesTheKeyScannerOpen() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no image decodes to null, as on a device
        ClickLookKeyActivity scanner = Robolectric.buildActivity(ClickLookKeyActivity.class).setup().get();
        // This image opens the gallery for a result. The file picked below holds text, not an
        // image.
        scanner.findViewById(R.id.sacn_open_xc_img).performClick();
        Intent gallery = shadowOf(scanner).getNextStartedActivityForResult().intent;
        File notes = new File(app.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        LocalMedia media = new LocalMedia();
        media.setPath(notes.getPath());
        media.setRealPath(notes.getPath());
        shadowOf(scanner).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The picked file decodes to no image, so the scanner has no code to return and stays
        // open.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void configAppServerStoresTheWatermarkAddress() throws Exception {
        // The value is cleared first so that the wait below ends only once the service has stored
        // a new one.
        CommonConstant.app_watermark = "";
        Robolectric.buildService(ConfigAppServer.class, new Intent(app, ConfigAppServer.class)).create().startCommand(0, 1);
        await(() -> CommonConstant.app_watermark != null && !CommonConstant.app_watermark.isEmpty());
        // The stored value is the full address on the server, not a bare path.
        assertEquals(server.address() + "/files/watermark.png", CommonConstant.app_watermark);
    }

    /** The settings screen as ReadActivity opens it. */
    private SystemSettingActivity settings() {
        return Robolectric.buildActivity(SystemSettingActivity.class,
                new Intent(app, SystemSettingActivity.class)).setup().get();
    }

    private static Intent opened(Activity activity, int row) {
        // Returns the next intent recorded for this activity, or null if the click started none.
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A picture as PictureSelector hands it back: chosen, and compressed as openPhoto asks. */
    private LocalMedia picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A small 40 by 30 blue bitmap is written as a JPEG, so the feedback screen reads a real
        // image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // The path, real path and compressed path all point to the same file, and compressed is
        // set. The same file is therefore read whichever of these the screen uses.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        return media;
    }

    /** A camera frame showing a QR code. */
    private static Bitmap qrCode(String text) throws Exception {
        // The frame is 240 by 240 pixels, one per matrix cell, white where the cell is clear.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Unlike qrFrame in ScanCodeSelectActivityTest, this sets pixels one by one on the bitmap.
        // The loop order does not matter, because each (x, y) is set exactly once.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
