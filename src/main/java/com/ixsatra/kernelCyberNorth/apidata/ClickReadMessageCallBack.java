/*
 * Click-read callbacks: undefined code, or video, audio and picture urls.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import java.util.List;

public interface ClickReadMessageCallBack {
    void clickMediaCodeUndefined();

    void bookDetailUrl(List<String> video, List<String> audio, List<String> picture);
}
