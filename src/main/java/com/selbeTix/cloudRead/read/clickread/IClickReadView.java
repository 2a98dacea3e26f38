/*
 * Declares what the click-read screen must show or do when asked. This covers BLE connection
 * states and messages, battery level, the selected book's cover and video icon, the reading record
 * and recommended books, sound playback and opening a URL in a browser.
 */
package com.selbeTix.cloudRead.read.clickread;

import com.selbeTix.cloudRead.base.BaseIView;
import com.selbeTix.cloudRead.read.clickread.entity.ReadRecordEntity;
import com.selbeTix.cloudRead.read.clickread.entity.RecordAndRecommendResponse;

import java.util.List;

public interface IClickReadView extends BaseIView {
    void receiveBleMsg(String msg);

    void bleDisconnect();

    void bleConnected();

    void bleSearching();

    void showSelectedBookInfo(String imgUrl);

    void showSelectedVideoIcon(boolean isShow);

    void showBatteryLevel(int level);

    void showRecordBookInfo(ReadRecordEntity readRecordEntity, boolean hasVideo);

    void showRecommendBookInfo(List<RecordAndRecommendResponse.RecommendedBook> recommendedBooks);

    void playSound(String url);

    void playerAudioJM(String url);
    void jiMeiShow(String status);
    void openBrowser(String url);
}
