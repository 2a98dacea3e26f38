/*
 * Holds the fields of one book record as a plain mutable object, with a getter and setter pair for
 * each field and no validation or copying.
 */
package com.ixsatra.kernelCyberNorth.db;

public class DBBookDetail {

    private String bookId;

    private String arrCode;

    private String bookName;

    private String introduction;

    /**
     * Integer fields default to 0 and String fields default to null until their setters run, so
     * callers should not treat 0 as a value that was explicitly stored.
     */
    private int version;

    // 课程状态
    private int courseStatus;
    // 封面插画
    private String coverUrl;
    // 封面音频
    private String coverAudioUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverAudioUrl() {
        return coverAudioUrl;
    }

    public void setCoverAudioUrl(String coverAudioUrl) {
        this.coverAudioUrl = coverAudioUrl;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    /**
     * Returns exactly what setArrCode stored, and no format is enforced on it.
     */
    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
