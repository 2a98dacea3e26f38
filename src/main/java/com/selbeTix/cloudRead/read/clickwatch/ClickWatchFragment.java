/*
 * Shows a lesson's pictures, videos and audio clips, driven by a presenter through the
 * IClickWatchView callbacks, along with pen connection, battery and validity status. The presenter
 * is told viewIsCreated once the views exist, registers its listener on resume and on activity
 * results, unregisters it on pause, and is told viewIsDestroy on destroy. Pictures go into
 * mLessonImg, videos into myVideo and audio into one reused MediaPlayer. The media area holds one
 * of the two views, and playType records which one (1 picture, 2 video). Full screen moves that
 * view and a toolbar into the window's content view, and exitFullScreen moves it back. Audio and
 * video completion or error events go back to the presenter.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.orhanobut.hawk.Hawk;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseFragment;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.instructions.SelectBookExplainActivity;
import com.selbeTix.cloudRead.read.ReadActivity;
import com.selbeTix.cloudRead.read.ScanCodeSelectActivity;
import com.selbeTix.cloudRead.read.clickread.IBatteryLevel;
import com.selbeTix.cloudRead.read.clickwatch.entity.WatchRecordEntity;
import com.selbeTix.cloudRead.record.ClickLookListActivity;
import com.selbeTix.cloudRead.setting.ClickLookKeyActivity;
import com.selbeTix.cloudRead.user.LoginVipActivity;
import com.selbeTix.cloudRead.utils.CheckAutoPlayUtil;
import com.selbeTix.cloudRead.utils.CommonUtils;
import com.selbeTix.cloudRead.utils.GSYVideoOptionBuilder;
import com.selbeTix.cloudRead.utils.LogUtil;
import com.selbeTix.cloudRead.utils.OrientationListener;
import com.selbeTix.cloudRead.utils.OrientationUtils;
import com.selbeTix.cloudRead.utils.ThinkGSYVideoPlayer;

import java.io.IOException;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import permissions.dispatcher.PermissionRequest;

public class ClickWatchFragment extends BaseFragment implements IClickWatchView, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "ClickWatchFragment";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the book scan, card activation scan and record list results apart.
     */
    private static final int SCAN_SELECT_BOOK_REQUEST = 1000;
    private static final int SCAN_ACTIVATE_CARD = 2000;
    private static final int REQUEST_COURSE_ID_RECORD = 3000;
    private ImageView mLessonImg;
    private ImageView mExitFullImg;
    private ImageView mWatermarkImg;

    /**
     * Built in code rather than from the layout, because it is moved between the media container
     * and the window content view as the mode and full-screen state change.
     */
    private ThinkGSYVideoPlayer myVideo;
    /**
     * Package-private, like the presenter and isPlay, because ClickWatchVideoCallBack reads and
     * writes these fields directly.
     */
    OrientationUtils orientationUtils;
    IClickWatchPresenter iClickWatchPresenter;

    /**
     * Background of the searching progress image: started by bleSearching and stopped once the pen
     * connects or disconnects.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Animation inside whichever validity dialog is open; set to null on close so the next dialog
     * starts its own animation.
     */
    private AnimationDrawable drawable;
    /**
     * Set by the full-screen button and cleared by exitFullScreen and the "backFull" broadcast;
     * mPlayVideo and showPic read it to decide whether to swap views inside the window content
     * view or inside the media container.
     */
    private boolean isFullScreen = false;
    /**
     * 1-图片  2-视频
     */
    private int playType = 0;
    /**
     * Set true when the login screen returns while click-watch days remain, and reset on every
     * pause.
     */
    private boolean isIgnoreLogin = false;
    private LinearLayout mFullScreenImg;
    private TextView mValidityTv;
    private ImageView mBleConnectStatusImg;
    private ImageView mBleLine;
    private ImageView mSearchingImg;
    private ImageView mBatteryLevelImg;
    private ImageView mBookCoverImg;
    private ImageView mRecordBookCoverImg;
    private ImageView mRecordMoreImg;
    private TextView mRecordName;
    private TextView mRecordIntroductionTv;
    private ImageView mSearchingProgressImg;
    private FrameLayout mMediaContainer;
    private MediaPlayer mMediaPlayer;
    /**
     * ISBN of the record shown in the recommend card; stays null until showRecordBookInfo receives
     * a non-null entity, and the recommend button passes it to the presenter as is.
     */
    private String isbnBook;
    private ImageView seletcVideoIcon;
    private ImageView recordVideoIcon;
    private LinearLayout mSelectCourseBtn;
    private LinearLayout mRecordCourseBtn;
    private LinearLayout mBleStatusBtn;
    private ImageView watchExplain;
    private LinearLayout mValidityBtn;
    /**
     * Inflated with no parent and attached only while in full screen, on top of the moved picture
     * or video.
     */
    private View mFullScreenToolBar;

    /**
     * The rotation callback is empty, so registering it as a sensor listener triggers no view
     * change.
     */
    private OrientationListener mOrientationEventListener = new OrientationListener(new OrientationListener.OnOrientationChangeListener() {
        @Override
        public void orientationChanged(int rotation) {
        }
    });


    /**
     * Only "onCompletion" and "backFull" change anything; the other recognised actions are only
     * logged.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("startPlay")) {
                LogUtil.d(TAG, "视频开始播放");
            } else if (action != null && action.equals("onCompletion")) {
                LogUtil.d(TAG, "视频播放完成");
                // A finished video is reported so the presenter can move on to the next item.
                iClickWatchPresenter.videoPlayComplete();
            } else if (action != null && action.equals("replay")) {
                LogUtil.d(TAG, "视频开始重播");
            } else if (action != null && action.equals("backFull")) {
                LogUtil.d(TAG, "视频取消全屏");
                // Only clears the flag; the views stay wherever they are.
                isFullScreen = false;
            } else if (action != null && action.equals("homePage")) {
                LogUtil.d(TAG, "点击返回首页得按钮");
            }
        }
    };
    /**
     * One Dialog is reused by both validity dialogs, and each call replaces its content view and
     * listeners.
     */
    private Dialog validityDialog;
    /**
     * Kept so that a new message updates the visible toast instead of queueing another one behind
     * it.
     */
    private Toast toast;
    private boolean isPause;
    /**
     * Set by ClickWatchVideoCallBack once a video is prepared; onDestroy releases the video player
     * only when it is true.
     */
    boolean isPlay;

    @Override
    protected int bindPadLayout() {
        // On pads, the density is scaled so the screen height counts as 640dp (isBaseOnWidth
        // returns false); the layout itself is the same as on phones.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(this.getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return false;
            }

            @Override
            public float getSizeInDp() {
                return 640f;
            }
        });
        return R.layout.fragment_click_watch;
    }

    @Override
    protected int bindPhoneLayout() {
        // Phones use the same layout without the density change.
        return R.layout.fragment_click_watch;
    }

    @Override
    protected void initView(View rootView) {
        // FIT_XY stretches each picture to fill the media area, and the black background shows
        // while Glide loads.
        mLessonImg = new ImageView(mActivity);
        mLessonImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mLessonImg.setBackgroundColor(Color.parseColor("#000000"));
        mLessonImg.setOnClickListener(this);

        // Held detached until full screen; its exit button and watermark image are looked up now,
        // so onClick and onClick's Glide call can reach them later.
        mFullScreenToolBar = LayoutInflater.from(mActivity).inflate(R.layout.phone_click_watch_full_screen_tool_bar, null);
        mExitFullImg = mFullScreenToolBar.findViewById(R.id.exit_full_screen_btn);
        mWatermarkImg = mFullScreenToolBar.findViewById(R.id.full_screen_watermark_img);
        //实例化播放器
        myVideo = new ThinkGSYVideoPlayer(mActivity);
        mFullScreenImg = rootView.findViewById(R.id.click_watch_full_img);
        mValidityTv = rootView.findViewById(R.id.click_watch_validity_tv);
        mBleConnectStatusImg = rootView.findViewById(R.id.click_watch_ble_connect_status_img);
        mSearchingImg = rootView.findViewById(R.id.click_watch_ble_searching_text);
        mSearchingProgressImg = rootView.findViewById(R.id.click_watch_ble_searching_progress);
        mBatteryLevelImg = rootView.findViewById(R.id.click_watch_battery_level);
        mBookCoverImg = rootView.findViewById(R.id.click_watch_book_cover_img);
        mRecordBookCoverImg = rootView.findViewById(R.id.click_watch_record_book_cover);
        mRecordMoreImg = rootView.findViewById(R.id.click_watch_record_more_img);
        mRecordName = rootView.findViewById(R.id.click_watch_record_book_name);
        mRecordIntroductionTv = rootView.findViewById(R.id.click_watch_record_book_detail);
        mMediaContainer = rootView.findViewById(R.id.click_watch_media_container);
        seletcVideoIcon = rootView.findViewById(R.id.click_watch_select_video_icon);
        recordVideoIcon = rootView.findViewById(R.id.click_watch_record_video_icon);
        mSelectCourseBtn = rootView.findViewById(R.id.click_watch_select_container);
        mRecordCourseBtn = rootView.findViewById(R.id.click_watch_recommend_btn_container);
        mBleStatusBtn = rootView.findViewById(R.id.click_watch_ble_status_btn);
        mBleLine = rootView.findViewById(R.id.click_watch_ble_line);
        watchExplain = rootView.findViewById(R.id.click_watch_explain_img);
        mValidityBtn = rootView.findViewById(R.id.click_watch_validity_btn);


        // The layout must give this image an AnimationDrawable background, or the cast throws a
        // ClassCastException.
        animationDrawable = (AnimationDrawable) mSearchingProgressImg.getBackground();
        // A single player is used for every audio clip; this fragment handles its prepared,
        // completion and error events.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);

        // Created only after every view is found, because its callbacks write into these views.
        iClickWatchPresenter = new ClickWatchPresenter(this);
        //设置视频播放条显隐,
        myVideo.getFullscreenButton().setVisibility(View.GONE);
        myVideo.getTitleTextView().setVisibility(View.GONE);
        myVideo.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(mActivity, myVideo);
        // Automatic rotation stays off, both here and again in the video callback's onPrepared.
        orientationUtils.setEnable(false);
        GSYVideoType.setShowType(1);
    }



    @Override
    protected void initEvent() {
        // mLessonImg already got its listener in initView; the exit button sits in the detached
        // toolbar but still gets its listener now.
        mFullScreenImg.setOnClickListener(this);
        mRecordMoreImg.setOnClickListener(this);
        watchExplain.setOnClickListener(this);
        mSelectCourseBtn.setOnClickListener(this);
        mRecordCourseBtn.setOnClickListener(this);
        mBleStatusBtn.setOnClickListener(this);
        mValidityBtn.setOnClickListener(this);
        mExitFullImg.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the presenter start its work now that the views and the presenter exist.
        iClickWatchPresenter.viewIsCreated();
        // The accelerometer listener is registered here, with an empty callback, and unregistered
        // in onDestroy.
        SensorManager sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service no listener is registered, and onDestroy makes the same check
        // before unregistering.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(mOrientationEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        // Registered on the activity and unregistered in onDestroy.
        registerBroadCast();
        // Starts in picture mode with a default image; playType 1 must match mLessonImg being the
        // view in the container, because later swaps trust this flag.
        mLessonImg.setImageResource(R.drawable.phone_click_watch_show_pic_default);
        mMediaContainer.addView(mLessonImg);
        playType = 1;
    }

    @Override
    public void bleConnected() {
        // The connected icon replaces the searching indicator, and the connector line shows again.
        mBleConnectStatusImg.setImageResource(R.drawable.phone_click_read_ble_connected);
        mSearchingImg.setVisibility(View.GONE);
        mSearchingProgressImg.setVisibility(View.GONE);
        mBleLine.setVisibility(View.VISIBLE);
        animationDrawable.stop();
    }

    @Override
    public void bleDisconnect() {
        mSearchingImg.setVisibility(View.GONE);
        mSearchingProgressImg.setVisibility(View.GONE);
        mBleConnectStatusImg.setImageResource(R.drawable.phone_click_read_ble_disconnect);
        // The battery icon falls back to unknown because no level is known without a connection.
        mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_unkown_img);
        mBleLine.setVisibility(View.VISIBLE);
        animationDrawable.stop();
    }

    @Override
    public void bleSearching() {
        mSearchingImg.setVisibility(View.VISIBLE);
        mSearchingProgressImg.setVisibility(View.VISIBLE);
        mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_unkown_img);
        // The connector line is hidden while the searching text and spinner take its place.
        mBleLine.setVisibility(View.GONE);
        animationDrawable.start();
    }

    @Override
    public void showBatteryLevel(int level) {
        // Maps each level bucket to an icon, for example BATTERY_LEVEL_40_60 shows the 60% image;
        // any value outside the five constants shows the unknown icon.
        switch (level) {
            case IBatteryLevel.BATTERY_LEVEL_0_20://20%
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_20_img);
                break;
            case IBatteryLevel.BATTERY_LEVEL_20_40://40%
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_40_img);
                break;
            case IBatteryLevel.BATTERY_LEVEL_40_60://60%
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_60_img);
                break;
            case IBatteryLevel.BATTERY_LEVEL_60_80://80%
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_80_img);
                break;
            case IBatteryLevel.BATTERY_LEVEL_80_100://100%
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_100_img);
                break;
            default:
                mBatteryLevelImg.setImageResource(R.drawable.phone_click_read_battery_unkown_img);
                break;
        }
    }

    @Override
    public void showSelectedBookInfo(String bookCoverUrl) {
        // Posts to the UI thread so it can be called from any thread; corners are rounded with a
        // radius of 28 pixels.
        mActivity.runOnUiThread(() -> {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(mActivity).load(bookCoverUrl).apply(requestOptions).into(mBookCoverImg);
        });
    }

    @Override
    public void showSelectedBookVideoIcon(boolean isShow) {

        // Uses getActivity() rather than mActivity, so it needs the fragment to still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShow) {
                    seletcVideoIcon.setVisibility(View.VISIBLE);
                }else{
                    seletcVideoIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void showRecordBookInfo(WatchRecordEntity watchRecordEntity, boolean isHaveVideo) {
        mActivity.runOnUiThread(() -> {
            // A null entity leaves the previous record, including isbnBook, unchanged.
            if (watchRecordEntity != null) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(28));
                Glide.with(mActivity).load(watchRecordEntity.getImage()).apply(requestOptions).into(mRecordBookCoverImg);
                mRecordName.setText(watchRecordEntity.getName());
                mRecordIntroductionTv.setText(watchRecordEntity.getIntroduction());
                isbnBook = watchRecordEntity.getIsbn();
                if(isHaveVideo){
                    recordVideoIcon.setVisibility(View.VISIBLE);
                }else{
                    recordVideoIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showActivateDay(int days) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example days = 30 shows "有效期30天".
                mValidityTv.setText("有效期" + days + "天");
            }
        });
    }

    /**
     * 播放音频
     */
    @Override
    public void playSound(String url) {
        try {
            // The reset returns the player to the idle state, where setDataSource is allowed even
            // if a clip was playing; prepareAsync then leads to onPrepared, which starts playback.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A URL that cannot be opened counts as a failed clip, so the next one plays.
            iClickWatchPresenter.mediaPlayerPlayError();
        }
    }

    @Override
    public void playVideo(String url) {
        // The "5G" flag is stored once the user agrees to play over a mobile network, so later
        // videos skip the question.
        if (Hawk.get("5G", false)) {
            mPlayVideo(url);
        } else {
            // When the check passes, the video plays at once; otherwise the user is asked first.
            if (!CheckAutoPlayUtil.checkAutoPlay(mActivity)) {
                AlertDialog dialog = new AlertDialog.Builder(mActivity).setMessage("当前网络为3G/4G/5G网络，是否要播放视频？").setPositiveButton("播放", (dialog1, which) -> {
                    Hawk.put("5G", true);
                    mPlayVideo(url);
                }).setNegativeButton("取消", (dialog12, which) -> {
                    // Declining only closes the dialog: nothing plays and the presenter is not
                    // told.
                    dialog12.dismiss();

                }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window window = dialog.getWindow();
                Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The dialog is 80% of the display width, for example 864 pixels on a
                    // 1080-pixel-wide screen.
                    params.width = (int) (defaultDisplay.getWidth() * 0.8);
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                }
            } else {
                mPlayVideo(url);
            }
        }
    }

    private void mPlayVideo(String url) {
        Log.d("video", "url ---- " + url);
        // Audio is stopped and reset first so a clip and the video never sound together.
        mActivity.runOnUiThread(() -> {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            try {
                // Pausing can throw when no video has been loaded yet; the exception is only
                // logged, so the finally block still swaps views and starts playback.
                myVideo.onVideoPause();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            } finally {
                // When in full screen, the video replaces the picture in the window content view;
                // otherwise it replaces it in the media container. Nothing moves if a video is
                // already showing.
                if (isFullScreen) {
                    if (playType != 2) {
                        ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                        if (vp != null) {
                            vp.removeView(mLessonImg);

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            // A view can have only one parent, and addView throws
                            // IllegalStateException if the video is still attached elsewhere.
                            if(myVideo.getParent()!= null){
                                ((ViewGroup)myVideo.getParent()).removeView(myVideo);
                            }
                            // Inserting at index 1 instead of appending keeps the video before
                            // later children such as the full-screen toolbar, so the toolbar stays
                            // on top.
                            vp.addView(myVideo, 1, layoutParams);
                        }
                    }
                } else {
                    if (playType != 2) {
                        if (mMediaContainer != null) {
                            mMediaContainer.removeView(mLessonImg);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            if(myVideo.getParent()!= null){
                                ((ViewGroup)myVideo.getParent()).removeView(myVideo);
                            }

                            mMediaContainer.addView(myVideo, layoutParams);
                        }
                    }
                }
                // The presenter is told playback is starting before the player is configured.
                iClickWatchPresenter.mediaPlayerStart();

                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                // Touch gestures are on, rotation and landscape lock are off, and nothing is
                // cached; the callback reports prepared, finished and failed events.
                gsyVideoOption.setIsTouchWiget(true)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setShowFullAnimation(false)
                        .setNeedLockFull(true)
                        .setUrl(url)
                        .setCacheWithPlay(false)
                        .setVideoAllCallBack(new ClickWatchVideoCallBack(this)).build(myVideo);
                myVideo.startPlayLogic();
                // From now on showPic knows it must swap the video out.
                playType = 2;
            }
        });

    }

    @Override
    public void showPic(String url) {
        mActivity.runOnUiThread(() -> {
            try {
                // Any running video is paused before a picture is shown; the failure when no video
                // is loaded is only logged.
                myVideo.onVideoPause();
            } catch (Exception e) {
                Log.d("aaaa", "视频没有全屏");
            }
            if (isFullScreen) {
                // The view swap mirrors mPlayVideo in reverse and is skipped when a picture is
                // already showing; the image is then loaded either way.
                if (playType != 1) {
                    ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    if (vp != null) {
                        vp.removeView(myVideo);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        if(mLessonImg.getParent()!= null){
                            ((ViewGroup)mLessonImg.getParent()).removeView(mLessonImg);
                        }
                        vp.addView(mLessonImg, 1, layoutParams);
                    }
                }
            } else {
                if (playType != 1) {
                    if (mMediaContainer != null) {
                        mMediaContainer.removeView(myVideo);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        if(mLessonImg.getParent()!= null){
                            ((ViewGroup)mLessonImg.getParent()).removeView(mLessonImg);
                        }
                        mMediaContainer.addView(mLessonImg, layoutParams);
                    }
                }
            }
            Glide.with(mActivity).load(url).into(mLessonImg);
            playType = 1;
        });
    }

    @Override
    public void changePage(String url) {
        // A page change just shows the new page's picture.
        showPic(url);
    }

    @Override
    public void validityLessDay(int days) {
        mActivity.runOnUiThread(() -> {
            // The dialog object is created once, and a fresh content view is inflated on every
            // call.
            if (validityDialog == null) {
                validityDialog = new Dialog(mActivity, R.style.dialog);
            }
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            View dialogView = layoutInflater.inflate(R.layout.phone_click_watch_less_time_dialog_layout, null);
            ImageView diologLessTimeCloseImg = dialogView.findViewById(R.id.phone_less_time_close_img);
            ImageView diologLessTimeBuyCardImg = dialogView.findViewById(R.id.phone_less_time_buy_card_img);
            ImageView diologLessTimeJiHuoImg = dialogView.findViewById(R.id.phone_less_time_jihuo_img);
            diologLessTimeBuyCardImg.setImageResource(R.drawable.phone_click_watch_buy_card_close_selector);
            diologLessTimeJiHuoImg.setImageResource(R.drawable.phone_click_watch_jihuo_close_selector);
            TextView diologLessTimeMessageTv = dialogView.findViewById(R.id.phone_less_time_message_tv);
            // For example days = 5 shows "点视功能有效期5天".
            diologLessTimeMessageTv.setText("点视功能有效期" + days + "天");
            ImageView animationImg = dialogView.findViewById(R.id.phone_less_time_anim_img);
            diologLessTimeCloseImg.setOnClickListener(view ->
            {
                // Closing stops the animation; the dismiss listener below then finds drawable null
                // and does nothing more.
                if (validityDialog.isShowing()) {
                    validityDialog.dismiss();
                    drawable.stop();
                    drawable = null;
                }
            });
            diologLessTimeBuyCardImg.setOnClickListener(view -> iClickWatchPresenter.getBuyCardWebUrl());
            // Activation opens a scan screen after the dispatcher's permission check; the code
            // comes back in onActivityResult as the "codeKey" extra.
            diologLessTimeJiHuoImg.setOnClickListener(view -> ClickWatchFragmentPermissionsDispatcher.scanQrWithPermissionCheck(ClickWatchFragment.this, SCAN_ACTIVATE_CARD));
            // The animation image's background must be an AnimationDrawable for this cast to
            // succeed.
            drawable = (AnimationDrawable) animationImg.getBackground();
            drawable.start();

            validityDialog.setContentView(dialogView);
            validityDialog.setCanceledOnTouchOutside(false);

            // Also runs when activateCardSuccess dismisses the dialog, so the animation stops on
            // every dismissal.
            validityDialog.setOnDismissListener(dialog -> {
                if (drawable != null) {
                    drawable.stop();
                    drawable = null;
                }
            });
            validityDialog.show();
        });
    }

    @Override
    public void overValidity() {
        // A user with status 0 is sent to login with request code 100 and sees no dialog.
        if (CommonConstant.USER_STATUS == 0) {
            startActivityForResult(new Intent(getActivity(), LoginVipActivity.class), 100);
            return;
        }
        mActivity.runOnUiThread(() -> {

            if (validityDialog == null) {
                validityDialog = new Dialog(mActivity, R.style.dialog);
            }
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            View dialogView = layoutInflater.inflate(R.layout.phone_click_watch_no_time_dialog_layout, null);
            ImageView diologNoTimeCloseImg = dialogView.findViewById(R.id.phone_no_time_close_img);
            ImageView diologNoTimeBuyCardImg = dialogView.findViewById(R.id.phone_no_time_buy_card_img);
            ImageView diologNoTimeJiHuoImg = dialogView.findViewById(R.id.phone_no_time_jihuo_img);
            diologNoTimeBuyCardImg.setImageResource(R.drawable.phone_click_watch_buy_card_close_selector);
            diologNoTimeJiHuoImg.setImageResource(R.drawable.phone_click_watch_jihuo_close_selector);
            ImageView animationImg = dialogView.findViewById(R.id.phone_no_time_anim_img);
            diologNoTimeCloseImg.setOnClickListener(view ->
            {
                // Closing this dialog also switches the host back to click-read mode, which needs
                // the host to be a ReadActivity.
                if (validityDialog.isShowing()) {
                    validityDialog.dismiss();
                }
                if (getActivity() != null) {
                    ((ReadActivity) getActivity()).switchClickReadModel();
                }
            });
            diologNoTimeBuyCardImg.setOnClickListener(view -> iClickWatchPresenter.getBuyCardWebUrl());
            diologNoTimeJiHuoImg.setOnClickListener(view -> ClickWatchFragmentPermissionsDispatcher.scanQrWithPermissionCheck(ClickWatchFragment.this, SCAN_ACTIVATE_CARD));
            drawable = (AnimationDrawable) animationImg.getBackground();
            drawable.start();

            validityDialog.setContentView(dialogView);
            validityDialog.setCanceledOnTouchOutside(false);
            validityDialog.setOnDismissListener(dialog -> {
                        drawable.stop();
                        drawable = null;
                    }
            );
            validityDialog.show();
        });
    }

    @Override
    public void openBuyCardWebPage(String url) {
        Intent skipIntent = new Intent();
        skipIntent.setAction(Intent.ACTION_VIEW);
        // The purchase page opens in whatever app handles ACTION_VIEW for the URL.
        skipIntent.setData(Uri.parse(url));
        startActivity(skipIntent);
    }

    @Override
    public void activateCardSuccess(int dayCount) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing fires the dismiss listener, which stops the dialog's animation,
                // before the new day count is shown.
                if (validityDialog != null && validityDialog.isShowing()) {
                    validityDialog.dismiss();
                }
                mValidityTv.setText("有效期" + dayCount + "天");
            }
        });
    }

    public void resetBook() {
        // Clears the selected book in the SDK's shared instance.
        KerneltecSDK.mInstance().resetSelectBook();
    }


    @Override
    public void showToast(String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reusing the toast means a burst of messages shows only the newest one.
                if (toast != null) {
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
    }

    public void openWatchRead() {

    }

    @Override
    public void receiveBleMsg(String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_watch_full_img:
                // Hides the action bar and marks both the host activity and this fragment as full
                // screen before moving the current view.
                CommonUtils.hideSupportActionBar(getActivity());
                ((ReadActivity) mActivity).isFullScreen = true;
                isFullScreen = true;
                // playType 2 moves the video and playType 1 moves the picture; each is laid over
                // the whole content view, with the toolbar added after it so it is drawn on top.
                if (playType == 2) {
                    ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    if (vp != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        if(myVideo.getParent()!= null){
                            ((ViewGroup)myVideo.getParent()).removeView(myVideo);
                        }
                        if(mFullScreenToolBar.getParent()!= null){
                            ((ViewGroup)mFullScreenToolBar.getParent()).removeView(mFullScreenToolBar);
                        }
                        FrameLayout.LayoutParams mMyFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        mMyFrameLayoutParams.gravity = Gravity.TOP;
                        // The toolbar is pinned to the top with a 45-pixel margin.
                        mMyFrameLayoutParams.topMargin = 45;
                        vp.addView(myVideo, layoutParams);
                        vp.addView(mFullScreenToolBar, mMyFrameLayoutParams);
                        // Landscape in either direction, following the sensor.
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        mMediaContainer.removeView(myVideo);

                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(CommonConstant.app_watermark).into(mWatermarkImg);
                        }
                    }
                } else if (playType == 1) {
                    ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                    if (vp != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);

                        if(mLessonImg.getParent()!= null){
                            ((ViewGroup)mLessonImg.getParent()).removeView(mLessonImg);
                        }
                        if(mFullScreenToolBar.getParent()!= null){
                            ((ViewGroup)mFullScreenToolBar.getParent()).removeView(mFullScreenToolBar);
                        }
                        FrameLayout.LayoutParams mMyFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        mMyFrameLayoutParams.gravity = Gravity.TOP;
                        mMyFrameLayoutParams.topMargin = 45;
                        vp.addView(mLessonImg, layoutParams);
                        vp.addView(mFullScreenToolBar, mMyFrameLayoutParams);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        mMediaContainer.removeView(mLessonImg);

                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(CommonConstant.app_watermark).into(mWatermarkImg);
                        }
                    }

                }
                break;
            case R.id.click_watch_ble_status_btn:

                // Connected or Bluetooth off calls showPenConnectDialog(true, false); disconnected
                // with Bluetooth on calls showPenConnectDialog(false, false).
                if (BleUtil.getInstance().bleIsConnect()) {
                    ((ReadActivity) mActivity).showPenConnectDialog(true, false);
                } else {
                    if (BleUtil.getInstance().bleIsEnable()) {
                        ((ReadActivity) mActivity).showPenConnectDialog(false, false);
                    } else {
                        ((ReadActivity) mActivity).showPenConnectDialog(true, false);
                    }
                }
                break;
            case R.id.click_watch_select_container:
                // Book scanning is launched only when isFastClick returns true.
                if (CommonUtils.isFastClick()) {
                    ClickWatchFragmentPermissionsDispatcher.scanQrSelectBookWithPermissionCheck(this, SCAN_SELECT_BOOK_REQUEST);
                }
                break;
            case R.id.click_watch_recommend_btn_container:
                // Passes whatever ISBN the last record set, which is null if none was shown.
                iClickWatchPresenter.selectBookByBookId(isbnBook);
                break;
            case R.id.click_watch_validity_btn:
                // Status 1 opens a dialog chosen by the remaining days: 0 goes to overValidity,
                // and for example 12 opens validityLessDay(12). Any other status opens login with
                // request code 100.
                if (CommonConstant.USER_STATUS == 1) {
                    int validityDayCount = CommonConstant.clickWatchValidityDayCount;
                    if (validityDayCount == 0) {
                        overValidity();
                    } else {
                        validityLessDay(validityDayCount);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginVipActivity.class), 100);
                }
                break;
            case R.id.click_watch_explain_img:
                startActivity(new Intent(getActivity(), SelectBookExplainActivity.class));
                break;
            case R.id.click_watch_record_more_img:
                // The record list returns the chosen course in the "booDS" extra.
                startActivityForResult(new Intent(getActivity(), ClickLookListActivity.class), REQUEST_COURSE_ID_RECORD);
                break;

            default:
                // The exit button is matched by reference, not in the id switch; any other
                // unlisted view does nothing.
                if (v == mExitFullImg) {
                    exitFullScreen();
                }
                break;
        }
    }

    /**
     * Reverses full screen for the current playType; with playType 0 no view moves, but
     * orientation and action bar are still restored.
     */
    public void exitFullScreen() {
        isFullScreen = false;
        ((ReadActivity) mActivity).isFullScreen = false;
        if (playType == 1) {
            ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            if (vp != null) {
                // Removing from the content view and then from any remaining parent makes sure
                // addView below cannot fail because the view is still attached.
                vp.removeView(mLessonImg);
                vp.removeView(mFullScreenToolBar);
            }
            if(mLessonImg.getParent()!= null){
                ((ViewGroup)mLessonImg.getParent()).removeView(mLessonImg);
            }

            if(mFullScreenToolBar.getParent()!= null){
                ((ViewGroup)mFullScreenToolBar.getParent()).removeView(mFullScreenToolBar);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mMediaContainer.addView(mLessonImg, layoutParams);
        } else if (playType == 2) {
            ViewGroup vp = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            if (vp != null) {
                vp.removeView(myVideo);
                vp.removeView(mFullScreenToolBar);
            }
            if(myVideo.getParent()!= null){
                ((ViewGroup)myVideo.getParent()).removeView(myVideo);
            }
            if(mFullScreenToolBar.getParent()!= null){
                ((ViewGroup)mFullScreenToolBar.getParent()).removeView(mFullScreenToolBar);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mMediaContainer.addView(myVideo, layoutParams);
        }
        // Portrait in either direction, following the sensor.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        CommonUtils.showSupportActionBar(mActivity);
    }

    /**
     * 音频播放完成
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The reset puts the player back in the idle state so the next playSound can set a new
        // source.
        mp.reset();
        iClickWatchPresenter.mediaPlayerPlayComplete();
    }

    /**
     * 音频播放开始
     *
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts only after asynchronous preparation, then tells the presenter playback began.
        mp.start();
        iClickWatchPresenter.mediaPlayerStart();
    }

    /**
     * 播放音频出现错误
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The reset clears the failed clip before the presenter picks what comes next.
        mp.reset();
        iClickWatchPresenter.mediaPlayerPlayError();
        // Returning true marks the error handled, so the framework does not also call onCompletion.
        return true;
    }

    private void registerBroadCast() {
        // Each action added here is delivered to mBroadcastReceiver; actions without a branch
        // there are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("startPlay");
        filter.addAction("onCompletion");

        filter.addAction("OnPause");
        filter.addAction("OnResume");

        filter.addAction("replay");

        filter.addAction("backFull");

        filter.addAction("homePage");

        mActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then the receiver, sensor listener, audio player, video
        // player and orientation helper are released.
        iClickWatchPresenter.viewIsDestroy();
        mActivity.unregisterReceiver(mBroadcastReceiver);
        SensorManager sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(mOrientationEventListener);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (isPlay) {
            // Released only if a video was ever prepared, as flagged by the video callback.
            myVideo.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onResume() {
        // The video resumes before super.onResume, and the presenter then refreshes the record and
        // registers its listener again.
        myVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        iClickWatchPresenter.recordBook();
        iClickWatchPresenter.registerListener();
        isPause = false;
    }

    @Override
    public void onPause() {
        // The video pauses before super.onPause, and the presenter's listener is removed so no
        // events arrive while the fragment is paused.
        myVideo.getCurrentPlayer().onVideoPause();
        isIgnoreLogin = false;
        super.onPause();
        LogUtil.d(TAG, "点视---Pause");
        if (iClickWatchPresenter != null) {
            iClickWatchPresenter.unregisterListener();
        }
        // Audio is paused only while it is playing; the player keeps its clip, so playback can
        // continue later.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        isPause = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, including the login screen's result; any result with
        // data registers the presenter's listener again.
        if (data != null) {
            iClickWatchPresenter.registerListener();
            if (requestCode == SCAN_SELECT_BOOK_REQUEST) {
                String code = data.getStringExtra("code");
                // TextUtils.isEmpty already returns true for both null and "".
                if (TextUtils.isEmpty(code) || "".equals(code)) {
                    return;
                }
                iClickWatchPresenter.isbnCodeSelectCourse(code);
            } else if (requestCode == SCAN_ACTIVATE_CARD) {
                String code = data.getStringExtra("codeKey");
                if (TextUtils.isEmpty(code) || "".equals(code)) {
                    return;
                }
                iClickWatchPresenter.activateCard(code);
            } else if (requestCode == REQUEST_COURSE_ID_RECORD) {
                String courseId = data.getStringExtra("booDS");
                if (TextUtils.isEmpty(courseId) || "".equals(courseId)) {
                    return;
                }
                iClickWatchPresenter.selectBookByBookId(courseId);
            } else if (resultCode == 100) //登录页面
            {
                // The login branch is checked by resultCode, so it runs only when the request code
                // matched none of the three above. With 0 days the host switches to click-read
                // mode; with any other count isIgnoreLogin is set.
                int validityDayCount = CommonConstant.clickWatchValidityDayCount;
                if (validityDayCount == 0) {
                    if (getActivity() != null) {
                        ((ReadActivity) getActivity()).switchClickReadModel();
                    }
                } else {
                    isIgnoreLogin = true;
                }
            }
        }
    }


    /**
     * Opens the card code screen; ClickWatchFragmentPermissionsDispatcher calls it once its
     * permission check passes.
     */
    void scanQr(int requestCode) {
        startActivityForResult(new Intent(mActivity, ClickLookKeyActivity.class), requestCode);
    }

    /**
     * Opens the book scan screen, reached the same way through the dispatcher.
     */
    void scanQrSelectBook(int requestCode) {
        startActivityForResult(new Intent(mActivity, ScanCodeSelectActivity.class), requestCode);
    }

    /**
     * 摄像头权限被拒绝
     */
    void cameraPermissionDenied() {
        // Denial and "never ask again" show the same toast, so the user learns the camera
        // permission is needed for scanning.
        LogUtil.d(TAG, "相机权限被拒绝");
        showToast("扫描二维码，需要获取相机权限");
    }

    /**
     * 摄像头权限被拒绝且不再询问
     */
    void neverAsk() {
        LogUtil.d(TAG, "相机权限被拒绝");
        showToast("扫描二维码，需要获取相机权限");
    }

    /**
     * 描述：权限自定义提示框
     */
    void showRationaleForLocal(final PermissionRequest request) {
        // Proceeding or cancelling the request tells the dispatcher whether to go on with the
        // system permission prompt.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage("避免搜索不到蓝牙设备，需要开启手机的定位权限")
                .setPositiveButton("开启权限", (dialog1, which) -> request.proceed())
                .setNegativeButton("取消", (dialog12, which) -> request.cancel())
                .show();
        Window window = dialog.getWindow();
        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 80% of the display width, centred.
            params.width = (int) (defaultDisplay.getWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

    }

    /**
     * 功能：
     * 1、在app中设置了权限，相机由允许-》禁止
     * 2、在app中设置了权限，相机由禁止-》允许
     *
     * @param requestCode
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so ClickWatchFragmentPermissionsDispatcher can call the granted or
        // denied method for this request code.
        ClickWatchFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
