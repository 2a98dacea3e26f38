/*
 * Drives ReadActivity through ReadScreenRule, which opens the screen, finds views on either page
 * and acts as the pen and the Bluetooth adapter. Tests that need the pen advertise it and set
 * CommonConstant.IS_SDK_INIT_SUCCESS before t.open(), because the pen dialog is read as the latest
 * dialog right after opening. The helpers check state by resource ids. assertPage and assertPen
 * compare the drawables that image views were built from. assertSearching looks at the latest
 * dialog. pensConnections counts GATT clients opened for the pen's address, which shows when a new
 * scan or connection has begun.
 */
package com.selbeTix.cloudRead.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ixsatra.kernelCyberNorth.PenTestSupport;

import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.setting.SystemSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The reading screen itself: its pages, its buttons and its back key. */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * JUnit makes a new rule object for each test. Its before step has logged a visitor in and
     * saved the books before any test body runs. Its after step closes the activity and resets the
     * shared CommonConstant flags.
     */
    @Rule
    public final ReadScreenRule t = new ReadScreenRule();

    @Test
    public void opensOnClickReadWithTheLastReadBookAndTwoRecommendations() throws Exception {
        // The book is fetched by its number for this user before the screen opens, and the record
        // row on the click-read page then names it.
        HttpsApiClient_yundu.getInstance().yd_media_btISBNBook_syncMode("9787000001011", CommonConstant.USER_ID);
        t.open();
        // Page 0 is click-read, the page the screen starts on.
        assertEquals(0, ((ViewPager) t.view(R.id.read_fragment_viewpager)).getCurrentItem());
        assertEquals("小狐狸的一天", text(R.id.click_read_record_book_name));
        assertEquals("英语启蒙 第一册", text(R.id.click_read_recommend_book_name));
        assertEquals("通用教材 一年级", text(R.id.click_read_recommend_book_name_1));
    }

    @Test
    public void theSwitchIconAndASwipeMoveBetweenThePagesSwapTheIconsAndSetTheSdkMode() throws Exception {
        t.open();
        // The switch icon moves the pager to page 1, click-watch. The SDK mode then reads "2", and
        // after the swipe back it reads "1".
        t.view(R.id.read_switch_img).performClick();
        assertPage(1, R.drawable.phone_click_watch_top_bar_ren, R.drawable.phone_click_read_switch_click_read_selector, "2");

        ViewPager pager = t.view(R.id.read_fragment_viewpager);
        // This drag runs rightward, from 10% to 90% of the width, which pulls in the previous page
        // and brings the pager back to 0.
        swipe(pager, 0.1f, 0.9f);
        assertPage(0, R.drawable.phone_click_read_icon, R.drawable.phone_click_read_switch_click_watch_selector, "1");
    }

    @Test
    public void theGearOpensTheSettings() throws Exception {
        t.open();
        // Robolectric records the started intent instead of launching the settings screen, so only
        // its class name is checked.
        t.view(R.id.read_setting_img).performClick();
        assertEquals(SystemSettingActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        t.open();
        // The first back press only shows the toast and keeps the screen.
        t.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The app leaves with System.exit, which a security manager turns into an exception here.
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission lets every other check pass, so only checkExit throws, and
            // it carries the exit status in the message.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            t.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // This line is reached only if the second press returned without calling System.exit.
            fail("did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally so that later tests and the runner work without
            // it, even when an assertion above fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void thePenDialogSearchesThenShowsTheConnectionForTwoSecondsAndBothPagesShowItAndTheBattery() throws Exception {
        t.advertisePen();
        CommonConstant.IS_SDK_INIT_SUCCESS = true;
        t.open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can appear after open returns, so the test waits until it shows.
        await(dialog::isShowing);
        ImageView animation = dialog.findViewById(R.id.phone_ble_conn_anim_img);
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());
        assertEquals(View.VISIBLE, t.view(R.id.click_read_searching_img).getVisibility());
        assertEquals(View.VISIBLE, t.view(R.id.click_watch_ble_searching_text).getVisibility());

        // After the pen connects, the dialog hides its animation and shows the success background.
        // Both pages then show the connected link with the full-battery image.
        t.connectAsPen();
        t.awaitCodes();
        assertEquals(View.GONE, dialog.findViewById(R.id.phone_ble_conn_anim_img).getVisibility());
        assertEquals(R.drawable.phone_ble_pen_connect_success_bg,
                shadowOf(dialog.findViewById(R.id.phone_ble_conn_bg).getBackground()).getCreatedFromResId());
        assertPen(R.drawable.phone_click_read_ble_connected, R.drawable.phone_click_read_battery_100_img);
        // After this message from the pen, the battery image on both pages changes from the 100
        // image to the 40 image.
        t.send("A5A5A511", 30);
        assertPen(R.drawable.phone_click_read_ble_connected, R.drawable.phone_click_read_battery_40_img);
        // After 1900 ms of clock the dialog is still up, and 100 ms later it is gone. So it closes
        // two seconds after the connection is shown, within the precision of these steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDroppedLinkScansAgainAndBluetoothOffAsksToSwitchItOnWhichScansAgain() throws Exception {
        t.advertisePen();
        CommonConstant.IS_SDK_INIT_SUCCESS = true;
        t.open();
        t.connectAsPen();
        t.awaitCodes();
        // Robolectric reports the link as dropped. The screen then opens a second GATT client for
        // the pen, so the count goes from 1 to 2.
        shadowOf(t.gatt).notifyDisconnection(PenTestSupport.PEN_MAC);
        await(() -> pensConnections() == 2);
        assertPen(R.drawable.phone_click_read_ble_disconnect, R.drawable.phone_click_read_battery_unkown_img);
        assertSearching();

        // The adapter is switched off and the OFF broadcast is sent, which brings up the prompt
        // asking to turn Bluetooth on.
        shadowOf(t.adapter).setEnabled(false);
        bluetoothState(BluetoothAdapter.STATE_OFF);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().endsWith("是否要开启蓝牙功能？"));
        // The positive button enables the adapter. The test then sends the ON broadcast itself,
        // and a third client shows that a new scan began.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PenTestSupport.idle();
        assertTrue(t.adapter.isEnabled());
        bluetoothState(BluetoothAdapter.STATE_ON);
        await(() -> pensConnections() == 3);
        assertSearching();
    }

    private String text(int id) {
        return ((TextView) t.view(id)).getText().toString();
    }

    /**
     * The page, the two icons and the SDK mode string are checked together because one switch
     * changes all of them.
     */
    private void assertPage(int page, int typeIcon, int switchIcon, String sdkMode) {
        assertEquals(page, ((ViewPager) t.view(R.id.read_fragment_viewpager)).getCurrentItem());
        assertEquals(typeIcon, ReadScreenRule.shown(t.view(R.id.click_read_icon)));
        assertEquals(switchIcon, ReadScreenRule.shown(t.view(R.id.read_switch_img)));
        assertEquals(sdkMode, t.sdk.getModelType());
    }

    /** Both pages show the pen's link and battery level. */
    private void assertPen(int link, int battery) {
        assertEquals(link, ReadScreenRule.shown(t.view(R.id.click_read_conn_status_img)));
        assertEquals(link, ReadScreenRule.shown(t.view(R.id.click_watch_ble_connect_status_img)));
        assertEquals(battery, ReadScreenRule.shown(t.view(R.id.click_read_battery_status_img)));
        assertEquals(battery, ReadScreenRule.shown(t.view(R.id.click_watch_battery_level)));
    }

    /** The pen dialog's animation runs and both pages show the search. */
    private void assertSearching() {
        // This takes the latest dialog, which is the pen dialog only as long as no other dialog
        // was shown after it.
        ImageView animation = ShadowDialog.getLatestDialog().findViewById(R.id.phone_ble_conn_anim_img);
        assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());
        assertEquals(View.VISIBLE, t.view(R.id.click_read_searching_img).getVisibility());
        assertEquals(View.VISIBLE, t.view(R.id.click_watch_ble_searching_text).getVisibility());
    }

    private int pensConnections() {
        // Each connect attempt to the pen's address adds one GATT client to its shadow device, so
        // the size counts the attempts made so far.
        return shadowOf(t.adapter.getRemoteDevice(PenTestSupport.PEN_MAC)).getBluetoothGatts().size();
    }

    private void bluetoothState(int state) {
        // The screen hears Bluetooth changes through this broadcast. PenTestSupport.idle then lets
        // the receiver and whatever it starts run before the test checks.
        t.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        PenTestSupport.idle();
    }

    /** A finger drags across the pager, from and to the given parts of its width. */
    private static void swipe(ViewPager pager, float from, float to) {
        // All events share the same down time. The moves come 20 ms apart, and the up comes 20 ms
        // after the last move, at 220 ms.
        long time = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pager.getWidth() * from, y, 0));
        for (int step = 1; step <= 10; step++) {
            // For example, with a width of 1000 and a drag from 0.1 to 0.9, step 1 lands at 180,
            // step 5 at 500 and step 10 at 900, where the up also lands.
            float x = pager.getWidth() * (from + (to - from) * step / 10);
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, pager.getWidth() * to, y, 0));
    }
}
