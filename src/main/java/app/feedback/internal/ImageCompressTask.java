/*
 * Shrinks a selected feedback image into a file on disk and emits that file. subscribe reads the
 * image through the view's content resolver twice: once for its bounds only, then as a subsampled
 * decode. It draws the result onto a bitmap whose longer side is at most 800 pixels. It writes
 * that bitmap into the "propic" files subdirectory, lowering quality toward a 500 KB limit. accept
 * ignores the value it receives, clears the image URL, sets status 2 and refreshes the view's
 * pictures.
 */
package app.feedback.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.LinearLayout;

import app.core.DataManager;
import app.spacing.AppStartup;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.amap.api.mapcore.util.PlatformHelpers;
import com.zalnevan.feedback.objects.FeedbackSelectedImage;
import com.zalnevan.feedback.widget.FeedbackEditView;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.reflect.AppHelpers;

/**
 * Works as the Observable source through subscribe and as a Consumer through accept, and both read
 * the same image and view.
 */
public final class ImageCompressTask implements ObservableOnSubscribe, Consumer {

    public final FeedbackEditView editView;
    public final FeedbackSelectedImage image;

    /**
     * Both constructors set the same two fields and differ only in parameter order.
     */
    public ImageCompressTask(FeedbackSelectedImage image, FeedbackEditView editView) {
        this.image = image;
        this.editView = editView;
    }

