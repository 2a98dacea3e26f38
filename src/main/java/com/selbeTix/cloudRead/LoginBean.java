package com.selbeTix.cloudRead;

/**
 * Answer of /yd/login: the visitor's or user's id, and "300" in status for a frozen account.
 */
public class LoginBean {

    private String status;
    /**
     * Filled from the JSON key user_id, so the name keeps the server's spelling.
     */
    private String user_id;

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }
}
