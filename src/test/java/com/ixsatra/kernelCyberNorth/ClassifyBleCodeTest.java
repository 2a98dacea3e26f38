/*
 * Checks how ClassifyBleCode sorts pen notifications into callback calls. Each test builds a hex
 * notification from a kind and a value, passes it to classifyCode with a second string, and
 * compares the text lines that the callback appended to calls. setUp gives the singleton
 * classifier two code ranges: 1000–1999 of type 1 and 3000–3999 of type 3. Because the lines are
 * appended in arrival order, each assertion checks both which callbacks fired and in what order.
 */
package com.ixsatra.kernelCyberNorth;

import static org.junit.Assert.assertEquals;

import com.ixsatra.kernelCyberNorth.ble.data.ClassifyBleCode;
import com.ixsatra.kernelCyberNorth.ble.data.CodeLimitEntity;
import com.ixsatra.kernelCyberNorth.callback.BleCodeClassifyCallBack;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyBleCodeTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The type-1 range; in the third test, a code such as 1500 inside it is reported as a
        // select-book code.
        CodeLimitEntity books = new CodeLimitEntity();
        books.setType(1);
        books.setStartCode(1000);
        books.setEndCode(1999);
        CodeLimitEntity noBook = new CodeLimitEntity();
        noBook.setType(3);
        noBook.setStartCode(3000);
        noBook.setEndCode(3999);
        List<CodeLimitEntity> ranges = new ArrayList<>();
        Collections.addAll(ranges, books, noBook);
        // getmInstance returns a shared classifier, so init replaces its ranges and callback
        // before every test. calls starts empty each time because JUnit makes a new test instance
        // for every method.
        ClassifyBleCode.getmInstance().init(ranges, new BleCodeClassifyCallBack() {
            public void batteryLevel(int level) { calls.add("battery " + level); }
            public void oid3LanguageCode(int code) { calls.add("oid3Language " + code); }
            public void oid3Code(int code) { calls.add("oid3 " + code); }
            public void oid2LanguageCode(int code) { calls.add("language " + code); }
            public void oid2SelectBookCode(int code, String s) { calls.add("book " + code + " " + s); }
            public void oid2MediaCode(int code, String s) { calls.add("media " + code + " " + s); }
        });
    }

    /**
     * Turns the bytes that PenTestSupport builds for a kind and a value into the hex string that
     * classifyCode takes.
     */
    private static String notification(String kind, int value) {
        return CommonUtils.byteArrayToHexStr(PenTestSupport.notification(kind, value));
    }

    @Test
    public void sortsBatteryLevelsIntoFiveBands() {
        // These seven percentages give five calls in all, so two of them produce no call at all.
        // The levels that do arrive rise from 1 to 5, one for each call.
        for (int percent : new int[]{0, 10, 20, 59, 79, 100, 101}) {
            ClassifyBleCode.getmInstance().classifyCode(notification("A5A5A511", percent), "1");
        }
        assertEquals("[battery 1, battery 2, battery 3, battery 4, battery 5]", calls.toString());
    }

    @Test
    public void sortsOid3LanguageAndBookCodes() {
        // The kind is given once in lower case, and 491010 is still reported as a language code,
        // so matching on the kind ignores case. 491001 and 491010 are language codes and 491011 is
        // a plain oid3 code, which places the split between 491010 and 491011.
        ClassifyBleCode.getmInstance().classifyCode(notification("000001FF", 491001), "1");
        ClassifyBleCode.getmInstance().classifyCode(notification("000001ff", 491010), "1");
        ClassifyBleCode.getmInstance().classifyCode(notification("000001FF", 491011), "1");
        assertEquals("[oid3Language 491001, oid3Language 491010, oid3 491011]", calls.toString());
    }

    @Test
    public void sortsOid2CodesByTheServersRanges() {
        // 1500 lies in the type-1 range, so the classifier records 1 in the static
        // CommonConstant.bookType and reports a book code that carries the second argument, "2".
        ClassifyBleCode.getmInstance().classifyCode(notification("00000000", 1500), "2");
        assertEquals(1, CommonConstant.bookType);
        // 3999 is the range's end and still counts, so the end code is inclusive.
        ClassifyBleCode.getmInstance().classifyCode(notification("00000000", 3999), "1");
        assertEquals(3, CommonConstant.bookType);
        // 9 gives a language call and 10 a media call, so the split lies between them. 2000 is
        // just past the type-1 range and outside both ranges, and it is reported as media with its
        // second argument.
        ClassifyBleCode.getmInstance().classifyCode(notification("00000000", 9), "1");
        ClassifyBleCode.getmInstance().classifyCode(notification("00000000", 10), "1");
        ClassifyBleCode.getmInstance().classifyCode(notification("00000000", 2000), "2");
        assertEquals("[book 1500 2, book 3999 1, language 9, media 10 1, media 2000 2]", calls.toString());
    }
}
