/*
 * Declares an empty class with no fields or methods.
 */
package com.ixsatra.kernelCyberNorth.ble.utils;

public class AESUtils {
}
