/*
 * Fetches a resource package URL, downloads and unpacks the zip, and loads its book records into
 * the local database, announcing each stage by broadcast. Each onStartCommand calls
 * getDownloadUrl. The decrypted reply starts a chain of handler messages: request, download start,
 * download complete, unzip success, save start, save success, or download error. The handler runs
 * on the looper of the thread that created the service and sends the broadcasts. Each heavy step
 * (downloadResZip, unZip, saveData) runs on a new Thread and posts the message for the next stage
 * when it finishes. All files go under the resTemp folder, which is deleted after a successful
 * save.
 */
package com.ixsatra.kernelCyberNorth.server;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.http.HttpApiClient_yundu_sdk;
import com.ixsatra.kernelCyberNorth.http.HttpByteToString;
import com.ixsatra.kernelCyberNorth.util.AESUtil;
import com.ixsatra.kernelCyberNorth.util.LogUtil;
import com.ixsatra.kernelCyberNorth.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import net.lingala.zip4j.exception.ZipException;

public class DataDownLoadServer extends Service {

    private static final String TAG = "DataDownLoadAndCheckServer";

    /**
     * Message codes for handler. Each stage's worker thread posts the code of the stage that
     * follows it.
     */
    private static final int WHAT_DOWNLOAD_START = 1;
    private static final int WHAT_DOWNLOAD_COMPLETE = 2;
    private static final int WHAT_DOWNLOAD_ERROR = 3;
    private static final int WHAT_UNZIP_SUCCESS = 4;
    private static final int WHAT_REQUEST_DOWNLOAD_RES =5;    //通过网络请求下载资源
    private static final int WHAT_SAVE_DATA_START = 6;              //开始保存
    private static final int WHAT_SAVE_DATA_SUCCESS = 7;            //保存成功
    private static final int WHAT_UNZIP_START=8;                    //开始解压



    /**
     * Working folder for the downloaded zip and everything unpacked from it. It is created by
     * downloadResZip and deleted by the save-success case.
     */
    private String path = Environment.getExternalStorageDirectory().getPath() + "/resTemp";



    /**
     * Key used with AESUtil to decrypt the resources API reply.
     */
    private static final String aKey = "AES_KEY_PLACEHOLDER";

