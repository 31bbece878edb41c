// Stand-in for Umeng share's UmengText: the log messages its cache helpers use.
package com.umeng.socialize.utils;

public class UmengText {
    public static class CACHE {
        public static final String SD_NOT_FOUNT = "no external storage, caching in the app's own directory";
    }

    public static class IMAGE {
        public static final String READ_IMAGE_ERROR = "reading the image file failed";
        public static final String CLOSE = "closing the image streams failed";
    }
}
