package com.selbeTix.cloudRead.setting.bean;

/**
 * The /yd/activateMember answer: status "200" with the paid days left in expiration_date.
 */
public class KeyBean {

    /**
     * Text, so compare it with equals.
     */
    private String status;
    private String expiration_date;

    public String getStatus() {
        return status;
    }

    public String getExpiration_date() {
        return expiration_date;
    }
}
