// Stand-in for Umeng share's ShareAction. WeChat, the program that would take the share, is not
// part of this build, so share() reports onStart and then onError (on the main looper) with the reason.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
        UMShareAPI.get(activity);
    }

    public ShareAction withMedia(UMImage media) { this.media = media; return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        final UMShareListener l = listener;
        if (l == null) return;
        final SHARE_MEDIA target = platform;
        l.onStart(target);
        String reason = UMShareAPI.get(activity).isInstall(activity, target)
                ? "sharing to " + target + " needs the WeChat client, which this build cannot hand over to"
                : "WeChat (" + UMShareAPI.WECHAT_PACKAGE + ") is not installed, cannot share to " + target;
        final Throwable error = new IllegalStateException(reason);
        new Handler(Looper.getMainLooper()).post(() -> l.onError(target, error));
    }
}
