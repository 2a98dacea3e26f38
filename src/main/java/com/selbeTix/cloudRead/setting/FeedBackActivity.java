/*
 * Collects a feedback message, a phone number or email, and up to five gallery pictures, then
 * sends them with the current user id. The picked pictures live in mData, which both the
 * horizontal preview list and commitData read. Each picture is read from its compressed file,
 * re-encoded as JPEG and sent as Base64 text in one of five fixed slots. The answer is parsed on
 * the main thread, and a success clears the form, the pictures and the picker's cache files. The
 * wait dialog is shown before encoding and hidden after every answer or failure.
 */
package com.selbeTix.cloudRead.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.setting.adapter.FeedPicAdapter;
import com.selbeTix.cloudRead.setting.bean.FeedBackBean;
import com.selbeTix.cloudRead.utils.GlideEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class FeedBackActivity extends BaseActivity {

    private ImageView feedIvBack, feedCommit;
    private ImageView addPic;
    private RecyclerView picList;
    /**
     * Holds the pictures in pick order. Each gallery result replaces the whole list rather than
     * appending to it, so a second pick drops the first selection.
     */
    private List<LocalMedia> mData = new ArrayList<>();
    private FeedPicAdapter picAdapter;
    private EditText contentsData, emailData, phoneData;
    private String contents;
    private String emailNum;
    private String phoneNum;


    @Override
    protected int bindPadLayout() {
        // On tablets, density is rescaled so the screen height maps to 640 dp before the pad
        // layout id is returned.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return false;
            }

            @Override
            public float getSizeInDp() {
                return 640;
            }

        });
        return R.layout.pad_activity_feedback;
    }

    @Override
    protected int bindPhoneLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the form below the status bar.
        ViewGroup mViewGroup = getWindow().getDecorView().findViewById(R.id.feedback_view);
        if (mViewGroup != null) {
            mViewGroup.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        feedIvBack = findViewById(R.id.feed_iv_back);
        addPic = findViewById(R.id.add_pic);
        picList = findViewById(R.id.pic_list);
        feedCommit = findViewById(R.id.feed_commit);
        contentsData = findViewById(R.id.feed_contents);
        phoneData = findViewById(R.id.phone_num);
        emailData = findViewById(R.id.email_num);
    }

    @Override
    protected void initEvent() {
        feedIvBack.setOnClickListener(view -> {
            onBackPressed();
        });
        addPic.setOnClickListener(view -> {
            openPhoto();
        });
        // Content is required, and at least one of the phone and email fields must be filled in.
        feedCommit.setOnClickListener(view -> {
            // The text is not trimmed, so whitespace-only content counts as filled.
            if (contentsData.getText().toString().equals("")) {
                Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            } else if (phoneData.getText().toString().equals("") && emailData.getText().toString().equals("")) {
                Toast.makeText(this, "请填写手机号或邮箱", Toast.LENGTH_SHORT).show();
            } else {
                commitData();
            }
        });
    }

    private void commitData() {
        // The dialog appears first because the pictures are then decoded and encoded here on the
        // main thread, which can take a while for several images.
        showWaitDialog();
        contents = contentsData.getText().toString();
        phoneNum = phoneData.getText().toString();
        emailNum = emailData.getText().toString();
        String pic1 = "";
        String pic2 = "";
        String pic3 = "";
        String pic4 = "";
        String pic5 = "";
        // Slots fill in order. With three pictures, pic1 to pic3 carry data and pic4 and pic5 stay
        // empty strings. A compressed file that fails to decode makes its slot null instead of
        // empty.
        if (mData.size() >= 1) {
            pic1 = bitmapToBase64(BitmapFactory.decodeFile(new File(mData.get(0).getCompressPath()).getPath()));

        }
        if (mData.size() >= 2) {
            pic2 = bitmapToBase64(BitmapFactory.decodeFile(new File(mData.get(1).getCompressPath()).getPath()));

        }
        if (mData.size() >= 3) {
            pic3 = bitmapToBase64(BitmapFactory.decodeFile(new File(mData.get(2).getCompressPath()).getPath()));

        }
        if (mData.size() >= 4) {
            pic4 = bitmapToBase64(BitmapFactory.decodeFile(new File(mData.get(3).getCompressPath()).getPath()));

        }
        if (mData.size() >= 5) {
            pic5 = bitmapToBase64(BitmapFactory.decodeFile(new File(mData.get(4).getCompressPath()).getPath()));
        }
        // The answer arrives later through the callback, so nothing after this call depends on the
        // result.
        HttpsApiClient_yundu.getInstance().yd_other_feedback(CommonConstant.USER_ID, phoneNum, emailNum, contents, pic1, pic2, pic3, pic4, pic5, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                Log.d("feedbakda007", "apiRequest: ---" + e);
                hideWaitDialog();
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String result = HttpByteToString.getResultString(apiResponse);
                Log.d("feedbakda007", "onResponse: ---"+result);
                Gson gson = new Gson();
                // Parsing and UI updates happen on the main thread. An empty or unexpected answer
                // counts as a failure.
                runOnUiThread(() -> {
                    FeedBackBean bean = null;
                    try {
                        bean = gson.fromJson(result,FeedBackBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Only status text "200" counts as success. On any other answer, including
                    // unparseable text, the form and pictures stay as entered so the user can
                    // resend.
                    if (bean != null && "200".equals(bean.getStatus())) {
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Removes the picker's cached compressed files, which the sent pictures
                        // were read from.
                        PictureFileUtils.deleteAllCacheDirFile(FeedBackActivity.this);
                        contentsData.setText("");
                        phoneData.setText("");
                        emailData.setText("");
                        mData.clear();
                        // mData is cleared in place and passed again, so the adapter redraws with
                        // an empty list.
                        picAdapter.setData(mData);
                    }
                    hideWaitDialog();
                });
            }
        });
    }

    @Override
    protected void netConnected() {

    }

    @Override
    protected void netDisconnected() {

    }

    public void openPhoto() {
        // Allows at most five pictures, which matches the five slots in commitData. Compression at
        // quality 50 gives each entry the compress path that commitData reads.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //选择类型
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(5)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .freeStyleCropEnabled(true)
                .compress(true)
                .compressQuality(50)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(5)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The adapter starts with the empty mData, and later picks pass their new list through
        // setData.
        picAdapter = new FeedPicAdapter(FeedBackActivity.this, mData);
        picList.setLayoutManager(new LinearLayoutManager(FeedBackActivity.this,
                LinearLayoutManager.HORIZONTAL, false));
        picList.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                mData = PictureSelector.obtainMultipleResult(data);
                picAdapter.setData(mData);
            } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
                PictureSelector.obtainMultipleResult(data);
            }
        }
    }

    /**
     * Returns null for a null bitmap or a write failure. Quality 100 re-encodes an already
     * compressed picture at full quality, so the text can be larger than the file. Base64.DEFAULT
     * also wraps lines every 76 characters.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // works on the next line.
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