    /**
     * Turns stage codes into broadcasts and starts the next worker thread, so callbacks and
     * workers only post messages.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what){

                case WHAT_DOWNLOAD_START:
                    //开始下载

                    String resUrl = msg.getData().getString("url");

                    // getDownloadUrl never posts an empty URL. This guard throws instead of
                    // posting WHAT_DOWNLOAD_ERROR.
                    if (TextUtils.isEmpty(resUrl) || "".equals(resUrl)){
                        throw new IllegalArgumentException("下载资源压缩包的地址为null或者为空字符串");
                    }

                    LogUtil.d(TAG  ,"开始下载资源压缩包  url为---"+resUrl);

                    //发送广播，通知其他页面开始下载资源

                    Intent intent = new Intent();
                    intent.setAction("com.ixsatra.kernelCyberNorth.server.startDownloadRes");
                    sendBroadcast(intent);

                    // Network I/O is moved off the handler's thread. downloadResZip posts either
                    // complete or error when it ends.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            downloadResZip(resUrl);
                        }
                    }).start();

                    break;

                case WHAT_DOWNLOAD_COMPLETE:
                    Intent downloadSuccess = new Intent();
                    downloadSuccess.setAction("com.ixsatra.kernelCyberNorth.server.downloadComplete");
                    sendBroadcast(downloadSuccess);

                    Bundle zipPathBundle = msg.getData();
                    String path = zipPathBundle.getString("path");
                    String fileName = zipPathBundle.getString("fileName");
                    // The local path shadows the field here. For example, path "/sdcard/resTemp"
                    // and fileName "res.zip" give "/sdcard/resTemp/res.zip".
                    String zipPath = path + "/" + fileName;
                    LogUtil.d(TAG , "下载已完成 保存的地址为 = " + zipPath);

                    Intent intentStart = new Intent();
                    intentStart.setAction("com.ixsatra.kernelCyberNorth.server.unzipStart");
                    sendBroadcast(intentStart);

                    // Unzipping runs on its own thread and posts WHAT_UNZIP_SUCCESS when done.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            unZip(zipPath);
                        }
                    }).start();




                    break;

                case WHAT_UNZIP_START:
                    break;

                case WHAT_SAVE_DATA_START:
                    LogUtil.d(TAG  ,"开始保存数据到数据库");
                    Intent intent1 = new Intent();
                    intent1.setAction("com.ixsatra.kernelCyberNorth.server.saveDataStart");
                    sendBroadcast(intent1);
                    break;

                case WHAT_SAVE_DATA_SUCCESS:
                    // Removes the whole working folder, including the zip and the unpacked files,
                    // before success is announced. The field is qualified because a local named
                    // path is declared earlier in this switch block.
                    deleteDirWihtFile(new File(DataDownLoadServer.this.path));
                    LogUtil.d(TAG , "保存数据到数据库成功");
                    Intent intent2 = new Intent();
                    intent2.setAction("com.ixsatra.kernelCyberNorth.server.saveDataSuccess");
                    sendBroadcast(intent2);


                    break;

                case WHAT_DOWNLOAD_ERROR:
                    LogUtil.d(TAG  ,"下载发生错误");

                    Intent downloadError = new Intent();
                    downloadError.setAction("com.ixsatra.kernelCyberNorth.server.downloadError");
                    sendBroadcast(downloadError);
                    break;

                case WHAT_UNZIP_SUCCESS:
                    LogUtil.d(TAG,"解压成功");

                    Intent unzipSuccess = new Intent();
                    unzipSuccess.setAction("com.ixsatra.kernelCyberNorth.server.unzipSuccess");
                    sendBroadcast(unzipSuccess);

                    Bundle parentPathBundle = msg.getData();
                    String parentPath = parentPathBundle.getString("parentPath");
                    // parentPath is the folder holding the books' JSON files. File reading and
                    // database writes run on a new thread.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            saveData(parentPath);
                        }
                    }).start();





                    break;


                case WHAT_REQUEST_DOWNLOAD_RES:   //发送广播，通知页面，由网络请求获取下载资源
                    LogUtil.d(TAG  ,"通过网络请求正在获取下载资源");

                    // This only announces the request. getDownloadUrl sends the actual request
                    // right after posting this message.
                    Intent resIntent = new Intent();
                    resIntent.setAction("com.ixsatra.kernelCyberNorth.server.request_download_res");
                    sendBroadcast(resIntent);
                    break;




            }

        }
    };

    public DataDownLoadServer()
    {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public ComponentName startService(Intent service)
    {
        return super.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Every start request begins a new fetch-download-unzip-save cycle through getDownloadUrl.
        getDownloadUrl();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    //获取资源包的下载地址
    private void getDownloadUrl(){
        // Posted before the request, so listeners hear that the fetch has begun. The reply arrives
        // later on the SDK callback.
        handler.sendEmptyMessage(WHAT_REQUEST_DOWNLOAD_RES);

        HttpApiClient_yundu_sdk.getInstance().yd_sdk_resources(new ApiCallback() {
            @Override
            public void onResponse(ApiRequest request, ApiResponse response)
            {

                String string = HttpByteToString.getResultString(request, response);
                LogUtil.d(TAG , "获取资源下载地址，加密的str = " + string);
                try
                {

                    // A decryption or parsing failure is caught and only printed, so no error
                    // broadcast goes out in that case.
                    String de = AESUtil.Decrypt(string,aKey);
                    LogUtil.d(TAG , "获取到的jsonStr = " + de);

                    JSONObject jsonObject = JSON.parseObject(de);

                    // The cycle moves on only with status "200" and a non-empty url. Otherwise it
                    // ends here with no message posted.
                    if ("200".equals(jsonObject.getString("status"))){
                        String url = jsonObject.getString("url");
                        if(TextUtils.isEmpty(url) || "".equals(url)){
                            //下载的Url为null或者为 “”
                            return;
                        }
                        //开始下载
                        Message message = new Message();
                        message.what = WHAT_DOWNLOAD_START;

                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        message.setData(bundle);

                        // Passed to the handler so the start broadcast and thread creation happen
                        // on the handler's thread, not the callback's.
                        handler.sendMessage(message);
                    }


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(ApiRequest request, Exception e)
            {
                // Transport failures from the SDK are reported as download errors.
                handler.sendEmptyMessage( WHAT_DOWNLOAD_ERROR );
            }

        });


    }

    //下载资源压缩包
    private void downloadResZip(String url){

        File file = new File(path);

        if (!file.exists()){
            // mkdir creates only the last folder level, beneath the external storage root.
            file.mkdir();
        }
        String[] split = url.split("/");

        // The file name is the last URL segment. For example, ".../pkg/res.zip" gives "res.zip"; a
        // query string would stay part of the name.
        String fileName = split[split.length -1];

        try
        {
            URL url1 = new URL(url);
            URLConnection urlConnection = url1.openConnection();

            urlConnection.connect();

            int contentLength;

            InputStream inputStream = urlConnection.getInputStream();



            contentLength = urlConnection.getContentLength();

            // A length of zero or less aborts as an error, since progress is computed against it.
            // This includes the -1 returned when the server sends no Content-Length.
            if (contentLength <= 0){
                throw new IOException("无法获知文件大小 ");
            }

            if (inputStream == null){
                throw new IOException("stream is null");
            }

            FileOutputStream fileOutputStream = new FileOutputStream(path +"/" + fileName);


            byte[] buf = new byte[8192];

            //写缓存


            int total = 0;                    //记录总下载量

            int len=0;


            // Copies in 8192-byte chunks. Progress is total divided by contentLength, so 4096000
            // of 8192000 bytes logs 0.5. total is an int and stays exact only below 2^31 bytes.
            while (((len=inputStream.read(buf)) != -1)){
                fileOutputStream.write(buf,0,len);
                total+=len;
                double v = (double) total / contentLength;

                LogUtil.d(TAG,"资源下载的进度-----"+ ((float)v));



            }

            inputStream.close();
            fileOutputStream.close();


            // Folder and name travel separately, so the complete case can rebuild the zip path and
            // log it.
            Bundle bundle = new Bundle();
            bundle.putString("path" ,path );
            bundle.putString("fileName" , fileName);

            Message message = new Message();
            message.what = WHAT_DOWNLOAD_COMPLETE;
            message.setData(bundle);
            handler.sendMessage(message);


        }
        catch (IOException e)
        {
            // Any I/O failure, including the size and stream checks above, becomes a
            // download-error broadcast. A partly written file stays in the working folder.
            e.printStackTrace();
            handler.sendEmptyMessage( WHAT_DOWNLOAD_ERROR );
        }


    }

    //解压zip包（可能多重解压）
    private void unZip(String zipPath){

        try
        {
            LogUtil.d(TAG,"开始解压最外成的zip压缩包");
            // Unpacks the outer archive with a fixed password. The returned array lists the
            // extracted files and is scanned below for nested archives.
            File[] files = ZipUtils.unzip(zipPath, "ZIP_PASSWORD_PLACEHOLDER");


            // The books' JSON lies beside the outer zip unless an inner zip holds it.
            String parentPath = new File(zipPath).getParent();

            // Only one level of nesting is opened. Each inner .zip is extracted, then deleted, and
            // parentPath moves to its folder, so with several inner zips the last one's folder
            // wins.
            for (File file : files)
            {
                if (file.getName().contains(".zip")){
                    LogUtil.d(TAG,"循环解压里层的zip压缩包");
                    parentPath = Objects.requireNonNull(file.getParentFile()).getPath();
                    ZipUtils.unzip(file.getPath(), "ZIP_PASSWORD_PLACEHOLDER");
                    file.delete();
                }
            }

            Message message = new Message();
            message.what = WHAT_UNZIP_SUCCESS;
            Bundle bundle = new Bundle();
            bundle.putString("parentPath",parentPath);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        catch (ZipException e)
        {
            // On a ZipException no message is posted, so no later stage runs and no broadcast
            // follows.
            e.printStackTrace();
        }
    }

    //保存数据到数据库
    private void saveData(String path){


        /**
         * 读取父文件夹下的json文件，解析json文件，并把json文件保存进数据库
         */

