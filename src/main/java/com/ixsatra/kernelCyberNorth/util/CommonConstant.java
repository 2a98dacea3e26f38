/*
 * Broadcast action names for the download, unzip and save stages, plus mutable static state shared
 * across the app. BleUtil reads bookType, selectStatus and jmCode to route media codes. Nothing
 * here synchronises access, so each reader sees whatever value was last assigned.
 */
package com.ixsatra.kernelCyberNorth.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Suppresses the lint warning for keeping a Context in a static field.
 */
@SuppressLint("StaticFieldLeak")
public class CommonConstant {
    public static final String ACTION_REQUEST_DOWNLOAD_RES = "com.ixsatra.kernelCyberNorth.server.request_download_res";
    public static final String ACTION_DOWNLOAD_START = "com.ixsatra.kernelCyberNorth.server.startDownloadRes";
    public static final String ACTION_DOWNLOAD_PROGRESS = "com.ixsatra.kernelCyberNorth.server.downloadProgress";
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.ixsatra.kernelCyberNorth.server.downloadComplete";
    public static final String ACTION_DOWNLOAD_ERROR = "com.ixsatra.kernelCyberNorth.server.downloadError";

    public static final String ACTION_UNZIP_START = "com.ixsatra.kernelCyberNorth.server.unzipStart";
    public static final String ACTION_UNZIP_SUCCESS = "com.ixsatra.kernelCyberNorth.server.unzipSuccess";

    public static final String ACTION_SAVE_DATA_START = "com.ixsatra.kernelCyberNorth.server.saveDataStart";
    public static final String ACTION_SAVE_DATA_SUCCESS = "com.ixsatra.kernelCyberNorth.server.saveDataSuccess";

    /**
     * Stays -1 until assigned. BleUtil acts only on 1 and 3.
     */
    public static int bookType = -1;
    public static String jmCode;

    public static String selectStatus;
    public static int IP_STATUS;
    public static String appSign;

    public static Context globalApp;
}
