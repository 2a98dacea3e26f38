/*
 * Click-watch callbacks: undefined code, or video, audio and picture urls.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import java.util.List;

public interface ClickWatchMessageCallBack {
    void watchMediaCodeUndefined();

    void videoDetailUrl(List<String> video, List<String> audio, List<String> picture);
}
