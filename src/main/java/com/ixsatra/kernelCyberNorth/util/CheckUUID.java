/*
 * Keeps a persistent identifier under "uuid" in SharedUtils. checkUUID creates one only when it is
 * missing: a random UUID with its dashes removed, hashed to lowercase MD5 hex. It also exposes a
 * cache path under external storage.
 */
package com.ixsatra.kernelCyberNorth.util;

import android.os.Environment;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class CheckUUID {
    // 注意：安卓Q不可以再使用该路径保存文件：/storage/emulated/0/
    public static final String uuidPath = Environment.getExternalStorageDirectory().getPath() + "/KernelCyberNorthCache";

    //对uuid是否存才。不存在，并且创建新的uuid
    public static void checkUUID() {
        String uuid = SharedUtils.mInstance().getString("uuid", "");
        if (TextUtils.isEmpty(uuid) || "".equals(uuid)) {
            createUUID();
        }
    }

    private static void createUUID() {
        // The dashless random UUID is 32 hex characters, and the digest below is also 32 hex
        // characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        uuid = md5(uuid);
        SharedUtils.mInstance().saveString("uuid", uuid);
    }

    private static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps the signed byte to 0 to 255. For example, -1 becomes "ff"
                // and 10 becomes "a", which is padded to "0a".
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
        // If MD5 is unavailable, "" is saved, and the next checkUUID call tries again.
        return "";
    }
}
