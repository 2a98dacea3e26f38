/*
 * Declares the click-watch data operations as asynchronous calls. Each takes a callback whose
 * response method receives the raw reply text and whose error method receives an error message.
 * The Bluetooth-code and ISBN lookups have an extra dbResponse method that carries BookInfoTable
 * and BookDetailTable objects. Both their reply methods echo back the code or ISBN queried, so a
 * caller can match each reply to its request. The callers parse the replies, as the presenter does
 * with fastjson.
 */
package com.selbeTix.cloudRead.read.clickwatch;

import com.selbeTix.cloudRead.database.table.BookDetailTable;
import com.selbeTix.cloudRead.database.table.BookInfoTable;

public interface IClickWatchModel {

    /**
     * 切换语言
     */
    interface SwitchLanguageCallBack{
        void response(String response);
        void error(String errResponse);
    }
    void switchLanguage(String courseId, String code, SwitchLanguageCallBack switchLanguageCallBack);

    /**
     * 通过书籍id选课
     */
    interface SelectCourseByBookIdCallBack{
        void response(String response);
        void error(String errResponse);
    }
    void selectCourseByBookId(String bookUuid, SelectCourseByBookIdCallBack selectCourseByBookIdCallBack);

    /**
     * 通过蓝牙码获取课程信息
     */
    interface SelectCourseByBleCodeCallBack{
        void dbResponse(BookInfoTable bookInfoTable, BookDetailTable bookDetailTable,String bleCode);
        void response(String response,String bleCode);
        void error(String errResponse);
    }
    void getSelectCourseInfoByBleCode(String bleCode,  SelectCourseByBleCodeCallBack selectCourseByBleCodeCallBack);

    /**
     * 通过OID3课程编号码获取课程信息
     * @param OID3Code 课程编号码
     * @param selectCourseByBleCodeCallBack 回调函数
     */
    void getSelectCourseInfoByBleCodeOID3(String OID3Code,SelectCourseByBleCodeCallBack selectCourseByBleCodeCallBack);

    /**
     * 验证设备的mac地址
     */
    interface VerifyBleMackCallBack{
        void response(String response);
        void error(String errResponse);
    }
    void verifyBleMac(String MAC, VerifyBleMackCallBack verifyBleMackCallBack);

    /**
     * isbn码获取课程的接口
     */
    interface SelectCourseByISBNCallBack{
        void dbResponse(BookInfoTable bookInfoTable, BookDetailTable bookDetailTable,String isbn);
        void response(String response,String isbn);
        void error(String errResponse);
    }
    void getSelectCourseByISBN(String isbn, SelectCourseByISBNCallBack selectCourseByISBNCallBack);

    /**
     * 学习规则获取
     */
    interface RuleBySelectBookCallBack{
        void response(String response);
        void error(String errResponse);
    }
    /**
     * Takes the full address to request rather than an id.
     */
    void getRuleBySelectBook(String url, RuleBySelectBookCallBack ruleBySelectBookCallBack);

    /**
     * 获取激活卡的购买地址
     */
    interface BuyCardUrlCallBack{
        void response(String response);
        void error(String errResponse);
    }
    void getBuyCardWebUrl(BuyCardUrlCallBack buyCardUrlCallBack);

    /**
     * 获取点视课最近记录
     */
    interface NearlyWatchBookCallBack{
        void response(String response);
        void error(String errResponse);
    }
    /**
     * The presenter's handler reads expiration_date and point_record from this reply.
     */
    void getNearlyWatchBook(NearlyWatchBookCallBack nearlyWatchBookCallBack);

    /**
     * 激活卡
     */
    interface ActivateCardCallBack{
        void response(String response);
        void error(String errResponse);
    }
    void activateCard(String activateCode,ActivateCardCallBack activateCardCallBack);
}
