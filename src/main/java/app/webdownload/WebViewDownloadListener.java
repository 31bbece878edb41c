/*
 * Handles a WebView download by queueing the url with the system DownloadManager, unless a
 * non-failed entry for the same url is already queued. That work sits in a try that turns any
 * Throwable into a null result. When the url is empty or the block throws, a non-null url is
 * handed to an ACTION_VIEW intent instead, and a completed pass shows a toast read from a string
 * resource.
 */
package app.webdownload;

import com.amap.api.mapcore.util.ToastUtils;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import util.ResourceUtils;
import com.amap.api.mapcore.util.PlatformHelpers;
import com.galvovik.weather.module.web.WebViewActivity;
import com.dordenia.common.utils.Utils;

public final class WebViewDownloadListener implements DownloadListener {

    public final WebViewActivity activity;

    public WebViewDownloadListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = activity;
        // Stays false unless the block below completes, and chooses between the success toast and
        // the view-intent fallback.
        boolean z = false;
        if (url != null && url.length() != 0) {
            Boolean result;
            try {
                // When this is null, the queue check and the enqueue below are both skipped.
                DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
                boolean alreadyQueued = false;
                if (downloadManager != null && url.length() != 0) {
                    // An unfiltered query returns every row, so the loop scans them one by one;
                    // matching is exact string equality, so the same file under a different query
                    // string counts as new.
                    Cursor cursor = downloadManager.query(new DownloadManager.Query());
                    if (cursor != null) {
                        // Skip the download if the same url is already in the queue and has not failed
                        while (cursor.moveToNext()) {
                            String uri = cursor.getString(cursor.getColumnIndex("uri"));
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            if (Intrinsics.areEqual(url, uri) && status != 16) {
                                alreadyQueued = true;
                                break;
                            }
                        }
                    }
                    // Runs after the loop, whether it broke early or ran out of rows.
                    PlatformHelpers.closeQuietly(cursor);
                }
                if (alreadyQueued) {
                    ToastUtils.show("\u5df2\u52a0\u5165\u4e0b\u8f7d\u961f\u5217");
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    String fileName;
                    if (url == null || url.length() == 0) {
                        fileName = String.valueOf(System.currentTimeMillis());
                    } else {
                        // For "a/b/c.apk" lastIndexOf gives 3, so the name is "c.apk"; a url with
                        // no "/" gives index 0 and keeps its full text.
                        try {
                            // The name is the text after the last "/". If substring throws, the
                            // current time in milliseconds is used.
                            fileName = url.substring(url.lastIndexOf("/") + 1);
                        } catch (Exception e) {
                            fileName = String.valueOf(System.currentTimeMillis());
                        }
                    }
                    // Only the derived name varies; every file goes to the shared Downloads
                    // directory.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(1);
                    // For urls ending with ".apk", the package-archive type replaces whatever
                    // mimetype the page reported.
                    if (url.endsWith(".apk")) {
                        request.setMimeType("application/vnd.android.package-archive");
                    } else if (mimetype != null) {
                        request.setMimeType(mimetype);
                    }
                    if (downloadManager != null) {
                        downloadManager.enqueue(request);
                    }
                }
                // Set on both the enqueue and the already-queued paths, so either counts as
                // success for the toast below.
                result = Boolean.TRUE;
            } catch (Throwable e) {
                AppLog.errorThrowable("Utils.runSafety", e);
                result = null;
            }
            if (result != null) {
                z = result;
            }
        }
        if (z) {
            ToastUtils.show(ResourceUtils.getString(2131689518));
        } else if (url != null) {
            // Any Throwable from parsing or starting the view intent is caught and logged under
            // the same tag, so nothing from the fallback propagates.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                Utils.startActivity(context, intent);
            } catch (Throwable e) {
                AppLog.errorThrowable("Utils.runSafety", e);
            }
        }
    }
}
