package com.selbeTix.cloudRead.setting.bean;

/**
 * The /yd/feedback answer; status "200" means the feedback was stored.
 */
public class FeedBackBean {

    /**
     * Text, so compare it with equals.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