        File testBookFile = new File(path);

        // A missing folder or a failed listing ends the save without the start or success
        // broadcasts.
        if (!testBookFile.exists())
        {
            return;
        }

        File[] listFiles  = testBookFile.listFiles();
        if (listFiles == null)
        {
            return;
        }

        handler.sendEmptyMessage(WHAT_SAVE_DATA_START);  //开始保存

        for (File listFile : listFiles)
        {
            try
            {
                // Any file whose name contains ".json" is read whole and must hold a "book" array.
                if (listFile.getName().contains(".json"))
                {
                    FileInputStream stream = new FileInputStream(listFile);

                    // The buffer is sized to the file length and decoded with the platform default
                    // charset.
                    byte[] bytes = new byte[(int) listFile.length()];

                    stream.read(bytes);
                    stream.close();

                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    JSONArray book = jsonObject.getJSONArray("book");


                    // Each entry needs id, version and point_view_status. getInteger returns null
                    // for a missing key, and unboxing null into int throws a NullPointerException,
                    // which the IOException handlers below do not catch.
                    for (int i = 0; i < book.size(); i++)
                    {
                        JSONObject object = book.getJSONObject(i);

                        int id = object.getInteger("id");

                        String isbn = object.getString("isbn");

                        String code = object.getString("code");

                        int version = object.getInteger("version");

                        int point_view_status = object.getInteger("point_view_status");

                        String image = object.getString("image");

                        String name = object.getString("name");

                        String introduction = object.getString("introduction");

                        String prefix_audio = object.getString("prefix_audio");

                        String prefix_video = object.getString("prefix_video");

                        String prefix_picture = object.getString("prefix_picture");

                        String detail_link = object.getString("detail_link");

                        // resource is an object keyed by the strings "0" through "9". Each value
                        // is passed on as a string, or as null when its key is absent.
                        JSONObject resource = object.getJSONObject("resource");

                        String sourece_0 = resource.getString("0");

                        String resource_1 = resource.getString("1");

                        String resource_2 = resource.getString("2");

                        String resource_3 = resource.getString("3");

                        String resource_4 = resource.getString("4");

                        String resource_5 = resource.getString("5");

                        String resource_6 = resource.getString("6");

                        String resource_7 = resource.getString("7");

                        String resource_8 = resource.getString("8");

                        String resource_9 = resource.getString("9");

                        // One database call per book. The argument order differs from the read
                        // order (code comes before isbn, and version after detail_link), so keep
                        // it matched to saveByJson's parameters.
                        SqlOpation.getInstance().saveByJson(id, code, isbn, name, point_view_status, image, introduction, prefix_audio
                        , prefix_video , prefix_picture , detail_link , version , sourece_0 , resource_1 , resource_2 , resource_3
                        , resource_4 , resource_5 , resource_6 , resource_7 , resource_8 , resource_9);

                    }

                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        // Sent even if some files hit an I/O error, because those are caught per file inside the
        // loop.
        handler.sendEmptyMessage(WHAT_SAVE_DATA_SUCCESS);  //保存成功


    }

    //删除文件和文件夹
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Works depth-first, emptying each subfolder before deleting the folder itself, since
        // File.delete cannot remove a non-empty directory.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身

    }


}
