/*
 * Declares the calls the click-watch view makes into its presenter: course selection,
 * recent-record and card requests, playback completion and error reports, and listener
 * registration around its active period.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import com.selbeTix.cloudRead.base.BaseIPresenter;

public interface IClickWatchPresenter extends BaseIPresenter {
    void isbnCodeSelectCourse(String isbn);
    void recordBook();
    void activateCard(String activateCode);
    void mediaPlayerPlayComplete();
    void mediaPlayerPlayError();
    void getBuyCardWebUrl();
    void videoPlayComplete();
    void videoPlayError();
    void mediaPlayerStart();
    void unregisterListener();
    void registerListener();
    void selectBookByBookId(String bookId) ;

}
