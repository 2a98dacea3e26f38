/*
 * Callbacks for a book lookup: an undefined code, or its status, media urls, codes and course
 * status.
 */
package com.ixsatra.kernelCyberNorth.apidata;

public interface BookMessageCallBack {
    void selectBookCodeUndefined();

    void jmStatus(String status);

    void bookImage(String url);

    void bookAudio(String url);

    void bookImageVideo(String url);

    void courseStatus(int status);

    void bookCode(String code);

    void isbnCode(String isbn);
}
