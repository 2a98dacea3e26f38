package com.selbeTix.cloudRead.user;

/**
 * Answer of /yd/register: "200" registered, "201" phone number taken.
 */
public class RegisterBean {

    /**
     * Text, so compare it with equals.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
