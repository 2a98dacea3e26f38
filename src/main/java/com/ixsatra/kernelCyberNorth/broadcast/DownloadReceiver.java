/*
 * Relays broadcast actions about a book resource's download, unzip and save stages to a single
 * BookDataLoadCallBack. register subscribes this receiver to eight actions, and
 * setBookDataLoadCallBack supplies the listener. onReceive maps each action string to one callback
 * method, and unregister detaches the receiver and drops the listener. Events that arrive while no
 * callback is set are ignored.
 */
package com.ixsatra.kernelCyberNorth.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixsatra.kernelCyberNorth.callback.BookDataLoadCallBack;
import com.ixsatra.kernelCyberNorth.util.LogUtil;

public class DownloadReceiver extends BroadcastReceiver {

    private final static String TAG = "DownloadReceiver";

    /**
     * Set by setBookDataLoadCallBack and cleared by unregister. Every branch of onReceive checks
     * it for null, so broadcasts before a callback is set or after unregister are dropped without
     * effect.
     */
    private BookDataLoadCallBack bookDataLoadCallBack;

    /**
     * Call this before unregister, with the same context. Android throws IllegalArgumentException
     * when a receiver that was never registered is unregistered. The action strings added here
     * must equal those compared in onReceive, or that branch never fires.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixsatra.kernelCyberNorth.server.downloadComplete");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.downloadError");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.downloadProgress");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.startDownloadRes");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.saveDataStart");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.saveDataSuccess");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.unzipStart");
        filter.addAction("com.ixsatra.kernelCyberNorth.server.unzipSuccess");
        // Registered without a scheduler Handler, so onReceive runs on the main thread and
        // callbacks should return quickly.
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
        bookDataLoadCallBack = null;
    }

    public void setBookDataLoadCallBack(BookDataLoadCallBack bookDataLoadCallBack) {
        this.bookDataLoadCallBack = bookDataLoadCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched by exact string equality with the constant on the left, so a null
        // action matches no branch and is ignored.
        String action = intent.getAction();
        if ("com.ixsatra.kernelCyberNorth.server.downloadComplete".equals(action)) {// 下载完成
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "下载完成");
                bookDataLoadCallBack.downloadSuccess();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.downloadProgress".equals(action)) {// 下载进度
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "下载的进度");
                // No intent extra is read, so the callback is passed the constant 0 rather than a
                // measured progress value.
                bookDataLoadCallBack.downloadingData(0);
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.downloadError".equals(action)) {// 下载失败
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "下载失败");
                bookDataLoadCallBack.downloadFail();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.startDownloadRes".equals(action)) {// 下载开始
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "下载开始");
                bookDataLoadCallBack.downloadDataStart();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.unzipStart".equals(action)) {// 开始解压
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "开始解压");
                bookDataLoadCallBack.unzipStart();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.unzipSuccess".equals(action)) {// 解压完成
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "解压完成");
                bookDataLoadCallBack.unzipSuccess();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.saveDataStart".equals(action)) {// 开始存储数据
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "开始保存数据");
                bookDataLoadCallBack.saveDataStart();
            }
        } else if ("com.ixsatra.kernelCyberNorth.server.saveDataSuccess".equals(action)) {// 存储数据成功
            if (bookDataLoadCallBack != null) {
                LogUtil.d(TAG, "保存数据成功");
                // saveDataSuccess maps to saveDataToDatabaseSuccess. This receiver never calls
                // unzipping, unzipFail or savingDataToDatabase.
                bookDataLoadCallBack.saveDataToDatabaseSuccess();
            }
        }
    }
}
