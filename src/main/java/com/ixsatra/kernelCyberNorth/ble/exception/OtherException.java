/*
 * Wraps a caller-supplied description in a BleException with the fixed code 10001.
 */
package com.ixsatra.kernelCyberNorth.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(10001, description);
    }

}
