/*
 * Declares what the presenter can ask the click-watch screen to do: show book and record details,
 * battery level, validity and activation results, pictures and toasts, and play sound or video
 * URLs.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import com.selbeTix.cloudRead.base.BaseIView;
import com.selbeTix.cloudRead.read.clickwatch.entity.WatchRecordEntity;

public interface IClickWatchView extends BaseIView {

    void receiveBleMsg(String msg);

    void bleConnected();

    void bleSearching();

    void bleDisconnect();

    void changePage(String page);

    void showBatteryLevel(int batteryLevel);

    void showSelectedBookInfo(String bookCoverUrl);

    void validityLessDay(int lessDay);

    void playSound(String url);

    void showPic(String url);

    void playVideo(String url);

    void showSelectedBookVideoIcon(boolean isVideo);

    /**
     * In each presenter call, isVideo is true exactly when the course's point_view_status equals
     * 1.
     */
    void showRecordBookInfo(WatchRecordEntity recordBook , boolean isVideo);

    void activateCardSuccess(int expirationDate);

    void overValidity();

    void showActivateDay(int day);

    void openBuyCardWebPage(String url);


}
