/*
 * Reports a timeout as a BleException with code 10006 and a fixed message.
 */
package com.ixsatra.kernelCyberNorth.ble.exception;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(10006, "Timeout Exception Occurred!");
    }
}
