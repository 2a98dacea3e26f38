/*
 * Drives the point-reading screen: pen connection state, battery level, the selected book's cover,
 * the latest reading record and up to two recommended books. It is the view half of a presenter
 * pair: initData builds ClickReadPresenter around this fragment, and the presenter calls back
 * through the IClickReadView methods, most of which post their UI work with runOnUiThread. Short
 * audio clips run through one reused MediaPlayer whose prepare, completion and error events go
 * back to the presenter. Streams passed to playerAudioJM run through a GSY video player set to the
 * ExoPlayer backend. The presenter's listener is registered in onResume and onActivityResult and
 * dropped in onPause, and both players are released in onDestroy.
 */
package com.selbeTix.cloudRead.read.clickread;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseFragment;
import com.selbeTix.cloudRead.classify.ClassifyListActivity;
import com.selbeTix.cloudRead.instructions.SelectBookExplainActivity;
import com.selbeTix.cloudRead.read.ReadActivity;
import com.selbeTix.cloudRead.read.ScanCodeSelectActivity;
import com.selbeTix.cloudRead.read.clickread.entity.ReadRecordEntity;
import com.selbeTix.cloudRead.read.clickread.entity.RecordAndRecommendResponse;
import com.selbeTix.cloudRead.record.ClickReadListActivity;
import com.selbeTix.cloudRead.utils.CommonUtils;
import com.selbeTix.cloudRead.utils.LogUtil;

import java.io.IOException;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import permissions.dispatcher.PermissionRequest;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * 点读Fragment
 */
