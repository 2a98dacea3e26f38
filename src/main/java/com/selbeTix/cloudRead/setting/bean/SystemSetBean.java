/*
 * Holds four strings, a status and three link-like fields, with one getter and setter pair for
 * each. Nothing checks or converts the values. Any field that is never set stays null.
 */
package com.selbeTix.cloudRead.setting.bean;

public class SystemSetBean {

    /**
     * The status is kept as text, so it is compared as a string rather than a number.
     */
    private String status;
    private String officialWebsite;
    private String toBuy;
    private String merchantCooperation;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToBuy() {
        return toBuy;
    }

    public void setToBuy(String toBuy) {
        this.toBuy = toBuy;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public String getMerchantCooperation() {
        return merchantCooperation;
    }

    public void setMerchantCooperation(String merchantCooperation) {
        this.merchantCooperation = merchantCooperation;
    }
}
