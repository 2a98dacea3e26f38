package com.selbeTix.cloudRead.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckAutoPlayUtil {

    /**
     * True on Wi-Fi or another unmetered network, where a video may play without asking; false on
     * mobile data.
     */
    public static boolean checkAutoPlay(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // && binds before ||, so an unmetered active network counts even when it is not Wi-Fi.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI || !manager.isActiveNetworkMetered();
    }
}
