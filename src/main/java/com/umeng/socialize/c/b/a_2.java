/*
 * Chooses a cache directory on external storage, or under the data directory when no external path
 * is reported, stores it in c_2.d, creates it, and then clears it. Every file in it is deleted
 * when any file has content or when free external space is below 40 MB.
 */
package com.umeng.socialize.c.b;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class a_2 {

    /**
     * 初始化文件存储路径
     */
    public static void a() {

        boolean isSDCardFounded = Environment.getExternalStorageDirectory() != null
                && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath());

        String path = null;
        if (isSDCardFounded) {
            path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "umeng_cache" + File.separator;
        } else {
            path = Environment.getDataDirectory().getPath()
                    + File.separator + "umeng_cache" + File.separator;
        }
        c_2.d = path;
        File parent = new File(c_2.d);
        if (!parent.exists()) {
            // mkdir creates only the last directory level; if the parent is missing the call
            // fails, and the cleanup below then finds no files and returns.
            parent.mkdir();
        }

        try {
            a(c_2.d);
        } catch (Exception e) {
            SLog.error(e);
        }
    }

    public static void b() {
        a();
    }

    private static int c() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        double sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        // Free bytes divided by 1,048,576 gives whole megabytes: for example, 20,000 blocks of
        // 4,096 bytes is 81,920,000 bytes, or 78 MB.
        return (int) (sdAvailSize / (1024 * 1024));
    }

    /**
     * 遍历所有文件，只要文件有内容或SD卡可用空间不足40MB就清除全部文件(只适合缓存没有唯一性的文件，也即是所有内容都一样，而且
     * 是可以随时删除)
     */
    private static void a(String path) {

        File file = new File(path);
        File[] subFile = file.listFiles();
        if (subFile == null || subFile.length == 0) {
            return;
        }

        int totalSize = 0;
        for (int i = 0; i < subFile.length; i++) {
            totalSize += subFile[i].length();
        }

        // The files are kept only when together they hold no bytes and at least 40 MB is free; for
        // example, one 10-byte file, or empty files with 30 MB free, leads to every file being
        // deleted.
        if (totalSize <= 0 && 40 <= c()) {
            return;
        }
        // delete all files, oldest modified first
        int filesNum = subFile.length;
        // Sorts by last-modified time, oldest first, so deletion proceeds from oldest to newest.
        Arrays.sort(subFile, new a_3());
        for (int i = 0; i < filesNum; i++) {
            subFile[i].delete();
        }
    }

    public static class a_3 implements Comparator {

        private a_3() {
        }

        public int a(File f1, File f2) {
            if ((f1.lastModified() > f2.lastModified())) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return a((File) obj1, (File) obj2);
        }

    }

}
