/*
 * Splash screen that gives the device a one-time random id, logs it in once, then counts down five
 * seconds before opening ReadActivity. On the first launch, initView stores an MD5 of a dashless
 * random UUID under "uId". initData sends that id to the login call unless an earlier answer has
 * already set "isUser" false. Whether the login is answered, fails or is skipped, the tap-to-skip
 * area is armed and the countdown starts. A Timer thread posts one message a second to the
 * handler, which updates the shown number and finally opens ReadActivity; onPause and onResume
 * stop and restart that timer while TIME keeps its value.
 */
package com.selbeTix.cloudRead;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.ReadActivity;
import com.selbeTix.cloudRead.utils.LogcatHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MainActivity extends BaseActivity {
    /**
     * Read from the "isU" key in initView; it is true only until the first launch has stored an
     * id.
     */
    private boolean isUUID = true;
    private String uuID;

    private boolean isUser = true;

    private TextView skipNum;

    private RelativeLayout toHome;

    /**
     * Seconds left to show, counted down by the handler and kept across pause and resume, so a
     * restarted timer continues from where it was rather than from 5.
     */
    private int TIME = 5;
    /**
     * Created here so the first startCountdown has a timer to schedule on; onPause cancels and
     * nulls it, and onResume replaces it.
     */
    private Timer timer = new Timer();
    /**
     * Null until startCountdown first runs, which tells onResume whether a countdown had begun.
     */
    TimerTask taskRead;

    @Override
    protected int bindPadLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // 此处初始化view
        toHome = findViewById(R.id.to_home);
        skipNum = findViewById(R.id.skipNum_view);
        isUUID = Hawk.get("isU", true);
        if (isUUID) {
            uuID = String.valueOf(UUID.randomUUID());
            // A UUID string has 36 characters; dropping its four hyphens leaves 32 hex digits,
            // which md5 then hashes before storing.
            uuID = uuID.replaceAll("-", "");
            //转为MD5加密存储
            Hawk.put("uId", md5(uuID));
            // Set after the id is stored so later launches keep the same "uId" instead of making a
            // new one.
            Hawk.put("isU", false);
        }
        // Logcat capture starts at once when both storage permissions are held, otherwise only
        // after the user answers the permission dialog.
        MainActivityPermissionsDispatcher.startLogcatWithPermissionCheck(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 此处初始化数据
        String userId = Hawk.get("uId");
        // Login runs only until an answer with a user id has been handled once; later launches skip
        // the network call.
        isUser = Hawk.get("isUser", true);
        if (isUser) {
            //创建用户
            HttpsApiClient_yundu.getInstance().yd_user_login(userId, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest request, Exception e) {
                    // Without an answer the countdown still runs; the login is tried again at the
                    // next launch.
                    runOnUiThread(() -> {
                        gotoHome();
                        startCountdown();
                    });
                }

                @Override
                public void onResponse(ApiRequest request, ApiResponse response) {
                    String result = HttpByteToString.getResultString(response);
                    LoginBean loginBean;
                    try {
                        // A malformed body is handled as a failed request, so the countdown still
                        // starts.
                        loginBean = new Gson().fromJson(result, LoginBean.class);
                    } catch (JsonParseException e) {
                        onFailure(request, e);
                        return;
                    }
                    // An error answer ("" for any code but 200) holds no user id: as no answer.
                    if (loginBean == null || TextUtils.isEmpty(loginBean.getUser_id())) {
                        onFailure(request, null);
                        return;
                    }
                    runOnUiThread(() -> {
                    // The id from the answer is kept under "userId", a key separate from the
                    // locally generated "uId".
                    Hawk.put("userId", loginBean.getUser_id());
                    Hawk.put("isUser", false);
                    gotoHome();
                        startCountdown();
                    });
                }
            });
        } else {
            gotoHome();
            startCountdown();
        }
    }

    @Override
    protected void initEvent() {
        // 此处设置事件监听
    }

    // 每秒触发一次倒计时
    private void startCountdown() {
        taskRead = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread, so it only posts a message; the handler does the
                    // view work on the main thread where it was created.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First tick fires immediately, then every 1000 ms, so the display shows 5,4,3,2,1 and the
        // sixth tick opens ReadActivity. While paused there is no timer: onResume schedules it.
        if (timer != null) {
            timer.schedule(taskRead, 0, 1000);
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Once TIME reaches 0 every further tick hits the else branch; ReadActivity is
                    // started only by the first, before the activity is finishing.
                    if (TIME > 0) {
                        // With TIME at 5 the first tick shows "5" and leaves 4; the tick after the
                        // one that shows "1" finds 0 and opens ReadActivity.
                        skipNum.setText(TIME + "");
                        TIME--;
                    } else if (!isFinishing()) {
                        Intent intent = new Intent(MainActivity.this, ReadActivity.class);
                        startActivity(intent);
                        finish();
                        skipNum.setText("0");
                    }
                    break;
                default:
                    TIME = 5;
                    break;
            }
        }
    };

    private void gotoHome() {
        // The area only becomes clickable once the login step is done; the isFinishing check keeps
        // a tap from starting ReadActivity again after the countdown or an earlier tap has
        // finished the activity.
        toHome.setOnClickListener(view -> {
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent(MainActivity.this, ReadActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void netConnected() {
        // 此处添加网络连接成功后的操作
    }

    @Override
    protected void netDisconnected() {
        // 此处添加网络断开后的操作
    }

    /*
     * 利用MD5进行加密
     * @param str  待加密的字符串
     * @return  加密后的字符串
     */
    public static String md5(String str) {
        // Null or empty input yields "" rather than a hash.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255; a value below 16 gives one digit, so
                // byte 0x0a becomes "a" and is padded to "0a", which keeps the 16-byte digest at
                // 32 hex digits.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }

            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when no MD5 implementation is available, so callers get "" in that case
        // too.
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled; nulling it keeps a second onPause from
            // cancelling again, and onResume makes a new one.
            timer = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown that onPause stopped goes on from where it was.
        if (timer == null) {
            // A fresh Timer is made even if no countdown has begun, so a later first
            // startCountdown still has a timer to use.
            timer = new Timer();
            if (taskRead != null) {
                startCountdown();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void startLogcat() {
        LogcatHelper.getInstance(AppApplication.getGlobalContext()).start();
    }

    void writeDenied() {
        Toast.makeText(this, "开启SD卡读写权限，方便采集App运行状态", Toast.LENGTH_SHORT).show();
    }

    void neverAsk() {
        Toast.makeText(this, "开启SD卡读写权限，方便采集App运行状态", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on, so logcat starts on a grant or a toast explains the need on a
        // denial.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
