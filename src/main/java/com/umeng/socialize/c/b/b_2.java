/*
 * Supplies files for cached images. A shared instance picks a cache directory, b() creates a fresh
 * empty .jpg file in it named from the current time, and a(File) reads a file fully into a byte
 * array.
 */
package com.umeng.socialize.c.b;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class b_2 {

    /**
     * The app cache directory, resolved once in the constructor; it stays empty if resolving
     * throws IOException, and the fallback in c() checks for that.
     */
    private String a = "";
    private static b_2 b = new b_2();

    private b_2() {
        try {
            a = ContextUtil.getContext().getCacheDir().getCanonicalPath();
        } catch (IOException e) {
            SLog.error(e);
        }
    }

    /**
     * @功能描述 : 获取manager实例
     */
    public static b_2 a() {
        b_2 shareInstance = b;
        // The null branch builds an instance without storing it, so each such call would get a new
        // one.
        if (shareInstance == null) {
            shareInstance = new b_2();
        }
        return shareInstance;
    }

    /**
     * @功能描述 : 创建图片文件
     */
    public File b() throws IOException {

        File destFile = new File(c(), d());
        // d() names files by the current millisecond, so a second call within the same millisecond
        // yields the same name; deleting any existing file first leaves an empty new file either
        // way.
        if (destFile.exists()) {
            destFile.delete();
        }
        destFile.createNewFile();
        return destFile;
    }

    /**
     * 是否有SD卡，如果有就存储到SD卡上
     *
     * @功能描述 : 获取存储图片文件的父目录
     */
    public File c() throws IOException {

        String path = "";
        // On Android 10 and above, the app-specific external files directory is used. Below that,
        // the order is external storage first, then the cache directory a, then
        // DefaultClass.getString().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = ContextUtil.getContext().getExternalFilesDir(null).getPath();
        } else {
            if (Environment.getExternalStorageDirectory() != null
                    && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                path = Environment.getExternalStorageDirectory().getCanonicalPath();
            } else if (!TextUtils.isEmpty(a)) {
                path = a;
                SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
            } else {
                path = DefaultClass.getString();
                SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
            }
        }

        String storageParentDir = path + "/umeng_cache/";
        File file = new File(storageParentDir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();// 创建目录
        }
        return file;
    }

    public String d() {
        String fileName = SocializeUtils.hexdigest(String.valueOf(System.currentTimeMillis()))
                + ".jpg";
        return fileName;
    }

    public byte[] a(File file) {

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int readLen = -1;
            while ((readLen = is.read(temp)) != -1) {
                bos.write(temp, 0, readLen);
            }
            // Returns the bytes read; any Throwable while reading is logged and leads to the
            // DefaultClass.getBytes() return below.
            return bos.toByteArray();
        } catch (Throwable e) {
            SLog.error(UmengText.IMAGE.READ_IMAGE_ERROR, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                SLog.error(UmengText.IMAGE.CLOSE, e);
            }
        }
        return DefaultClass.getBytes();
    }
}
