// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils), which no registry
// serves: the stand-in player always fills its view with the picture, so the display type chosen
// here changes nothing.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static void setShowType(int showType) {
    }
}
