/*
 * Turns each BookDataLoadCallBack event into screen state: start and fail events show a step label
 * with the bar at 0, success events a label with the bar at 100, and the downloading and unzipping
 * events move only the bar. The receiver is registered in initEvent and unregistered in onDestroy,
 * so it calls back only while this screen lives.
 */
package com.selbeTix.cloudRead;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsatra.kernelCyberNorth.broadcast.DownloadReceiver;
import com.ixsatra.kernelCyberNorth.callback.BookDataLoadCallBack;
import com.ixsatra.kernelCyberNorth.server.DataDownLoadServer;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.read.ReadActivity;

/**
 * The first-run download that WelcomeActivity opens while "needDownload" is true: the SDK's
 * DataDownLoadServer downloads, unzips and saves the books, and its broadcasts reach this screen
 * through DownloadReceiver, which shows each step and its progress. Once the books are saved,
 * "needDownload" turns false and ReadActivity opens.
 */
public class DownloadActivity extends BaseActivity implements BookDataLoadCallBack {

    /**
     * One instance, so register and unregister act on the same receiver.
     */
    private final DownloadReceiver downloadReceiver = new DownloadReceiver();
    private TextView stepTv;
    private ProgressBar progressBar;

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_download;
    }

    @Override
    protected int bindPadLayout() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        stepTv = findViewById(R.id.download_step_tv);
        progressBar = findViewById(R.id.download_progress);
    }

    @Override
    protected void initEvent() {
        // The callback is set before registering, so no delivered broadcast finds it unset.
        downloadReceiver.setBookDataLoadCallBack(this);
        downloadReceiver.register(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Only starts the service; progress and results arrive through the receiver.
        startService(new Intent(this, DataDownLoadServer.class));
    }

    private void showStep(int textId, int progress) {
        stepTv.setText(textId);
        progressBar.setProgress(progress);
    }

    @Override
    public void downloadDataStart() {
        showStep(R.string.start_download_start, 0);
    }

    @Override
    public void downloadingData(int progress) {
        // Moves the bar only; the label set by downloadDataStart stays.
        progressBar.setProgress(progress);
    }

    @Override
    public void downloadSuccess() {
        showStep(R.string.start_download_success, 100);
    }

    @Override
    public void downloadFail() {
        // No retry here: the screen stays on the fail label.
        showStep(R.string.start_download_fail, 0);
    }

    @Override
    public void unzipStart() {
        showStep(R.string.start_unzip_start, 0);
    }

    @Override
    public void unzipping(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void unzipSuccess() {
        showStep(R.string.start_unzip_success, 100);
    }

    @Override
    public void unzipFail() {
        showStep(R.string.start_unzip_fail, 0);
    }

    @Override
    public void saveDataStart() {
        showStep(R.string.start_save_start, 0);
    }

    /**
     * Left empty, so while saving the save-start label and a bar at 0 remain.
     */
    @Override
    public void savingDataToDatabase() {
    }

    @Override
    public void saveDataToDatabaseSuccess() {
        showStep(R.string.start_save_success, 100);
        // Hawk stores the flag persistently, and it is written before ReadActivity opens.
        Hawk.put("needDownload", false);
        startActivity(new Intent(this, ReadActivity.class));
        // Finishing removes this screen, so going back from ReadActivity does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadReceiver.unregister(this);
    }

    /**
     * Network changes have no effect on this screen.
     */
    @Override
    protected void netConnected() {
    }

    @Override
    protected void netDisconnected() {
    }
}
