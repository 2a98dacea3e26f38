/*
 * Checks KerneltecSDK's start and its Bluetooth link to the pen through PenTestSupport. history
 * keeps the init and BLE events in the order they arrived. Timed retries and disconnects are
 * reached by moving the clock of Robolectric's main looper forward rather than by waiting.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** KerneltecSDK's start and its connection to the pen. */
@RunWith(RobolectricTestRunner.class)
public class PenConnectionTest {
    @Rule
    public final PenTestSupport t = new PenTestSupport();

    @Test
    public void initSdkReportsTheRefusedDeviceVerification() throws Exception {
        t.initSdk();
        t.expect("initSDKFail 10002");
    }

    @Test
    public void withBluetoothOffTheListenerHearsBleUnEnable() throws Exception {
        t.startVerified();
        // Bluetooth is switched off on the shadow adapter before the scan, so scanBleAndConnect
        // reports bleUnEnable.
        shadowOf(t.adapter).setEnabled(false);
        t.sdk.scanBleAndConnect(t.bleListener);
        assertEquals("[initSDKFail 10002, bleUnEnable]", t.history.toString());
    }

    @Test
    public void findsThePenConnectsAndReportsALinkLoss() throws Exception {
        t.startVerified();
        t.connectPen();
        assertEquals("[initSDKFail 10002, bleSearching, bleConnected]", t.history.toString());
        shadowOf(t.gatt).notifyDisconnection(PenTestSupport.PEN_MAC);
        t.expect("bleDisconnect");
    }

    @Test
    public void aPenThatNeverAnswersFailsAfterTheTenRetries() throws Exception {
        t.startVerified();
        t.advertisePen();
        t.sdk.scanBleAndConnect(t.bleListener);
        // Twenty minutes of looper time runs every scheduled attempt. The 11 GATT objects are the
        // first attempt plus ten retries, and they end in bleConnectFail 10006.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(11, shadowOf(t.pen).getBluetoothGatts().size());
        assertEquals("[initSDKFail 10002, bleSearching, bleConnectFail 10006]", t.history.toString());
    }

    @Test
    public void theRefusedPenIsDisconnectedTwoMinutesAfterConnecting() throws Exception {
        t.startVerified();
        t.connectPen();
        // The refusal arrives on the server reply's thread, which schedules the disconnection.
        PenTestSupport.await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                >= SystemClock.uptimeMillis() + 120_000);
        // After 119 seconds the pen is still connected. One more second reaches the 120 000 ms
        // delay, and the disconnection runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(t.history.contains("bleDisconnect"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t.expect("bleDisconnect");
    }
}
