package com.ixsatra.kernelCyberNorth.callback;

/**
 * kcn 外设请求的情况,分类有:
 * 1下载阶段
 * a:下载中
 * b:下载成功
 * c:下载失败
 * 2 解压缩阶段
 * a:解压中
 * b:解压完成
 * c:解压失败
 * 3 保存阶段
 * a:数据保存中
 * b:数据保存成功
 */

public interface BookDataLoadCallBack {

    /**
     * Fired by DownloadReceiver on the startDownloadRes broadcast.
     */
    void downloadDataStart();

    void downloadingData(int progress);//下载的进度

    void downloadSuccess();//下载完成

    void downloadFail();//下载失败

    void unzipStart();//开始解压

    /**
     * DownloadReceiver never calls this, nor unzipFail or savingDataToDatabase.
     */
    void unzipping(int progress);// 解压的进度

    void unzipSuccess();// 解压完成

    void unzipFail();// 解压失败

    /**
     * 存储数据阶段
     */
    void saveDataStart();// 开始保存数据

    void savingDataToDatabase();// 保存数据中

    void saveDataToDatabaseSuccess();// 保存数据完成
}
