package com.selbeTix.cloudRead.instructions;

/**
 * The /yd/samePage answer: the privacy and service page URLs and the watermark image URL.
 */
public class ManualBean {

    private String status;
    private String privacy;
    private String service;
    private String watermark_android;

    public String getStatus() {
        return status;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getService() {
        return service;
    }

    public String getWatermark_android() {
        return watermark_android;
    }
}
