/*
 * Carries a login status code and a phone number as a plain mutable bean; until the setters run
 * they hold 0 and null.
 */
package com.selbeTix.cloudRead.event;

/**
 * 用户登录状态变化通知事件
 */
public class UserLoginStatusEvent {
    //用户登录状态
    private int loginStatus;
    //用户手机号
    private String phoneNum;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