    public ImageCompressTask(FeedbackEditView editView, FeedbackSelectedImage image) {
        this.editView = editView;
        this.image = image;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        LinearLayout linearLayout = this.editView;
        FeedbackSelectedImage feedbackSelectedImage = this.image;
        int i = FeedbackEditView.DEFAULT_VALUE;
        linearLayout = (FeedbackEditView) linearLayout;
        // Fails at once on a null view, before any stream is opened.
        Intrinsics.checkNotNull(linearLayout, "this$0");
        // Stays null unless every step below succeeds, and a null here ends in the exception
        // thrown after the block.
        File file = null;
        File file2;
        {
            Bitmap bitmap2;
            Bitmap bitmap = null;
            Bitmap bitmap3 = null;
            AppStartup startup = AppStartup.INSTANCE;
            Context context = linearLayout.getContext();
            Uri uri = feedbackSelectedImage.getUri();
            // A null context or URI skips all decoding, so the task fails with the exception
            // below.
            if (context != null) {
                if (uri != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    InputStream inputStream;
                    if (contentResolver == null) {
                        inputStream = null;
                    } else {
                        inputStream = contentResolver.openInputStream(uri);
                    }
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    // The bounds-only decode fills outWidth, outHeight and outMimeType without
                    // allocating pixels.
                    boundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.Options options = boundsOptions;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    // The first stream has been read by the bounds pass, so the full decode below
                    // opens a new stream on the same URI.
                    PlatformHelpers.closeQuietly(inputStream);
                    String outMimeType = options.outMimeType;
                    int width2 = options.outWidth;
                    int height2 = options.outHeight;
                    // Non-positive sizes mean the bounds pass failed, so the bitmap stays null and
                    // no file is written.
                    if (width2 > 0 && height2 > 0) {
                        float width3 = width2;
                        float height3 = height2;
                        // Despite its name, this is the aspect ratio, width divided by height.
                        float width = width3 / height3;
                        int wantedHeight = 800;
                        int wantedWidth = 800;
                        // fit the longer side into 800 pixels, keeping the aspect ratio
                        if (height2 > 800 || width2 > 800) {
                            // Portrait example: 1000x2000 gives a ratio of 0.5, so the width
                            // becomes 800 / 2000 * 1000 = 400 and the height stays 800.
                            if (width < 1.0f) {
                                wantedWidth = (int) (800 / height3 * width3);
                            } else if (width > 1.0f) {
                                // Landscape example: 3000x1500 gives a height of 800 / 3000 * 1500
                                // = 400 and a width of 800.
                                wantedHeight = (int) (800 / width3 * height3);
                            } else {
                                wantedHeight = 800;
                            }
                        } else {
                            // Images already within 800x800 keep their own size and are never
                            // scaled up.
                            wantedWidth = width2;
                            wantedHeight = height2;
                        }
                        ContentResolver contentResolver2 = context.getContentResolver();
                        InputStream readImageStream2;
                        if (contentResolver2 == null) {
                            readImageStream2 = null;
                        } else {
                            readImageStream2 = contentResolver2.openInputStream(uri);
                        }
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        if (height2 <= wantedHeight && width2 <= wantedWidth) {
                            options2.inSampleSize = 1;
                        } else {
                            // Example: 4000x3000 targets 800x600, so both estimates are round(5.0)
                            // = 5. Decoding at 1/5 gives 800x600, and the loop below leaves the
                            // size unchanged.
                            int sampleSizeForHeight = Math.round(height3 / wantedHeight);
                            int sampleSizeForWidth = Math.round(width3 / wantedWidth);
                            // Keeps the smaller of the two estimates, so the decode is at least as
                            // large as the target on one side.
                            if (sampleSizeForHeight >= sampleSizeForWidth) {
                                sampleSizeForHeight = sampleSizeForWidth;
                            }
                            // grow the sample size until the decoded pixels are at most twice the target area
                            while ((width3 * height3) / (sampleSizeForHeight * sampleSizeForHeight) > ((wantedWidth * wantedHeight) * 2)) {
                                sampleSizeForHeight++;
                            }
                            options2.inSampleSize = sampleSizeForHeight;
                        }
                        options2.inJustDecodeBounds = false;
                        options2.inPurgeable = true;
                        options2.inInputShareable = true;
                        // Gives the decoder a 16 KB scratch buffer.
                        options2.inTempStorage = new byte[16 * 1024];
                        try {
                            // Catching Throwable also covers OutOfMemoryError on large images; any
                            // failure leaves the decoded bitmap null.
                            bitmap2 = BitmapFactory.decodeStream(readImageStream2, null, options2);
                        } catch (Throwable e) {
                            if (DataManager.isDebug) {
                                e.printStackTrace();
                            }
                            bitmap2 = null;
                        }
                        PlatformHelpers.closeQuietly(readImageStream2);
                        try {
                            // The output canvas has exactly the target size. If allocation fails,
                            // bitmap3 stays null and no file is produced.
                            bitmap3 = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
                        } catch (Throwable e) {
                            if (DataManager.isDebug) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap2 != null && bitmap3 != null) {
                            // With a sample size set, outWidth and outHeight hold the decoded
                            // (subsampled) size. These factors stretch that size onto the target,
                            // for example 1.0 for an 800x600 decode into 800x600.
                            float xScale = (float) wantedWidth / options2.outWidth;
                            float yScale = (float) wantedHeight / options2.outHeight;
                            float centerX = wantedWidth / 2.0F;
                            float centerY = wantedHeight / 2.0F;
                            Matrix toDrawMat = new Matrix();
                            toDrawMat.setScale(xScale, yScale, centerX, centerY);
                            Canvas canvas = new Canvas(bitmap3);
                            canvas.setMatrix(toDrawMat);
                            // The bitmap is drawn centred, and the matrix scales it about the
                            // centre so it fills the target. Flag 2 is Paint.FILTER_BITMAP_FLAG,
                            // which smooths scaled pixels.
                            canvas.drawBitmap(bitmap2, centerX - (bitmap2.getWidth() / 2), centerY - (bitmap2.getHeight() / 2), new Paint(2));
                            // Only the intermediate decode is recycled here; the output bitmap is
                            // recycled after it has been written.
                            bitmap2.recycle();
                        } else {
                            bitmap3 = null;
                        }
                        bitmap = bitmap3;
                    }
                    if (bitmap != null) {
                        File resDir = AppHelpers.getFilesSubdir(context, "propic");
                        if (resDir == null) {
                            file2 = null;
                        } else {
                            // Advances a shared static counter by 9 on each call, so successive
                            // calls in one process get different file names.
                            AppStartup.launchTimeMillis += 9L;
                            String fileName = String.valueOf(AppStartup.launchTimeMillis);
                            // Only JPEG and PNG get an extension; any other MIME type gives a file
                            // name with no extension.
                            if (outMimeType != null && Intrinsics.areEqual(outMimeType, "image/jpeg")) {
                                fileName = Intrinsics.stringPlus(fileName, ".jpg");
                            }
                            if (outMimeType != null && Intrinsics.areEqual(outMimeType, "image/png")) {
                                fileName = Intrinsics.stringPlus(fileName, ".png");
                            }
                            file2 = new File(resDir, fileName);
                            // An existing file of the same name is reused. A createNewFile failure
                            // is only logged, because FileOutputStream creates the file anyway.
                            if (!file2.exists()) {
                                try {
                                    file2.createNewFile();
                                } catch (Throwable e) {
                                    if (DataManager.isDebug) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        file = file2;
                    }
                    if (file != null) {
                        // Anything other than PNG, including unknown types, is encoded as JPEG.
                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        if (outMimeType != null && Intrinsics.areEqual(outMimeType, "image/jpeg")) {
                            compressFormat = Bitmap.CompressFormat.JPEG;
                        }
                        if (outMimeType != null && Intrinsics.areEqual(outMimeType, "image/png")) {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        }
                        FileOutputStream outputStream = null;
                        ByteArrayOutputStream byteStream = null;
                        try {
                            outputStream = new FileOutputStream(file);
                            byteStream = new ByteArrayOutputStream();
                            int limit = 500 * 1024;
                            int quality = 95;
                            bitmap.compress(compressFormat, quality, byteStream);
                            // lower the quality step by step until the data fits the size limit
                            while (byteStream.size() > limit && quality > 15) {
                                quality -= 10;
                                byteStream.reset();
                                bitmap.compress(compressFormat, quality, byteStream);
                            }
                            // Only the last attempt reaches the file.
                            byteStream.writeTo(outputStream);
                        } catch (Exception e) {
                            // Write errors are only printed, and the file is still emitted
                            // afterwards, possibly empty or partial.
                            e.printStackTrace();
                        } finally {
                            PlatformHelpers.closeQuietly(byteStream);
                            PlatformHelpers.closeQuietly(outputStream);
                        }
                        bitmap.recycle();
                    }
                }
            }
            if (file == null) {
                Exception exception = new Exception("compress picture failed, get file is null");
                // A throw from subscribe reaches subscribers as an onError instead of a value.
                throw exception;
            }
            // A successful run emits exactly one file, then completes.
            emitter.onNext(file);
            emitter.onComplete();
            return;
        }
    }

    @Override
    public void accept(Object object) {
        FeedbackSelectedImage feedbackSelectedImage = this.image;
        FeedbackEditView feedbackEditView = this.editView;
        int i = FeedbackEditView.DEFAULT_VALUE;
        Intrinsics.checkNotNull(feedbackEditView, "this$0");
        feedbackSelectedImage.setImageUrl(null);
        feedbackSelectedImage.setStatus(2);
        feedbackEditView.refreshPictures();
    }

}
