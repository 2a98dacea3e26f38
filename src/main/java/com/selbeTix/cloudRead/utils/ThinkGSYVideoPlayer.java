package com.selbeTix.cloudRead.utils;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The click-watch page's video player, which the page makes in code and moves between its media
 * slot and the full screen.
 */
public class ThinkGSYVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * With only this constructor the player cannot be inflated from XML; it must be made in code.
     */
    public ThinkGSYVideoPlayer(Context context) {
        super(context);
    }
}
