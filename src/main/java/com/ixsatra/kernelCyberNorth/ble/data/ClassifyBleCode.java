/*
 * Routes each hex-encoded scan string to exactly one callback method. Battery frames become one of
 * five level buckets, and frames marked 01FF become oid3 language or plain codes. All other frames
 * are matched against configured code ranges to pick a book-select, language or media callback.
 * Callers get the shared instance from getmInstance and call init to supply the ranges and the
 * callback. Until init runs, the range list is empty and every callback is skipped. A matched
 * range also writes its type into the shared CommonConstant.bookType.
 */
package com.ixsatra.kernelCyberNorth.ble.data;

import android.util.Log;

import com.ixsatra.kernelCyberNorth.ble.utils.IBatteryLevel;
import com.ixsatra.kernelCyberNorth.callback.BleCodeClassifyCallBack;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBleCode {
    private static final String TAG = "ClassifyBleCode";
    private static ClassifyBleCode mInstance;
    /**
     * Inclusive code ranges, checked in list order; empty by default, so lookups before init match
     * nothing.
     */
    private List<CodeLimitEntity> codeLimitList = new ArrayList<>();

    private BleCodeClassifyCallBack bleCodeClassifyCallBack;

    public static ClassifyBleCode getmInstance() {
        // The second null check inside the lock lets only the first thread that takes the lock
        // create the instance.
        if (mInstance == null) {
            synchronized (ClassifyBleCode.class) {
                if (mInstance == null) {
                    mInstance = new ClassifyBleCode();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the ranges and callback used by all later calls; the list reference is stored as
     * given, so later changes the caller makes to that list affect lookups.
     */
    public void init(List<CodeLimitEntity> codeLimitList, BleCodeClassifyCallBack bleCodeClassifyCallBack) {
        this.codeLimitList = codeLimitList;
        this.bleCodeClassifyCallBack = bleCodeClassifyCallBack;
    }

    /**
     * Expects a hex string of at least 16 characters: shorter input throws
     * StringIndexOutOfBoundsException, and non-hex characters at positions 11 to 15 throw
     * NumberFormatException. Every branch reads its value from those same five characters,
     * skipping index 10.
     */
    public void classifyCode(String scanData, String modelType) {
        // The battery marker is compared case-sensitively, unlike the 01FF check below.
        if (scanData.substring(2, 10).equals("A5A5A511")) {
            // Example: characters 00019 parse to 25, which lands in the 20 to 40 bucket; a value
            // of 0 or above 100 matches no bucket and reports nothing.
            int percent = Integer.parseInt(scanData.substring(11, 16), 16);
            if (percent > 0 && percent < 20) {
                if (bleCodeClassifyCallBack != null) {
                    bleCodeClassifyCallBack.batteryLevel(IBatteryLevel.BATTERY_LEVEL_0_20);
                }
            } else if (percent >= 20 && percent < 40) {
                if (bleCodeClassifyCallBack != null) {
                    bleCodeClassifyCallBack.batteryLevel(IBatteryLevel.BATTERY_LEVEL_20_40);
                }
            } else if (percent >= 40 && percent < 60) {
                if (bleCodeClassifyCallBack != null) {
                    bleCodeClassifyCallBack.batteryLevel(IBatteryLevel.BATTERY_LEVEL_40_60);
                }
            } else if (percent >= 60 && percent < 80) {
                if (bleCodeClassifyCallBack != null) {
                    bleCodeClassifyCallBack.batteryLevel(IBatteryLevel.BATTERY_LEVEL_60_80);
                }
            } else if (percent >= 80 && percent <= 100) {
                if (bleCodeClassifyCallBack != null) {
                    bleCodeClassifyCallBack.batteryLevel(IBatteryLevel.BATTERY_LEVEL_80_100);
                }
            }

        } else {
            // Looks at four characters inside the span tested above, ignoring case.
            if ("01FF".equalsIgnoreCase(scanData.substring(6, 10))) {
                int code = Integer.parseInt(scanData.substring(11, 16), 16);
                // Both ends are inclusive, so exactly ten codes count as oid3 language codes.
                if (code >= 491001 && code <= 491010) {
                    if (bleCodeClassifyCallBack != null) {
                        bleCodeClassifyCallBack.oid3LanguageCode(code);
                    }
                } else {
                    if (bleCodeClassifyCallBack != null) {
                        bleCodeClassifyCallBack.oid3Code(code);
                    }
                }
            } else {
                int code = Integer.parseInt(scanData.substring(11, 16), 16);

                boolean isSelectBookCode = false;

                Log.d("dsadsadsa05654", "classifyCode: --1--" + code);
                // The first range containing the code wins, so when ranges overlap, list order
                // decides the book type.
                for (CodeLimitEntity limit : codeLimitList) {
                    if (code >= limit.getStartCode() && code <= limit.getEndCode()) {
                        isSelectBookCode = true;
                        // Set before the callback fires so the handler can read the new type; when
                        // nothing matches, the previous value stays.
                        CommonConstant.bookType = limit.getType();
                        break;
                    }
                }

                if (isSelectBookCode) {
                    if (bleCodeClassifyCallBack != null) {
                        bleCodeClassifyCallBack.oid2SelectBookCode(code, modelType);
                    }
                } else {
                    // Codes 0 through 9 that fall outside every range are language codes;
                    // everything else, including 10, goes to media.
                    if (code < 10) {
                        if (bleCodeClassifyCallBack != null) {
                            bleCodeClassifyCallBack.oid2LanguageCode(code);

                        }
                    } else {
                        if (bleCodeClassifyCallBack != null) {
                            Log.d("dsadsadsa05654", "classifyCode: --5--" + code + "----" + modelType);
                            bleCodeClassifyCallBack.oid2MediaCode(code, modelType);

                        }
                    }
                }
            }
        }
    }

    // 单独去判断是不是在有效范围内

    public void onlyCheckBookType(int code) {
        // Same first-match search as classifyCode, but it fires no callback and leaves bookType
        // unchanged when no range contains the code.
        for (CodeLimitEntity limit : codeLimitList) {
            if (code >= limit.getStartCode() && code <= limit.getEndCode()) {
                CommonConstant.bookType = limit.getType();
                break;
            }
        }

    }

}
