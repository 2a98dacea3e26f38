/*
 * Runs the click-watch screen. The pen SDK pushes book, code, language and media events into this
 * presenter. Most of these are dropped when the stored validity day count is zero, and view calls
 * are skipped once the view is gone. Media lists arrive through videoDetailUrl: the first URL
 * plays at once, and the rest wait in queues that the view's completion and error reports drain
 * one at a time. Network replies for code and ISBN lookups, the recent record, card purchase and
 * activation come back on callbacks, and these also check viewIsCreated before using the view.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.ixsatra.kernelCyberNorth.apidata.BookMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.ClickWatchMessageCallBack;
import com.ixsatra.kernelCyberNorth.apidata.SelectLanguageCallBack;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.clickwatch.entity.BtCodeCourseResponse;
import com.selbeTix.cloudRead.read.clickwatch.entity.ClickWatchRecordResponse;
import com.selbeTix.cloudRead.read.clickwatch.entity.CurrCourseEntity;
import com.selbeTix.cloudRead.read.clickwatch.entity.WatchRecordEntity;
import com.selbeTix.cloudRead.utils.LogUtil;

import java.util.ArrayDeque;
import java.util.List;

/**
 * One instance serves as the view's presenter and as four SDK listeners, so the same object is
 * passed to each SDK register and unregister call.
 */
