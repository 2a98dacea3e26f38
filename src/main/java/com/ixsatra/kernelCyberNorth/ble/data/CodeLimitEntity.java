package com.ixsatra.kernelCyberNorth.ble.data;

/**
 * A range of select-book codes [startCode, endCode] and the book type it stands for (1 book,
 * 3 no book).
 */
public class CodeLimitEntity {
    /**
     * Other values than 1 and 3 are stored as given; nothing here checks them.
     */
    private int type;
    private int startCode;
    private int endCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartCode() {
        return startCode;
    }

    public void setStartCode(int startCode) {
        this.startCode = startCode;
    }

    public int getEndCode() {
        return endCode;
    }

    public void setEndCode(int endCode) {
        this.endCode = endCode;
    }
}
