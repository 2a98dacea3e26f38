/*
 * Course rule actions: play video or sound, show a picture, change page.
 */
package com.ixsatra.kernelCyberNorth.apidata;

public interface CourseRuleCallBack {
    void playVideo(String video);

    void playSound(String sound);

    void showPic(String picture);

    void changePage(String page, String number);

    void videoCompletePic(String picture);
}