public class ClickReadFragment extends BaseFragment implements IClickReadView, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = "ClickReadFragment";

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two results apart only
     * by these values, so they must stay distinct.
     */
    private static final int REQUEST_BOOK_ID_RECORD = 11000;
    private static final int SCAN_QR_SELECT_BOOK = 11001;

    private LinearLayout mBleStatusContainer;
    private ImageView mBleStatusImg;
    private ImageView mBleSearchingImg;
    private ImageView mBatteryStatusImg;

    private ImageView mSelectedBookCoverImg;//封面图片
    private ImageView mExplainImg;//书籍说明

    private LinearLayout mSelectContainer;//选择书籍布局
    private LinearLayout mRecordContainer;//浏览记录布局
    private LinearLayout mRecommend1Container;//推荐布局1
    private LinearLayout mRecommend2Container;//推荐布局2

    private ImageView mRecommendMoreImg;//更多推荐书籍按钮
    private ImageView mSearchingProgressImg;//查找蓝牙设备进度条
    private ImageView selectVideoIcon;
    private ImageView recordVideoIcon;
    private ImageView recommend1VideoIcon;
    private ImageView recommend2VideoIcon;

    private ImageView mRecordCoverImg;//浏览记录书籍封面图片
    private TextView mRecordBookNameTv;//浏览记录书籍名称
    private TextView mRecordBookDetail;//浏览记录书籍描述

    private ImageView mRecordMoreImg;//更多浏览记录

    private ImageView mRecommendCoverImg1;//推荐封面图片1
    private TextView mRecommendBookNameTv1;//推荐书籍名称1
    private TextView mRecommendBookDetailTv1;//推荐书籍描述1

    private ImageView mRecommendCoverImg2;//推荐封面图片2
    private TextView mRecommendBookNameTv2;//推荐书籍名称2
    private TextView mRecommendBookDetailTv2;//推荐书籍描述2
    private ImageView mBleLine;

    /**
     * Background of mSearchingProgressImg; bleSearching starts it, and bleConnected and
     * bleDisconnect stop it and hide the image.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Created in initData; every forwarding callback below dereferences it, so it must not run
     * before initData.
     */
    private IClickReadPresenter iClickReadPresenter;


    /**
     * One player reused for every clip: playSound resets it before each new source, and onDestroy
     * releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Kept and reused so a new message replaces the text of the toast already showing instead of
     * queuing another one.
     */
    private Toast toast = null;
    /**
     * Book identifier of the reading record, set by showRecordBookInfo and sent to
     * selectBookByBookId when the record card is tapped; null until a record has been shown.
     */
    private String isbnBook;
    private String jiMeiStatus;
    /**
     * Detail links of the two recommended books, filled by showRecommendBookInfo; the matching
     * click cases return early while a link is null or empty.
     */
    private String bookDetailUrl1;
    private String bookDetailUrl2;
    private StandardGSYVideoPlayer gsyVideoPlayer;

    @Override
    protected int bindPadLayout() {
        //平板布局以高度640dp为基准进行适配
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {

            @Override
            public float getSizeInDp() {
                return 640;
            }

            @Override
            public boolean isBaseOnWidth() {
                return false;
            }
        });
        return R.layout.fragment_click_read_pad;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.fragment_click_read;
    }

    @Override
    protected void initView(View v) {
        mBleStatusImg = v.findViewById(R.id.click_read_conn_status_img);
        mBleSearchingImg = v.findViewById(R.id.click_read_searching_img);
        mBatteryStatusImg = v.findViewById(R.id.click_read_battery_status_img);

        mSelectedBookCoverImg = v.findViewById(R.id.click_read_book_cover_img);
        mExplainImg = v.findViewById(R.id.click_read_explain_img);

        mSearchingProgressImg = v.findViewById(R.id.click_read_searching_progress_img);

        mRecordCoverImg = v.findViewById(R.id.click_read_record_book_cover);
        mRecordBookNameTv = v.findViewById(R.id.click_read_record_book_name);
        mRecordBookDetail = v.findViewById(R.id.click_read_record_book_detail);

        mRecordMoreImg = v.findViewById(R.id.click_read_record_more_img);

        mRecommendCoverImg1 = v.findViewById(R.id.click_read_recommend_book_cover);
        mRecommendBookNameTv1 = v.findViewById(R.id.click_read_recommend_book_name);
        mRecommendBookDetailTv1 = v.findViewById(R.id.click_read_recommend_book_detail);

        mRecommendCoverImg2 = v.findViewById(R.id.click_read_recommend_book_cover_1);
        mRecommendBookNameTv2 = v.findViewById(R.id.click_read_recommend_book_name_1);
        mRecommendBookDetailTv2 = v.findViewById(R.id.click_read_recommend_book_detail_1);

        mBleStatusContainer = v.findViewById(R.id.click_read_ble_status_container);
        mRecordContainer = v.findViewById(R.id.click_read_record_btn_container);
        mRecommend1Container = v.findViewById(R.id.click_read_recommend_btn_1_container);
        mRecommend2Container = v.findViewById(R.id.click_read_recommend_btn_2_container);

        mSelectContainer = v.findViewById(R.id.click_read_select_container);

        mRecommendMoreImg = v.findViewById(R.id.click_read_recommend_book_img);

        // The cast requires the progress image's background to be an AnimationDrawable; any other
        // background throws ClassCastException here.
        animationDrawable = (AnimationDrawable) mSearchingProgressImg.getBackground();

        selectVideoIcon = v.findViewById(R.id.click_read_select_video_icon);
        recordVideoIcon = v.findViewById(R.id.click_read_record_video_icon);
        recommend1VideoIcon = v.findViewById(R.id.click_read_recommend_1_video_icon);
        recommend2VideoIcon = v.findViewById(R.id.click_read_recommend_2_video_icon);
        mBleLine = v.findViewById(R.id.click_read_ble_line);

        // These factory setters are static, so choosing the Exo backend and Exo cache applies to
        // GSY players across the process, not only this one.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);//exo
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
        gsyVideoPlayer = v.findViewById(R.id.media_player);

        // Whether the stream finishes or fails, the SDK is told playback stopped, pairing the
        // mediaPlayerStart call made in playerAudioJM.
        gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                KerneltecSDK.mInstance().mediaPlayerStop();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                KerneltecSDK.mInstance().mediaPlayerStop();
            }
        });

        initMediaPlayer();


    }


    /**
     * This fragment is registered as the completion, error and prepared listener, and each of
     * those methods passes the event on to the presenter.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
    }


    @Override
    protected void initEvent() {
        mExplainImg.setOnClickListener(this);
        mRecordMoreImg.setOnClickListener(this);
        mRecommendMoreImg.setOnClickListener(this);

        mBleStatusContainer.setOnClickListener(this);
        mRecordContainer.setOnClickListener(this);
        mRecommend1Container.setOnClickListener(this);
        mRecommend2Container.setOnClickListener(this);
        mSelectContainer.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        iClickReadPresenter = new ClickReadPresenter(this);//数据页互动的中介(连接)

        // Tells the presenter the view exists first, then requests the record and recommendation
        // data that comes back through showRecordBookInfo and showRecommendBookInfo.
        iClickReadPresenter.viewIsCreated();
        iClickReadPresenter.recordAndRecommendBook();
    }

    @Override
    public void bleConnected() {
        mBleStatusImg.setImageResource(R.drawable.phone_click_read_ble_connected);

        mBleSearchingImg.setVisibility(View.GONE);
        mSearchingProgressImg.setVisibility(View.GONE);
        mBleLine.setVisibility(View.VISIBLE);
        animationDrawable.stop();
    }

    @Override
    public void bleDisconnect() {


        mBleStatusImg.setImageResource(R.drawable.phone_click_read_ble_disconnect);

        mBleSearchingImg.setVisibility(View.GONE);

        animationDrawable.stop();
        mSearchingProgressImg.setVisibility(View.GONE);
        // With no device attached the battery level can't be read, so the icon falls back to the
        // unknown image; bleSearching does the same.
        mBatteryStatusImg.setImageResource(R.drawable.phone_click_read_battery_unkown_img);

        mBleLine.setVisibility(View.VISIBLE);

    }

    @Override
    public void bleSearching() {
        mBleLine.setVisibility(View.GONE);
        mBleSearchingImg.setVisibility(View.VISIBLE);

        mSearchingProgressImg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        mBatteryStatusImg.setImageResource(R.drawable.phone_click_read_battery_unkown_img);
    }

    @Override
    public void receiveBleMsg(String msg) {
        // The raw message is passed to the presenter unchanged; this view does not parse it.
        iClickReadPresenter.receiveBleCode(msg);
    }

    @Override
    public void showBatteryLevel(int level) {
        int drawableId;
        switch (level) {
            case IBatteryLevel.BATTERY_LEVEL_0_20:
                drawableId = R.drawable.phone_click_read_battery_20_img;//低电量
                break;
            case IBatteryLevel.BATTERY_LEVEL_20_40:
                drawableId = R.drawable.phone_click_read_battery_40_img;//较少电量
                break;
            case IBatteryLevel.BATTERY_LEVEL_40_60:
                drawableId = R.drawable.phone_click_read_battery_60_img;//中等电量
                break;
            case IBatteryLevel.BATTERY_LEVEL_60_80:
                drawableId = R.drawable.phone_click_read_battery_80_img;//较多电量
                break;
            case IBatteryLevel.BATTERY_LEVEL_80_100:
                drawableId = R.drawable.phone_click_read_battery_100_img;//满电
                break;
            default:
                drawableId = R.drawable.phone_click_read_battery_unkown_img;//未知电量
                break;
        }
        mBatteryStatusImg.setImageResource(drawableId);
    }

    @Override
    public void showSelectedBookInfo(String imgUrl) {
        mActivity.runOnUiThread(() -> {
            // RoundedCorners takes a radius in pixels, so the corner size here does not scale with
            // screen density.
            RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(mActivity).load(imgUrl).apply(option).into(mSelectedBookCoverImg);
        });

    }

    @Override
    public void showSelectedVideoIcon(boolean status) {
        LogUtil.d("hahaha", status + "");
        mActivity.runOnUiThread(() -> {
            if (status) {
                selectVideoIcon.setVisibility(View.VISIBLE);
            } else {
                selectVideoIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showRecordBookInfo(ReadRecordEntity recordEntity, boolean status) {
        mActivity.runOnUiThread(() -> {
            // A null record returns without touching the views, so the previous record's cover,
            // text and isbnBook stay as they were.
            if (recordEntity == null) return;

            RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(mActivity).load(recordEntity.getImage()).apply(option).into(mRecordCoverImg);
            mRecordBookNameTv.setText(recordEntity.getName());
            mRecordBookDetail.setText(recordEntity.getIntroduction());
            isbnBook = recordEntity.getIsbn();

            if (status) {
                recordVideoIcon.setVisibility(View.VISIBLE);
            } else {
                recordVideoIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showRecommendBookInfo(List<RecordAndRecommendResponse.RecommendedBook> data) {
        mActivity.runOnUiThread(() -> {

            // Each slot is filled only if the list reaches it: a one-item list updates slot 1 and
            // leaves slot 2 with whatever it showed before, and an empty list changes nothing.
            if ( data.size() > 0) {

                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(28));
                Glide.with(mActivity).load(data.get(0).getImage()).apply(option).into(mRecommendCoverImg1);
                mRecommendBookNameTv1.setText(data.get(0).getName());
                mRecommendBookDetailTv1.setText(data.get(0).getIntroduction());
                bookDetailUrl1 = data.get(0).getDetail_link();
                // Only a status of exactly 1 shows the video icon; every other value hides it.
                // Slot 2 below applies the same rule.
                if (data.get(0).getPoint_view_status() == 1) {
                    recommend1VideoIcon.setVisibility(View.VISIBLE);
                } else {
                    recommend1VideoIcon.setVisibility(View.GONE);
                }

            }

            if ( data.size() > 1) {
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(28));
                Glide.with(mActivity).load(data.get(1).getImage()).apply(option).into(mRecommendCoverImg2);

                mRecommendBookNameTv2.setText(data.get(1).getName());
                mRecommendBookDetailTv2.setText(data.get(1).getIntroduction());
                bookDetailUrl2 = data.get(1).getDetail_link();
                if (data.get(1).getPoint_view_status() == 1) {
                    recommend2VideoIcon.setVisibility(View.VISIBLE);
                } else {
                    recommend2VideoIcon.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void playSound(String url) {
        // reset returns the player to the idle state whatever the last clip left it in, which
        // setDataSource needs; it also cuts off any clip still playing. prepareAsync returns at
        // once, and playback begins in onPrepared.
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A URL that cannot be opened counts as a failed clip, so the next one plays.
            iClickReadPresenter.mediaPlayerPlayError();
        }
    }

    @Override
    public void openBrowser(String url) {
        // Hands the URL to whatever activity handles ACTION_VIEW for it, such as a browser for an
        // http link.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void jiMeiShow(String status) {
        // For status "202" the cover becomes a fixed drawable, a bundled sound plays on its own
        // player, and the clip player and the video are paused. Any other status releases all GSY
        // videos. The local mediaPlayer is created and released within each call.
        Log.d(TAG, "jiMeiShow: ----" + status);

        getActivity().runOnUiThread(() -> {
            MediaPlayer mediaPlayer = new MediaPlayer();
            if ("202".equals(status)) {
                Log.d(TAG, "jiMeiShow: -22---");
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(28));
                Glide.with(mActivity).load(R.drawable.phone_jmei_icon).apply(option).into(mSelectedBookCoverImg);
                // A separate short-lived player, so the bundled sound does not disturb
                // mMediaPlayer's state.
                MediaPlayer musicPlayer = MediaPlayer.create(getActivity(), R.raw.jimeimusic);
                // No field keeps this player, so it releases itself when the sound ends.
                musicPlayer.setOnCompletionListener(MediaPlayer::release);
                musicPlayer.start();
                mMediaPlayer.stop();
                gsyVideoPlayer.onVideoPause();
            } else {
                Log.d(TAG, "jiMeiShow: --444--");
                mediaPlayer.stop();
                if (gsyVideoPlayer != null) {
                    GSYVideoManager.releaseAllVideos();
                }

            }
            mediaPlayer.release();
        });
    }

    @Override
    public void playerAudioJM(String url) {
        getActivity().runOnUiThread(() -> {
            // In GSY's setUp(url, cacheWithPlay, title) the true flag caches while playing and the
            // title is left empty; the SDK is then told playback started, and the callbacks in
            // initView report the stop.
            gsyVideoPlayer.setUp(url, true, "");
            gsyVideoPlayer.startPlayLogic();
            KerneltecSDK.mInstance().mediaPlayerStart();
        });
    }

    @Override
    public void showToast(String msg) {
        mActivity.runOnUiThread(() -> {
            // Reusing the one toast means a quick run of messages updates the text shown instead
            // of stacking toasts.
            if (toast != null) {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });


    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // All clickable views share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.click_read_ble_status_container://蓝牙连接
                // When the pen is not connected and Bluetooth is enabled, the dialog opens with a
                // false first flag; in every other case, connected or Bluetooth off, it opens with
                // true. The cast requires the host activity to be a ReadActivity.
                if (!BleUtil.getInstance().bleIsConnect() && BleUtil.getInstance().bleIsEnable()) {
                    ((ReadActivity) (mActivity)).showPenConnectDialog(false, false);
                    break;
                }
                ((ReadActivity) (mActivity)).showPenConnectDialog(true, false);
                break;
            case R.id.click_read_select_container://选择二维码的布局

                // Scanning starts only when CommonUtils.isFastClick() returns true. The
                // PermissionsDispatcher helper then calls scanQr with this request code once
                // permission is held, or one of the denial callbacks below.
                if (CommonUtils.isFastClick()) {
                    ClickReadFragmentPermissionsDispatcher.scanQrWithPermissionCheck(this, SCAN_QR_SELECT_BOOK);
                }

                break;
            case R.id.click_read_explain_img://点读指南
                startActivity(new Intent(getActivity(), SelectBookExplainActivity.class));
                break;
            case R.id.click_read_record_btn_container://点读记录
                // isbnBook may still be null if no record has been shown; it is passed on as it
                // is.
                iClickReadPresenter.selectBookByBookId(isbnBook);
                break;
            case R.id.click_read_record_more_img:
                // The chosen record returns through onActivityResult under REQUEST_BOOK_ID_RECORD.
                startActivityForResult(new Intent(getActivity(), ClickReadListActivity.class), REQUEST_BOOK_ID_RECORD);
                break;
            case R.id.click_read_recommend_book_img:
                startActivity(new Intent(getActivity(), ClassifyListActivity.class));
                break;
            case R.id.click_read_recommend_btn_1_container: //推荐框1
                // TextUtils.isEmpty is true for both null and "", so nothing opens until
                // showRecommendBookInfo has stored a link for slot 1.
                if (TextUtils.isEmpty(bookDetailUrl1) || "".equals(bookDetailUrl1)) {
                    LogUtil.d(TAG, "bookDetailUrl1 为空-----" + bookDetailUrl1);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(bookDetailUrl1);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.click_read_recommend_btn_2_container: //推荐框2
                // Same guard for slot 2, using the link stored from the second recommended item.
                if (TextUtils.isEmpty(bookDetailUrl2) || "".equals(bookDetailUrl2)) {
                    LogUtil.d(TAG, "bookDetailUrl2 为空-----" + bookDetailUrl2);
                    return;
                }
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_VIEW);
                Uri uri1 = Uri.parse(bookDetailUrl2);
                intent2.setData(uri1);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Passed straight to the presenter, which decides what plays next.
        iClickReadPresenter.mediaPlayerPlayComplete();

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        iClickReadPresenter.mediaPlayerPlayError();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion()
        // and the presenter moves on by one clip for one failure.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        iClickReadPresenter.mediaPlayerStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told first; the clip player is stopped and reset only when playing, but
        // released in every case, and then set to null so the null check in onPause holds after
        // destruction.
        iClickReadPresenter.viewIsDestroy();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        iClickReadPresenter.registerListener();
        gsyVideoPlayer.onVideoResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        iClickReadPresenter.unregisterListener();
        LogUtil.d("TAG", "点读---onPause");
        gsyVideoPlayer.onVideoPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    /**
     * Delegates straight to the SDK; no view state here is changed.
     */
    public void resetBook() {
        KerneltecSDK.mInstance().resetSelectBook();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registers the listener again even when the result has no data, so a cancelled scan or
        // list screen still restores listening.
        iClickReadPresenter.registerListener();
        if (data == null) return;
        if (requestCode == SCAN_QR_SELECT_BOOK) {//扫码选书
            // Reads the "code" extra, which must match the key the scanning activity puts in its
            // result; a missing or empty code is ignored.
            String codeString = data.getStringExtra("code");
            if (TextUtils.isEmpty(codeString) || "".equals(codeString)) return;
            iClickReadPresenter.isbnCodeSelectBook(codeString);//二维码查找书籍接口
            return;
        }

        if (requestCode == REQUEST_BOOK_ID_RECORD) {
            // The extra key "booId" must match the key the record list activity writes; an empty
            // value is ignored.
            String bookId = data.getStringExtra("booId");
            if (TextUtils.isEmpty(bookId) || "".equals(bookId)) return;
            iClickReadPresenter.selectBookByBookId(bookId);
        }
    }

    /*扫码选书*/

    public void scanQr(final int requestCode) {
        // Public so the permission helper can call it once permission is held; the result comes
        // back through onActivityResult with the given requestCode.
        Intent intent = new Intent(mActivity, ScanCodeSelectActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called on a plain denial; it only logs and shows the toast, so the scan can be tried again
     * on the next tap.
     */
    public void cameraPermissionDenied() {
        LogUtil.d(TAG, "相机权限被拒绝");
        showToast("扫描二维码，需要获取相机权限");
    }

    /**
     * Called when the user has asked not to be asked again; it shows the same message as a plain
     * denial.
     */
    public void neverAsk() {
        LogUtil.d(TAG, "相机权限被拒绝");
        showToast("扫描二维码，需要获取相机权限");
    }

    @SuppressLint("SuspiciousIndentation")
    public void showRationaleForLocal(PermissionRequest request) {

        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setMessage("避免搜索不到蓝牙设备，需要开启手机的定位权限")
                .setPositiveButton("开启权限", (dialog, which) -> {
                    request.proceed();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    request.cancel();
                })
                .show();

        Window window = alertDialog.getWindow();
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;   //位于屏幕中间
        window.setAttributes(p);     // 设置生效
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission helper, which then calls scanQr or one of the denial
        // callbacks for the request.
        ClickReadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