public class ClickWatchPresenter implements IClickWatchPresenter, SelectLanguageCallBack,
        BleUtil.BlePowerNotifyListener, BookMessageCallBack, ClickWatchMessageCallBack {
    private static final String TAG = "ClickWatchPresenter";

    private IClickWatchModel iClickWatchModel;
    private IClickWatchView iClickWatchView;
    private CurrCourseEntity mCurrCourseEntity ;

    /**
     * SDK and network callbacks can arrive after the view is destroyed, so view calls check this
     * flag first; viewIsCreated sets it and viewIsDestroy clears it.
     */
    private boolean viewIsCreated = false;
    private boolean isEnable = true;
    private String currBleCode = "" ;
    /**
     * Picture shown once the video queue runs dry. videoDetailUrl sets it to the first picture
     * URL, or to null when there is none, and makePicUrl sets it for a non-empty picture while the
     * view exists.
     */
    private String prePicUrl ;
    /**
     * Queues hold the remaining URLs after the first has been handed to the view; they poll in
     * list order, so URLs from one code play in the order the book gives them.
     */
    private ArrayDeque<String> soundQueue;
    private ArrayDeque<String> videoQueue;
    /**
     * Holds the string form of the recent point record's id whenever the recent-record response
     * carries one.
     */
    private String nearlyBookId ;
    private static final String mediaSourceRoot = "https://media.example/media/app/" ;

    /**
     * Only the pen power notify listener is registered here, and removed in viewIsDestroy; book,
     * click-watch and language listeners are added in registerListener and removed in
     * unregisterListener.
     */
    ClickWatchPresenter(IClickWatchView iClickWatchView) {

        // Registered before the view reference is stored, so a battery notification could arrive
        // first; blePenPower ignores it until viewIsCreated is set.
        KerneltecSDK.mInstance().registerPenPowerNotify(this);
        this.iClickWatchView = iClickWatchView;
        // Network requests made through this model report back on the callback fields near the end
        // of the class.
        this.iClickWatchModel = new ClickWatchModel();
        mCurrCourseEntity = new CurrCourseEntity();

        // Created empty so the completion and error handlers can call size() before any media list
        // has arrived.
        soundQueue = new ArrayDeque<>() ;
        videoQueue = new ArrayDeque<>() ;

    }

    @Override
    public void isbnCodeSelectCourse(String isbn) {
        // Zero is the value the recent-record or activation response stores when no days remain,
        // and it blocks the scan; otherwise the lookup goes to the SDK with the type argument "2",
        // the same one selectBookByBookId passes.
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        LogUtil.d(TAG, "扫描isbn选课----isbn " + isbn);
        KerneltecSDK.mInstance().bookForIsbn(isbn,"2");
    }

    @Override
    public void recordBook() {
        LogUtil.d(TAG, "获取最近的点视课");
        // The reply arrives on nearlyWatchBookCallBack, which also refreshes the global validity
        // day count.
        iClickWatchModel.getNearlyWatchBook(nearlyWatchBookCallBack);
    }

    @Override
    public void mediaPlayerPlayComplete() {
        LogUtil.d(TAG, "音频播放完成");
        // The view calls this when a sound ends. The next queued sound plays, or the SDK is told
        // playback stopped once the queue is empty. If the view is gone, nothing is polled, so no
        // URL is consumed.
        if (soundQueue.size() > 0 ){
            if (viewIsCreated){
                LogUtil.d(TAG , "还有其他的音频需要播放  ----" + soundQueue.peek());
                iClickWatchView.playSound(soundQueue.poll());
            }
        }else {
            LogUtil.d(TAG , "没有其他的音频了 ， isEnable 为 true");
            KerneltecSDK.mInstance().mediaPlayerStop();
        }
    }

    @Override
    public void mediaPlayerPlayError() {
        LogUtil.d(TAG , "音频播放错误");
        // Drains the queue the same way as a completed sound, so one failing URL is skipped and
        // the rest of the list still plays.
        if (soundQueue.size() > 0 ){
            if (viewIsCreated){
                iClickWatchView.playSound(soundQueue.poll());
            }
        }else {
            KerneltecSDK.mInstance().mediaPlayerStop();
        }
    }

    @Override
    public void videoPlayComplete() {
        LogUtil.d(TAG , "视频播放完成");
        if (videoQueue.size() > 0 ){
            if (viewIsCreated){
                LogUtil.d(TAG , "还有其他视频需要播放------ " + videoQueue.peek());
                iClickWatchView.playVideo(videoQueue.poll());
            }
        }else {
            // After the last video, the stored prePicUrl is shown, and it may be null. Unlike the
            // sound path, the SDK stop call here also needs a live view.
            if (viewIsCreated){
                LogUtil.d(TAG , "视频播放完成， 开始展示图片 , inEnable 为true");
                iClickWatchView.showPic(prePicUrl);
                KerneltecSDK.mInstance().mediaPlayerStop();
            }
        }
    }

    @Override
    public void videoPlayError() {
        LogUtil.d(TAG , "视频播放出错，------- ");
        // A failed video moves on to the next one; an empty queue stops playback without showing
        // prePicUrl.
        if (videoQueue.size() > 0 ){
            if (viewIsCreated){
                iClickWatchView.playVideo(videoQueue.poll());
            }
        }else {
            KerneltecSDK.mInstance().mediaPlayerStop();
        }
    }

    @Override
    public void mediaPlayerStart() {
        KerneltecSDK.mInstance().mediaPlayerStart();
    }

    @Override
    public void selectBookByBookId(String bookId) {
        // Same SDK lookup as an ISBN scan, but with no check on the validity day count.
        KerneltecSDK.mInstance().bookForIsbn(bookId ,"2");
    }

    @Override
    public void blePenPower(int power) {
        if (viewIsCreated) {
            iClickWatchView.showBatteryLevel(power);
        }
    }

    @Override
    public void languageUrl(String languageUrl) {
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        if (viewIsCreated) {
            // The language sound plays directly and leaves soundQueue as it is, so sounds still
            // queued from an earlier code are polled when it completes.
            iClickWatchView.playSound(languageUrl);
        }

    }

    @Override
    public void bookImage(String imageUrl) {

        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        if (viewIsCreated){
            iClickWatchView.showSelectedBookInfo(imageUrl);
        }
    }

    @Override
    public void bookAudio(String audioUrl) {

        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }

        if (viewIsCreated){
            iClickWatchView.playSound(audioUrl);
        }
    }

    /**
     * Looks up the course bound to a scanned code for the current user and shows its first entry
     * as the record book. A point_view_status of 1 is passed as the view's isVideo flag.
     */
    @Override
    public void bookCode(String code) {
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        // TextUtils.isEmpty already rejects both null and the empty string, so a null or empty
        // code sends no request.
        if (!TextUtils.isEmpty(code) && !"".equals(code)){
            HttpsApiClient_yundu.getInstance()
                    .yd_other_btCodeCourse(CommonConstant.USER_ID, code, new ApiCallback() {
                        @Override
                        public void onResponse(ApiRequest request, ApiResponse response) {
                            // This runs whenever the request completes, possibly after the view is
                            // destroyed, which is why the list check below also tests
                            // viewIsCreated.
                            String resultStr = HttpByteToString.getResultString(request, response);
                            BtCodeCourseResponse btCodeCourseResponse =
                                    JSON.parseObject(resultStr, BtCodeCourseResponse.class);

                            List<BtCodeCourseResponse.CourseDetail> courseDetail =
                                    btCodeCourseResponse == null ? null : btCodeCourseResponse.getCourseDetail();

                            // Only the first course in the list is used; an unparsable body, or a
                            // missing or empty list, shows nothing, as does a destroyed view.
                            if (courseDetail == null || courseDetail.size() == 0 || !viewIsCreated){
                                return;
                            }
                            WatchRecordEntity brushRecordEntity = new WatchRecordEntity();
                            brushRecordEntity.setCourseId(btCodeCourseResponse.getCourseDetail().get(0).getCourse_id() + "");
                            // The date shown is the current global day count, not a value taken
                            // from this response.
                            brushRecordEntity.setExpirationDate(CommonConstant.clickWatchValidityDayCount + "");
                            brushRecordEntity.setImage(courseDetail.get(0).getImage());
                            brushRecordEntity.setIntroduction(courseDetail.get(0).getIntroduction());
                            brushRecordEntity.setName(courseDetail.get(0).getName());
                            brushRecordEntity.setIsbn(courseDetail.get(0).getIsbn());
                            iClickWatchView.showRecordBookInfo(brushRecordEntity,
                                    courseDetail.get(0).getPoint_view_status() == 1);
                        }

                        @Override
                        public void onFailure(ApiRequest request, Exception e) {
                            // Only transport failures show the network toast; a successful reply
                            // with no course shows nothing.
                            if (viewIsCreated) {
                                iClickWatchView.showToast("网络异常，请检查您的网络");
                            }
                        }

                    });

        }

    }

    /**
     * Same flow as bookCode, keyed by ISBN through a different endpoint, with the reply parsed
     * into the same response type and rendered the same way.
     */
    @Override
    public void isbnCode(String isbn) {
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        if (!TextUtils.isEmpty(isbn) && !"".equals(isbn)){
            HttpsApiClient_yundu.getInstance()
                    .yd_other_btISBNcourse(CommonConstant.USER_ID, isbn, new ApiCallback() {
                        @Override
                        public void onResponse(ApiRequest request, ApiResponse response) {
                            String resultStr = HttpByteToString.getResultString(request, response);
                            BtCodeCourseResponse btCodeCourseResponse =
                                    JSON.parseObject(resultStr, BtCodeCourseResponse.class);

                            List<BtCodeCourseResponse.CourseDetail> courseDetail =
                                    btCodeCourseResponse == null ? null : btCodeCourseResponse.getCourseDetail();

                            if (courseDetail == null || courseDetail.size() == 0 || !viewIsCreated){
                                return;
                            }
                            WatchRecordEntity brushRecordEntity = new WatchRecordEntity();
                            brushRecordEntity.setCourseId(btCodeCourseResponse.getCourseDetail().get(0).getCourse_id() + "");
                            brushRecordEntity.setExpirationDate(CommonConstant.clickWatchValidityDayCount + "");
                            brushRecordEntity.setImage(courseDetail.get(0).getImage());
                            brushRecordEntity.setIntroduction(courseDetail.get(0).getIntroduction());
                            brushRecordEntity.setName(courseDetail.get(0).getName());
                            brushRecordEntity.setIsbn(courseDetail.get(0).getIsbn());
                            iClickWatchView.showRecordBookInfo(brushRecordEntity,
                                    courseDetail.get(0).getPoint_view_status() == 1);
                        }

                        @Override
                        public void onFailure(ApiRequest request, Exception e) {
                            if (viewIsCreated) {
                                iClickWatchView.showToast("网络异常，请检查您的网络");
                            }
                        }

                    });
        }
    }

    @Override
    public void selectBookCodeUndefined() {
        if (viewIsCreated){
            iClickWatchView.showToast("无此选书码");
        }
    }

    @Override
    public void watchMediaCodeUndefined() {
        if (viewIsCreated){
            iClickWatchView.showToast("无此码");
        }
    }

    @Override
    public void jmStatus(String status) {

    }

    /**
     * Shows the picture at once, with no validity check and without changing prePicUrl.
     */
    @Override
    public void bookImageVideo(String imageVideo) {

        if (viewIsCreated){
            iClickWatchView.showPic(imageVideo);
        }
    }

    @Override
    public void courseStatus(int status) {
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        // The status value is not read; any call while the view exists turns on the selected
        // book's video icon.
        if (viewIsCreated){
            iClickWatchView.showSelectedBookVideoIcon(true);
        }
    }

    @Override
    public void unregisterListener() {
        LogUtil.d(TAG , "view 执行了 onPause");
        // Called when the view pauses. It stops SDK playback and removes the three listeners that
        // registerListener adds. The pen power listener stays until viewIsDestroy, and the queues
        // keep their contents.
        isEnable = true ;
        KerneltecSDK.mInstance().mediaPlayerStop();
        KerneltecSDK.mInstance().unregisterBookInfo(this);
        KerneltecSDK.mInstance().unregisterClickWatch(this);
        KerneltecSDK.mInstance().unregisterLanguage(this);
    }

    @Override
    public void registerListener() {
        // Only a normal account status subscribes to book, click-watch and language events; any
        // other status shows a frozen-account toast and subscribes to nothing.
        if (CommonConstant.ACCOUNT_STATUS == CommonConstant.ACCOUNT_STATUS_NORMAL){
            KerneltecSDK.mInstance().registerClickWatch(this);
            KerneltecSDK.mInstance().registerBookInfo(this);
            KerneltecSDK.mInstance().registerLanguage(this);
        }else {
            iClickWatchView.showToast("账号已被冻结");
        }
    }

    /**
     * 获取激活卡购买地址
     */
    @Override
    public void getBuyCardWebUrl() {
        LogUtil.d(TAG,"获取激活卡购买地址");
        // buyCardUrlCallBack opens the returned page only when the reply's status is "200".
        iClickWatchModel.getBuyCardWebUrl(buyCardUrlCallBack);
    }

    @Override
    public void activateCard(String activateCode) {
        LogUtil.d(TAG,"执行激活操作");
        // The result is handled by activateCardCallBack, which updates the global day count on
        // success.
        iClickWatchModel.activateCard(activateCode,activateCardCallBack);
    }

    @Override
    public void viewIsCreated() {
        LogUtil.d(TAG , "view把创建");
        this.viewIsCreated = true ;
    }

    @Override
    public void viewIsDestroy() {
        LogUtil.d(TAG, "view 执行了 onDestroy");
        this.viewIsCreated = false;
        // Only the pen power listener is removed here; the other three are removed by
        // unregisterListener.
        KerneltecSDK.mInstance().unregisterPenPowerNotify(this);
    }

    @Override
    public void videoDetailUrl(List<String> videoUrl, List<String> audioUrl, List<String> pictureUrl) {
        if (CommonConstant.clickWatchValidityDayCount == 0 ){
            return;
        }
        // Video wins: when any video URL is present, audio URLs are dropped and the first picture,
        // or none, is kept for display after the videos finish.
        if (videoUrl.size() > 0 ){ // 视频优先
            makeVideoUrl(videoUrl);
            if (pictureUrl.size() > 0){
                prePicUrl = pictureUrl.get(0);
            }else {
                prePicUrl = null;
            }
        }else {
            // With no video, prePicUrl is replaced only when a non-empty first picture is shown;
            // otherwise it keeps its earlier value.
            if (pictureUrl.size() > 0){
                makePicUrl(pictureUrl.get(0) , true);
            }
            if (audioUrl.size() > 0){
                makeAudioUrl(audioUrl);
            }
        }
    }

    private void makeVideoUrl(List<String> videoUrl) {
        if (videoUrl.size() > 0){
            // Clearing first drops videos left from the previous code, so a new list replaces the
            // old one rather than appending to it.
            videoQueue.clear();
            for (String str : videoUrl) {
                videoQueue.offer(str);
            }
            iClickWatchView.playVideo(videoQueue.poll());
        }
    }

    private void makeAudioUrl(List<String> audioUrl) {
        if (audioUrl.size() > 0 ){
            // The earlier audio list is discarded in the same way, and the first new sound plays
            // at once.
            soundQueue.clear();
            for (String str : audioUrl) {
                soundQueue.offer(str);
            }
            iClickWatchView.playSound(soundQueue.poll());
        }
    }

    private void makePicUrl(String pictureUrl , boolean isImmediately) {
        if (!"".equals(pictureUrl)){
            LogUtil.d(TAG , "获取到的图片的url   "  + pictureUrl);
        }else {
            pictureUrl = "";
        }
        // Only a non-null, non-empty URL while the view exists is shown (when isImmediately is
        // set) and remembered. A null or empty URL changes nothing.
        if (viewIsCreated && !TextUtils.isEmpty(pictureUrl) && !"".equals(pictureUrl)){
            if (isImmediately){
                iClickWatchView.showPic(pictureUrl);
            }
            prePicUrl = pictureUrl;
        }
    }

    /**
     * 最近记录的回调
     */
    private IClickWatchModel.NearlyWatchBookCallBack nearlyWatchBookCallBack =
            new IClickWatchModel.NearlyWatchBookCallBack() {
                @Override
                public void response(String response) {
                    // The expiration_date string becomes the global validity day count that gates
                    // scans and book, language and media events.
                    ClickWatchRecordResponse clickWatchRecordResponse = JSON.parseObject(response,
                            ClickWatchRecordResponse.class);
                    if (clickWatchRecordResponse != null) {
                        if (viewIsCreated) {
                            if(clickWatchRecordResponse.getPoint_record() != null){
                                nearlyBookId = clickWatchRecordResponse.getPoint_record().getId()+"";
                            }
                            if (!TextUtils.isEmpty(clickWatchRecordResponse.getExpiration_date()) &&
                                    !"".equals(clickWatchRecordResponse.getExpiration_date())) {
                                // For example, "30" stores 30 and shows 30 days. "0" stores 0,
                                // shows 0 and calls overValidity, after which the gated entry
                                // points above return early.
                                int day = Integer.parseInt(clickWatchRecordResponse.getExpiration_date());
                                CommonConstant.clickWatchValidityDayCount = day;
                                iClickWatchView.showActivateDay(day);
                                if (day == 0) {
                                    iClickWatchView.overValidity();
                                }
                            }

                            if(clickWatchRecordResponse.getPoint_record() != null){
                                WatchRecordEntity brushRecordEntity = new WatchRecordEntity();
                                brushRecordEntity.setCourseId(clickWatchRecordResponse.getPoint_record().getId()+"");
                                // Unlike the code lookups, this record's expiration date is the
                                // raw string from the reply.
                                brushRecordEntity.setExpirationDate(clickWatchRecordResponse.getExpiration_date());
                                brushRecordEntity.setImage(clickWatchRecordResponse.getPoint_record().getImage());
                                brushRecordEntity.setIntroduction(clickWatchRecordResponse.getPoint_record().getIntroduction());
                                brushRecordEntity.setName(clickWatchRecordResponse.getPoint_record().getName());
                                brushRecordEntity.setIsbn(clickWatchRecordResponse.getPoint_record().getIsbn());
                                iClickWatchView.showRecordBookInfo(brushRecordEntity,
                                    clickWatchRecordResponse.getPoint_record().getPoint_view_status() == 1);
                            }
                        }
                    }
                }

                @Override
                public void error(String errResponse) {
                    if (viewIsCreated) {
                        iClickWatchView.showToast("网络异常，请检查您的网络");
                    }
                }
            };


    /**
     * 购买卡的回调
     */
    private IClickWatchModel.BuyCardUrlCallBack buyCardUrlCallBack =
            new IClickWatchModel.BuyCardUrlCallBack() {
        @Override
        public void response(String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject != null) {
                // Status arrives as a string field. Only "200" opens the toBuy URL, and any other
                // status is ignored without a message.
                String status = jsonObject.getString("status");
                if (!TextUtils.isEmpty(status)&&"200".equals(status)){
                    String buyCardUrl = jsonObject.getString("toBuy");
                    if (viewIsCreated){
                        iClickWatchView.openBuyCardWebPage(buyCardUrl);
                    }
                }
            }

        }
        @Override
        public void error(String errResponse) {
            if (viewIsCreated) {
                // The model's error text is shown as it is.
                iClickWatchView.showToast(errResponse);
            }
        }
    };



    /**
     * 激活卡请求的回调
     */
    private IClickWatchModel.ActivateCardCallBack activateCardCallBack =
            new IClickWatchModel.ActivateCardCallBack() {
        @Override
        public void response(String response) {

            JSONObject jsonObject = JSON.parseObject(response);
            // Status "200" with a non-empty expiration_date stores the days globally even when the
            // view is gone, so later scans are no longer blocked. "502" shows a toast saying the
            // code was already used, and any other status does nothing.
            if("200".equals(jsonObject.getString("status"))){
                String expiration_date = jsonObject.getString("expiration_date");
                if (!TextUtils.isEmpty(expiration_date) && !"".equals(expiration_date)){
                    int realExpiration_date = Integer.parseInt(expiration_date);
                    CommonConstant.clickWatchValidityDayCount = realExpiration_date;
                    if (viewIsCreated){
                        iClickWatchView.activateCardSuccess(realExpiration_date);
                    }
                }
            }else if("502".equals(jsonObject.getString("status"))){
                if (viewIsCreated){
                    iClickWatchView.showToast("二维码已被使用");
                }
            }
        }

        @Override
        public void error(String errResponse) {
            if (viewIsCreated){
                iClickWatchView.showToast(errResponse);
            }
        }
    };
}
