/*
 * Declares the click-read presenter actions: listener setup and teardown, book selection by BLE
 * code, ISBN or id, record and recommendation loading, and media player events.
 */
package com.selbeTix.cloudRead.read.clickread;

import com.selbeTix.cloudRead.base.BaseIPresenter;

public interface IClickReadPresenter extends BaseIPresenter {
    void registerListener();
    void receiveBleCode(String bleCode);
    void bleCodeSelectBook();
    void isbnCodeSelectBook(String isbnCode);
    void selectBookByBookId(String bookId);
    void recordAndRecommendBook();
    void unregisterListener();
    void mediaPlayerStart();
    void mediaPlayerPlayError();
    void mediaPlayerPlayComplete();
}
