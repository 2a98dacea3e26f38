/*
 * Sits between the click-read view, the model and the pen SDK. The SDK pushes book images, audio
 * URLs, language audio, battery level and status codes through the callback interfaces, and the
 * presenter passes them on to the view. Most view calls are skipped unless viewIsLive is true.
 * Lifecycle order: the constructor registers for battery events; viewIsCreated marks the view
 * live; registerListener adds the click-read, book and language callbacks; unregisterListener
 * removes them; viewIsDestroy clears the flag and removes the battery callback. Audio URLs are
 * queued and played one after another as the SDK reports the end or failure of each sound.
 */
package com.selbeTix.cloudRead.read.clickread;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.ixsatra.kernelCyberNorth.apidata.BookMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.ClickReadMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.SelectLanguageCallBack;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.clickread.entity.BtCodeBookResponse;
import com.selbeTix.cloudRead.read.clickread.entity.BtISBNBookResponse;
import com.selbeTix.cloudRead.read.clickread.entity.CurrSelectedBookEntity;
import com.selbeTix.cloudRead.read.clickread.entity.ReadRecordEntity;
import com.selbeTix.cloudRead.read.clickread.entity.RecordAndRecommendResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ClickReadPresenter implements IClickReadPresenter, SelectLanguageCallBack, BookMessageCallBack, ClickReadMessageCallBack, BleUtil.BlePowerNotifyListener {
    private static final String TAG = "ClickReadPresenter";
    private IClickReadView iClickReadView;
    private IClickReadModel iClickReadModel;
    private CurrSelectedBookEntity currBook;
    /**
     * Starts false, so callbacks that come before viewIsCreated reach the view only where a call
     * skips this check.
     */
    private boolean viewIsLive = false;
    private boolean enableCode = true;
    private boolean isEnable = true;
    private String currBleCode = "";
    /**
     * Set to the id of the book in the latest reading log when the record response arrives.
     */
    private String nearlyBookId;
    /**
     * Last code passed to jmStatus; "202" sends the first audio URL to playerAudioJM instead of
     * the sound queue.
     */
    private String isJM = "";
    private List<String> data_code;
    private List<String> data_name;

    ClickReadPresenter(IClickReadView iClickReadView) {
        // Registered in the constructor and unregistered in viewIsDestroy.
        KerneltecSDK.mInstance().registerPenPowerNotify(this);
        this.iClickReadView = iClickReadView;
        this.iClickReadModel = new ClickReadModel();
        this.currBook = new CurrSelectedBookEntity();
        this.data_code = new ArrayList<>();
        this.data_name = new ArrayList<>();
        // The queue must exist before any SDK callback plays sound, so it is created here although
        // it is declared further down.
        soundQueue = new ArrayDeque<>();
    }

    @Override
    public void bleCodeSelectBook() {
    }

    @Override
    public void isbnCodeSelectBook(String isbnCode) {
        // Hands the ISBN and the fixed "1" to the SDK; nothing is returned here.
        KerneltecSDK.mInstance().bookForIsbn(isbnCode, "1");
    }

    @Override
    public void recordAndRecommendBook() {
        iClickReadModel.getRecordAndRecommendBooks(booksCallBack);
    }

    /**
     * Parses the body as JSON and treats a status of "200" or "201" as success. The reading log is
     * optional and, when present, is shown as the record book, flagged when point_view_status is
     * 1. Recommendations are shown on any success. A body that parses to null shows nothing.
     */
    private IClickReadModel.RecordAndRecommendBooksCallBack booksCallBack = new IClickReadModel.RecordAndRecommendBooksCallBack() {
        @Override
        public void response(String responseBody) {
            RecordAndRecommendResponse response = JSON.parseObject(responseBody, RecordAndRecommendResponse.class);
            Log.d("dsa00dsad", "getRecordAndRecommendBooks: --1111--" + responseBody);
            if (response != null) {
                if ("200".equals(response.getStatus()) || "201".equals(response.getStatus())) {
                    if (viewIsLive) {
                        if (response.getPoing_reading_log() != null) {
                            nearlyBookId = "" + response.getPoing_reading_log().getId();
                            ReadRecordEntity entity = new ReadRecordEntity();
                            entity.setBookId("" + response.getPoing_reading_log().getId());
                            entity.setImage(response.getPoing_reading_log().getImage());
                            entity.setIntroduction(response.getPoing_reading_log().getIntroduction());
                            entity.setName(response.getPoing_reading_log().getName());
                            entity.setIsbn(response.getPoing_reading_log().getIsbn());
                            iClickReadView.showRecordBookInfo(entity, response.getPoing_reading_log().getPoint_view_status() == 1);
                        }
                        iClickReadView.showRecommendBookInfo(response.getRecommended_books());
                    }
                } else if (viewIsLive) {
                    // Any other status, such as "500", shows this request-failed toast.
                    iClickReadView.showToast("请求失败，请稍后再试！");
                }
            }
        }

        @Override
        public void fail(String errorMessage) {
            if (viewIsLive)
                iClickReadView.showToast("网络异常，请检查您的网络！");
        }
    };

    @Override
    public void selectBookCodeUndefined() {
        if (viewIsLive)
            iClickReadView.showToast("无此选书码");
    }

    @Override
    public void bookImage(String s) {
        if (viewIsLive) {
            iClickReadView.showSelectedBookInfo(s);
        }
    }

    @Override
    public void mediaPlayerStart() {
        KerneltecSDK.mInstance().mediaPlayerStart();
    }

    @Override
    public void blePenPower(int level) {
        if (viewIsLive) {
            iClickReadView.showBatteryLevel(level);
        }
    }

    @Override
    public void mediaPlayerPlayComplete() {
        if (soundQueue.size() > 0) {
            if (viewIsLive)
                iClickReadView.playSound(soundQueue.poll());
        } else {
            KerneltecSDK.mInstance().mediaPlayerStop();
        }
    }

    @Override
    public void mediaPlayerPlayError() {
        if (soundQueue.size() > 0) {
            if (viewIsLive)
                iClickReadView.playSound(soundQueue.poll());
        } else {
            KerneltecSDK.mInstance().mediaPlayerStop();
        }
    }

    @Override
    public void receiveBleCode(String s) {

    }

    @Override
    public void selectBookByBookId(String bookId) {
        Log.d(TAG, "selectBookByBookId: ----" + bookId);
        // The book id goes to the same SDK call as an ISBN, with the same fixed "1".
        KerneltecSDK.mInstance().bookForIsbn(bookId, "1");
    }

    @Override
    public void languageUrl(String s) {
        if (viewIsLive)
            iClickReadView.playSound(s);
    }

    @Override
    public void bookImageVideo(String url) {

    }

    @Override
    public void bookAudio(String s) {
        Log.d(TAG, "bookImage: ----" + s);
        if (viewIsLive) {
            iClickReadView.playSound(s);
        }
    }

    @Override
    public void courseStatus(int i) {
        if (viewIsLive) {
            if (i == 1) {
                iClickReadView.showSelectedVideoIcon(true);
            } else {
                iClickReadView.showSelectedVideoIcon(false);
            }
        }
    }

    /**
     * Polls the URLs in the order they were offered, which is the order the book gives them.
     */
    private ArrayDeque<String> soundQueue;

    @Override
    public void bookDetailUrl(List<String> video, List<String> audio, List<String> picture) {
        if (audio.size() > 0) {
            if ("202".equals(isJM)) {
                iClickReadView.playerAudioJM(audio.get(0));
            } else {
                Log.d(TAG, "bookDetailUrl: ----" + audio.get(0));
                makeSoundUrl(audio);
            }
        }
    }

    private void makeSoundUrl(List<String> urls) {
        // Clearing first drops any URLs left from the last book. For example, [a, b, c] plays a
        // and leaves [b, c]; each completion plays the next one, and the completion after c finds
        // the queue empty and stops the player.
        soundQueue.clear();
        for (String url : urls) {
            soundQueue.offer(url);
        }
        if (viewIsLive)
            iClickReadView.playSound(soundQueue.poll());
    }

    @Override
    public void unregisterListener() {
        KerneltecSDK.mInstance().mediaPlayerStop();
        KerneltecSDK.mInstance().unregisterBookInfo(this);
        KerneltecSDK.mInstance().unregisterClickRead(this);
        KerneltecSDK.mInstance().unregisterLanguage(this);
    }

    @Override
    public void bookCode(String bookCode) {
        if (!TextUtils.isEmpty(bookCode) && !"".equals(bookCode)) {
            // A failure shows a toast; a response is shown only while viewIsLive is true.
            HttpsApiClient_yundu.getInstance().yd_media_btCodeBook(bookCode, CommonConstant.USER_ID, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                    if (viewIsLive)
                        iClickReadView.showToast("网络异常，请检查您的网络！");
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    // parseObject returns null on an empty body, which shows nothing.
                    BtCodeBookResponse response = JSON.parseObject(HttpByteToString.getResultString(apiRequest, apiResponse), BtCodeBookResponse.class);
                    if (response == null || !viewIsLive) return;
                    ReadRecordEntity entity = new ReadRecordEntity();
                    entity.setBookId("" + response.getBook_id());
                    entity.setImage(response.getBook_image());
                    entity.setIntroduction(response.getIntroduction());
                    entity.setName(response.getName());
                    entity.setIsbn(response.getIsbn());
                    iClickReadView.showRecordBookInfo(entity, response.getPoint_view_status() == 1);
                }
            });
        }
    }

    @Override
    public void isbnCode(String isbnCode) {
        if (!TextUtils.isEmpty(isbnCode) && !"".equals(isbnCode)) {
            HttpsApiClient_yundu.getInstance().yd_media_btISBNBook(isbnCode, CommonConstant.USER_ID, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                    if (viewIsLive)
                        iClickReadView.showToast("网络异常，请检查您的网络！");
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    BtISBNBookResponse response = JSON.parseObject(HttpByteToString.getResultString(apiRequest, apiResponse), BtISBNBookResponse.class);
                    if (response == null || !viewIsLive) return;
                    ReadRecordEntity entity = new ReadRecordEntity();
                    entity.setBookId("" + response.getBook_id());
                    entity.setImage(response.getBook_image());
                    entity.setIntroduction(response.getIntroduction());
                    entity.setName(response.getName());
                    entity.setIsbn(response.getIsbn());
                    iClickReadView.showRecordBookInfo(entity, response.getPoint_view_status() == 1);
                }
            });
        }

    }

    @Override
    public void viewIsCreated() {
        viewIsLive = true;
    }

    @Override
    public void viewIsDestroy() {
        viewIsLive = false;
        KerneltecSDK.mInstance().unregisterPenPowerNotify(this);
    }

    @Override
    public void clickMediaCodeUndefined() {
        if (viewIsLive)
            iClickReadView.showToast("无此码");
    }

    @Override
    public void registerListener() {
        // The three SDK callbacks are registered only while the account status is normal.
        // Otherwise a toast is shown even if the view isn't live, and no click-read, book or
        // language events arrive.
        if (CommonConstant.ACCOUNT_STATUS == CommonConstant.ACCOUNT_STATUS_NORMAL) {
            KerneltecSDK.mInstance().registerClickRead(this);
            KerneltecSDK.mInstance().registerBookInfo(this);
            KerneltecSDK.mInstance().registerLanguage(this);
        } else {
            iClickReadView.showToast("账号已被冻结");
        }
    }

    @Override
    public void jmStatus(String message) {
        isJM = message;
        if ("202".equals(message)) {
            iClickReadView.jiMeiShow(message);
        } else if ("200".equals(message)) {
            iClickReadView.jiMeiShow(message);
        }
    }
}
