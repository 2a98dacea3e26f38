/*
 * One status string, with a getter and no setter.
 */
package com.ixsatra.kernelCyberNorth.bean;

/**
 * Answer of /yd/checkMacAddress.
 */
public class MacAddressBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
