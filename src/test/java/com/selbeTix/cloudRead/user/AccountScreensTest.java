/*
 * Drives the account screens under Robolectric against a ReadingServer that the rule starts fresh
 * before each test, beginning every test as a visitor whose id comes from a synchronous /yd/login
 * call and is stored in Hawk and CommonConstant. Tests fill fields, click, then use await, which
 * idles the main looper, until a toast, a finishing activity or a callback shows the result. They
 * then check CommonConstant, Hawk, EventBus events or the URL a WebViewActivity loaded. SMS codes
 * are read back from System.out, so the console must be redirected before any request that sends
 * one.
 */
package com.selbeTix.cloudRead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.event.UserLoginStatusEvent;
import com.selbeTix.cloudRead.http.HttpApiClient_yundu;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.setting.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ReadingServer;
import standin.ReadingServerRule;

/** The account screens of user/: log in, register, forgotten password, VIP settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The one number every test registers or types; the rule builds a new ReadingServer before
     * each test.
     */
    private static final String PHONE = "13800138000";

    /**
     * Before each test the rule starts the server on a free loopback port and sets
     * cloudapi.endpoint. After each test it waits for open OkHttp calls, clears the property and
     * stops the server.
     */
    @Rule
    public final ReadingServerRule server = new ReadingServerRule();

    /**
     * A single client shared by all tests; it still reaches each test's new server because the
     * clients read cloudapi.endpoint at each request.
     */
    private final HttpsApiClient_yundu api = HttpsApiClient_yundu.getInstance();
    /** The stand-in's SMS gateway prints the codes it sends on the console. */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The real console, kept so that restoreConsole can put it back after each test.
     */
    private PrintStream systemOut;
    /**
     * The id that a failed login must leave in CommonConstant.USER_ID and that logout must
     * restore.
     */
    private String visitorId;

    /** A visitor, as WelcomeActivity leaves the app: the device's visitor id from /yd/login. */
    @Before
    public void startAsAVisitor() {
        // Redirect before the first request so that every code the server prints lands in the
        // buffer; autoflush makes it readable at once.
        systemOut = System.out;
        System.setOut(new PrintStream(console, true));
        // Synchronous login, whose body is parsed as JSON for its user_id.
        visitorId = JSON.parseObject(HttpByteToString.getResultString(api.yd_user_login_syncMode("test-device")))
                .getString("user_id");
        Hawk.put("visitor_id", visitorId);
        CommonConstant.USER_ID = visitorId;
        // Status 0 marks a visitor; the login tests expect it to become 1.
        CommonConstant.USER_STATUS = 0;
    }

    @After
    public void restoreConsole() {
        // Without this, later tests' output would keep going into this test's buffer.
        System.setOut(systemOut);
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        // The id that the server returns at registration must be the one the login screen stores.
        String userId = register(PHONE, "secret1");
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        type(login, R.id.login_vip_phone_num_input_et, PHONE);
        type(login, R.id.login_vip_password_input_et, "secret1");
        login.findViewById(R.id.login_vip_login_img).performClick();

        // The screen finishes only after a successful login, so this waits for success; await
        // fails with "timed out" after 10 seconds.
        await(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals(userId, CommonConstant.USER_ID);
        assertEquals(userId, Hawk.get("user_id"));
        assertEquals(PHONE, Hawk.get("phoneNum"));
    }

    @Test
    public void aWrongPasswordShowsTheFailure() throws Exception {
        register(PHONE, "secret1");
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        type(login, R.id.login_vip_phone_num_input_et, PHONE);
        type(login, R.id.login_vip_password_input_et, "secret2");
        login.findViewById(R.id.login_vip_login_img).performClick();

        // The screen stays open on failure, so the wait is on the toast text instead.
        await(() -> "登入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(0, CommonConstant.USER_STATUS);
        assertEquals(visitorId, CommonConstant.USER_ID);
    }

    @Test
    public void thePasswordTravelsInTheLoginFormNotInItsAddress() throws Exception {
        register(PHONE, "secret1");
        // Copy-on-write lists, because the callbacks add from OkHttp threads while the test thread
        // reads.
        List<ApiRequest> sent = new CopyOnWriteArrayList<>();
        List<String> answers = new CopyOnWriteArrayList<>();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                answers.add(JSON.parseObject(HttpByteToString.getResultString(response)).getString("status"));
                sent.add(request);
            }
        };
        // The same login goes through both the HTTPS and the HTTP client, so each is checked for
        // the password in its URL.
        api.yd_user_phoneLogin(PHONE, "secret1", callback);
        HttpApiClient_yundu.getInstance().yd_user_phoneLogin(PHONE, "secret1", callback);
        await(() -> sent.size() == 2);
        for (ApiRequest request : sent) {
            // The URL is the failure message, so a failing run shows where the password appeared.
            assertFalse(request.getUrl(), request.getUrl().contains("secret1"));
        }
        // Both answers carry status 200, so their arrival order does not matter.
        assertEquals(List.of("200", "200"), answers);
    }

    @Test
    public void aLoginThatTheGatewayAnswersWithAnErrorSaysSoAndLogsTheReason() throws Exception {
        // /yd/phoneLogin is marked down on the server, so the login gets the gateway error that
        // the test name describes, not an account.
        server.server().down("/yd/phoneLogin");
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        type(login, R.id.login_vip_phone_num_input_et, PHONE);
        type(login, R.id.login_vip_password_input_et, "secret1");
        login.findViewById(R.id.login_vip_login_img).performClick();

        await(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The reason must appear in a log entry under the tag "http".
        assertTrue(ShadowLog.getLogsForTag("http").stream().anyMatch(log -> log.msg.contains("Backend unavailable")));
    }

    @Test
    public void anEmptyFieldShowsItsPrompt() {
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        // With both fields empty the phone prompt comes first: the phone number is checked before
        // the password.
        login.findViewById(R.id.login_vip_login_img).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // Now only the password is missing, so its prompt replaces the first.
        type(login, R.id.login_vip_phone_num_input_et, PHONE);
        login.findViewById(R.id.login_vip_login_img).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registersWithTheSmsCodeTheServerSentAndLogsInAtOnce() throws Exception {
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        // The click only records the intent; start builds the activity it names.
        login.findViewById(R.id.login_vip_register_vip).performClick();
        RegisterVipActivity register = start(RegisterVipActivity.class, login);
        type(register, R.id.register_vip_phone_num_input_et, PHONE);
        // The server prints the code it sends on the console, where smsCode finds it.
        register.findViewById(R.id.register_vip_get_sms_img).performClick();
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));

        // Each policy link starts a WebViewActivity, and its loaded URL is compared.
        register.findViewById(R.id.register_vip_private_policy).performClick();
        assertEquals("https://portal.example/privacy", loadedPage(register));
        register.findViewById(R.id.register_vip_register_agreement).performClick();
        assertEquals("https://portal.example/service", loadedPage(register));

        type(register, R.id.register_vip_sms_input_et, smsCode(PHONE));
        type(register, R.id.register_vip_password_input_et, "secret1");
        // After this click the register button must be enabled; the next assertion checks it.
        register.findViewById(R.id.register_vip_policy_unagree).performClick();
        assertTrue(register.findViewById(R.id.register_vip_register_img).isEnabled());
        register.findViewById(R.id.register_vip_register_img).performClick();

        await(register::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals(PHONE, Hawk.get("phoneNum"));
    }

    @Test
    public void aTakenNumberCannotRegisterAgain() throws Exception {
        register(PHONE, "secret1");
        RegisterVipActivity register = Robolectric.setupActivity(RegisterVipActivity.class);
        type(register, R.id.register_vip_phone_num_input_et, PHONE);
        // Any code will do, since registration must be refused for the number whatever the code.
        type(register, R.id.register_vip_sms_input_et, "123456");
        type(register, R.id.register_vip_password_input_et, "secret2");
        register.findViewById(R.id.register_vip_policy_unagree).performClick();
        register.findViewById(R.id.register_vip_register_img).performClick();

        await(() -> "此手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the visitor status is kept.
        assertFalse(register.isFinishing());
        assertEquals(0, CommonConstant.USER_STATUS);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndLogsInWithTheNewOne() throws Exception {
        String userId = register(PHONE, "secret1");
        // register has already sent this number a code, and without this clearing no second code
        // would go out within the minute.
        aMinuteLater();
        LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
        login.findViewById(R.id.login_vip_find_password).performClick();
        VerificationCodeActivity verification = start(VerificationCodeActivity.class, login);
        type(verification, R.id.verification_code_phone_num_input_et, PHONE);
        verification.findViewById(R.id.verification_code_get_sms_img).performClick();
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode returns the last match, so this is the reset code, not the one from register.
        type(verification, R.id.verification_code_sms_input_et, smsCode(PHONE));
        verification.findViewById(R.id.verification_code_next_img).performClick();

        // The number typed here reaches ModifyPasswordActivity through its intent and is shown
        // there.
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, verification);
        assertEquals(PHONE, text(modify, R.id.modify_password_phone_num_input_et));
        type(modify, R.id.modify_password_password_input_et, "secret2");
        type(modify, R.id.modify_password_confirm_password_input_et, "secret2");
        modify.findViewById(R.id.modify_password_reset_password_img).performClick();

        await(modify::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        // A reset keeps the account: the new login carries the id from registration.
        assertEquals(userId, CommonConstant.USER_ID);
    }

    @Test
    public void vipSettingsShowTheAccountAndItsDaysOpenThePoliciesAndLogOut() throws Exception {
        // A login kept from an earlier run, as WelcomeActivity restores it.
        String userId = register(PHONE, "secret1");
        // Set up the state that a kept login leaves: phone and id in Hawk and CommonConstant,
        // status 1.
        Hawk.put("phoneNum", PHONE);
        Hawk.put("user_id", userId);
        CommonConstant.USER_ID = userId;
        CommonConstant.USER_STATUS = 1;

        VipSettingActivity settings = Robolectric.setupActivity(VipSettingActivity.class);
        assertEquals(PHONE, text(settings, R.id.vip_setting_vip_account));
        // The validity text fills in after an answer arrives; a new account has zero days.
        await(() -> "剩余0天".equals(text(settings, R.id.vip_setting_watch_click_validity_time)));

        settings.findViewById(R.id.vip_setting_y_s_z_c_img).performClick();
        assertEquals("https://portal.example/privacy", loadedPage(settings));
        settings.findViewById(R.id.vip_setting_user_z_c_x_y_img).performClick();
        assertEquals("https://portal.example/service", loadedPage(settings));

        // Logout needs no await: its toast and finish are checked right after the click.
        settings.findViewById(R.id.vip_setting_logout).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(visitorId, CommonConstant.USER_ID);
    }

    @Test
    public void loginAndLogoutReachTheSubscriberAndLogoutRestoresTheVisitorId() throws Exception {
        register(PHONE, "secret1");
        // Registered on the default bus and unregistered in finally, so a failing test leaves no
        // subscriber for the next ones.
        LoginStatusSubscriber subscriber = new LoginStatusSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            LoginVipActivity login = Robolectric.setupActivity(LoginVipActivity.class);
            type(login, R.id.login_vip_phone_num_input_et, PHONE);
            type(login, R.id.login_vip_password_input_et, "secret1");
            login.findViewById(R.id.login_vip_login_img).performClick();
            // MAIN delivery happens on the looper that await idles.
            await(() -> subscriber.events.size() == 1);
            assertEquals(1, subscriber.events.get(0).getLoginStatus());
            assertEquals(PHONE, subscriber.events.get(0).getPhoneNum());

            // A MAIN event posted from the main thread is delivered at once, so the second event
            // is already there with no await.
            Robolectric.setupActivity(VipSettingActivity.class).findViewById(R.id.vip_setting_logout).performClick();
            assertEquals(2, subscriber.events.size());
            assertEquals(0, subscriber.events.get(1).getLoginStatus());
            assertEquals(visitorId, CommonConstant.USER_ID);
            // A reopened settings screen must show the logged-out state and hide the logout
            // button.
            VipSettingActivity reopened = Robolectric.setupActivity(VipSettingActivity.class);
            assertEquals("(未登录)", text(reopened, R.id.vip_setting_vip_account));
            assertEquals(View.GONE, reopened.findViewById(R.id.vip_setting_logout).getVisibility());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Receives the event as SystemSettingActivity does. */
    public static class LoginStatusSubscriber {
        /**
         * A plain list is enough: MAIN delivery runs on the main looper, which is also the test
         * thread.
         */
        final List<UserLoginStatusEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void receiveLoginStatusEvent(UserLoginStatusEvent event) {
            events.add(event);
        }
    }

    /** An account made through the server's own SMS check; returns its user id. */
    private String register(String phone, String password) {
        // Synchronous, so the code is printed before smsCode reads the console.
        api.yd_user_sendMessage_syncMode(phone);
        // The answer is parsed for user_id, which is null when the answer lacks it.
        String answer = HttpByteToString.getResultString(
                api.yd_user_register_syncMode("", smsCode(phone), phone, password, null));
        return JSON.parseObject(answer).getString("user_id");
    }

    /**
     * The stand-in sends a number a new code only once a minute, by the wall clock: its record of
     * the codes sent is cleared as if that minute had passed.
     */
    private void aMinuteLater() throws Exception {
        // smsTimes is private to ReadingServer, so it is reached by reflection; renaming that
        // field breaks this helper.
        Field sent = ReadingServer.class.getDeclaredField("smsTimes");
        sent.setAccessible(true);
        // The clear runs under the server object's monitor, the one its synchronized methods hold.
        synchronized (server.server()) {
            ((Map<?, ?>) sent.get(server.server())).clear();
        }
    }

    /** The last code the stand-in's SMS gateway printed for the phone. */
    private String smsCode(String phone) {
        // Matches lines such as "code for 13800138000: 482913" anywhere in everything printed
        // since the test began.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(console.toString());
        String code = null;
        // Each later match overwrites the earlier one, so the newest code wins; the result is null
        // when none was printed.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Starts the activity that the given one asked for, with its intent. */
    private static <T extends Activity> T start(Class<T> type, Activity from) {
        // Takes the next started intent from the shadow and checks that it names the expected
        // class before building from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent so its extras, such as the phone number, reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page that the WebViewActivity opened from the given one loads. */
    private static String loadedPage(Activity from) {
        WebViewActivity page = start(WebViewActivity.class, from);
        // The shadow WebView records the last URL given to it, which is what the test compares.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
