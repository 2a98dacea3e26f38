/*
 * Checks under Robolectric that CheckUUID stores an id under the "uuid" preference key and keeps
 * the same id on a second call.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsatra.kernelCyberNorth.util.CheckUUID;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckUUIDTest {

    @Test
    public void keepsOneDeviceIdAcrossCalls() {
        SharedUtils.mInstance().init(RuntimeEnvironment.getApplication());
        CheckUUID.checkUUID();
        String first = SharedUtils.mInstance().getString("uuid", "");
        // The id must be 32 lowercase hex characters; the id itself is the failure message.
        assertTrue(first, first.matches("[0-9a-f]{32}"));
        CheckUUID.checkUUID();
        assertEquals(first, SharedUtils.mInstance().getString("uuid", ""));
    }
}
