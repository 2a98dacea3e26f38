/*
 * Immutable scan settings made through Builder: build copies the builder's timeout into a new
 * config, so reusing the builder never changes configs already built. Unset, the timeout is 0.
 */
package com.ixsatra.kernelCyberNorth.ble.scan;

/**
 * How BleManager scans. A timeout of 0 scans until cancelScan.
 */
public class BleScanRuleConfig {
    private long scanTimeOut;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut;

        public Builder setScanTimeOut(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
