package com.selbeTix.cloudRead.read.clickwatch;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Forwards events from the video player to the fragment. Preparing marks a video as having played
 * so onDestroy releases it, and finishing or failing tells the presenter.
 */
class ClickWatchVideoCallBack extends GSYSampleCallBack {
    final ClickWatchFragment fragment;

    ClickWatchVideoCallBack(ClickWatchFragment clickWatchFragment) {
        this.fragment = clickWatchFragment;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // Keeps automatic rotation off whenever a new video is prepared.
        fragment.orientationUtils.setEnable(false);
        fragment.isPlay = true;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        fragment.iClickWatchPresenter.videoPlayComplete();
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        super.onPlayError(url, objects);
        fragment.iClickWatchPresenter.videoPlayError();
    }
}
