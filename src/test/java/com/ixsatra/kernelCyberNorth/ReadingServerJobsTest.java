/*
 * Runs the SDK's server-backed jobs (ApiMethod requests, the DataDownLoadServer service and
 * SqlOpation storage) against the local server of ReadingServerRule. setUp repeats the SDK's start
 * steps in order, so these calls work without a pen. The tests poll with await on broadcasts, on
 * the volatile fields or on the database until the asynchronous results appear.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.ReadingServerRule.await;

import android.app.Application;
import android.content.Intent;

import com.ixsatra.kernelCyberNorth.apidata.ApiMethod;
import com.ixsatra.kernelCyberNorth.apidata.BookMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.IpAddressCallBack;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.server.DataDownLoadServer;
import com.ixsatra.kernelCyberNorth.util.CheckUUID;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ReadingServerRule;

/** The SDK's jobs that need the reading server, run against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadingServerJobsTest {
    @Rule
    public final ReadingServerRule server = new ReadingServerRule();

    /**
     * A shared SqlOpation; setUp opens its database again before each test.
     */
    private final SqlOpation sql = SqlOpation.getInstance();
    /**
     * These are volatile so that a write made by the thread delivering the callback is seen by
     * await's polls on the test thread.
     */
    private volatile String image, audio;
    /**
     * Only bookImage and bookAudio record anything; every other callback is ignored.
     */
    private final BookMessageCallBack book = new BookMessageCallBack() {
        @Override public void selectBookCodeUndefined() { }
        @Override public void jmStatus(String status) { }
        @Override public void bookImage(String url) { image = url; }
        @Override public void bookAudio(String url) { audio = url; }
        @Override public void bookImageVideo(String url) { }
        @Override public void courseStatus(int status) { }
        @Override public void bookCode(String code) { }
        @Override public void isbnCode(String isbn) { }
    };

    /** The steps of KerneltecSDK.registerSDK and initSDK, less Bluetooth and the device check. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApiMethod.getInstance().getAppData("test-app-id", "test-app-key");
        SharedUtils.mInstance().init(app);
        CheckUUID.checkUUID();
        CommonConstant.globalApp = app;
        ApiMethod.getInstance().initHttpsClientApi();
        sql.initSQLiteDatabase(app);
        ApiMethod.getInstance().registerBookMessageListener(book);
    }

    @After
    public void tearDown() {
        // ApiMethod is a shared instance, so the listener is removed here to keep it from
        // receiving replies in later tests.
        ApiMethod.getInstance().unregisterBookMessageListener(book);
    }

    @Test
    public void theResourceServiceDownloadsUnzipsAndSavesTheBooks() throws Exception {
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> PenTestSupport.broadcastSent("saveDataSuccess"));
        // After the save, ISBN 9787000001011 maps to book 101 with its audio prefix under the
        // server's /files/101/audio/, and select-book code 1002 maps to book 102.
        assertEquals("101", sql.getBookIdByIsbn("9787000001011"));
        assertEquals(server.address() + "/files/101/audio/", sql.getJsonByIsbn("9787000001011").getPrefixAudio());
        assertEquals("102", sql.getBookID("1002"));
    }

    @Test
    public void booksStraightInTheOuterZipAreSaved() throws Exception {
        // setResourceZip(true, false) changes the archive the server hands out, yet book 1002 must
        // be saved just the same.
        server.server().setResourceZip(true, false);
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> PenTestSupport.broadcastSent("saveDataSuccess"));
        assertEquals("102", sql.getBookID("1002"));
    }

    @Test
    public void aFailedRequestOrAZipWithoutLengthBroadcastsADownloadError() throws Exception {
        // There are two failure paths: first the archive set by setResourceZip(false, true), then
        // a download with the network down. Each one must broadcast downloadError.
        server.server().setResourceZip(false, true);
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> PenTestSupport.broadcastSent("downloadError"));
        // The first broadcast is cleared here, otherwise the second await would pass on it
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        ReadingServerRule.networkDown();
        Robolectric.buildService(DataDownLoadServer.class, new Intent()).create().startCommand(0, 1);
        await(() -> PenTestSupport.broadcastSent("downloadError"));
    }

    @Test
    public void theGatewaysReasonForARefusalIsLogged() throws Exception {
        // The server refuses /yd/ipAddress and gives a reason, which the client must write to the
        // "http" log tag.
        server.server().down("/yd/ipAddress");
        ApiMethod.getInstance().ipAddress();
        await(() -> ShadowLog.getLogsForTag("http").stream().anyMatch(l -> l.msg.contains("Backend unavailable")));
    }

    @Test
    public void aListedIsbnReachesTheBookListenerWithCoverAndAudio() throws Exception {
        // The cover and the first audio come back as the server address plus the paths of book
        // 101's files.
        ApiMethod.getInstance().isbnBook("9787000001011", "1");
        await(() -> audio != null);
        assertEquals(server.address() + "/files/cover-101.png", image);
        assertEquals(server.address() + "/files/101/audio/0/b101.wav", audio);
    }

    @Test
    public void aWithdrawnBookDoesNotLoadAndLeavesTheCache() throws Exception {
        // Book 103 is saved locally first. isbnBook must then remove it, leaving getBookIdByIsbn
        // at "", and call neither listener method.
        sql.saveByJson(103, "1003", "9787000001035", "Withdrawn", 0, "cover", "intro", "a/", "v/", "p/", "detail", 1,
                "{\"1003\":{\"audio\":\"b103.wav\",\"video\":\"\",\"picture\":\"\"}}", null, null, null, null, null, null, null, null, null);
        ApiMethod.getInstance().isbnBook("9787000001035", "1");
        await(() -> "".equals(sql.getBookIdByIsbn("9787000001035")));
        assertNull(image);
        assertNull(audio);
    }

    @Test
    public void theDeviceCheckIsRefused() throws Exception {
        // A one-element array, so that the anonymous callback can write the status while the
        // captured local stays effectively final.
        String[] status = new String[1];
        ApiMethod.getInstance().setIpAddressCallBack(new IpAddressCallBack() {
            @Override public void mStatus(String s) { status[0] = s; }
            @Override public void error() { status[0] = "error"; }
        });
        ApiMethod.getInstance().ipAddress();
        await(() -> status[0] != null);
        // The server refuses the device check with status "500", which reaches mStatus.
        assertEquals("500", status[0]);
    }
}
