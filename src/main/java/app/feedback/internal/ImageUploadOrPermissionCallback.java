/*
 * Implements two unrelated Consumer callbacks, chosen by the branch value. Branch 0 takes the
 * compressed image file, records its path on the image and uploads it as a multipart "image" part.
 * The upload result is handled by FeedbackImageUploadCallback on the main scheduler. Every other
 * branch treats the received value as a PermissionResult and reports it to onGranted, onRationale
 * or onDenied.
 */
package app.feedback.internal;

import app.feedback2.FeedbackApi;
import app.permission.PermissionCallback;
import app.scheduler.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;

import com.zalnevan.feedback.objects.FeedbackSelectedImage;
import com.zalnevan.feedback.widget.FeedbackEditView;

import io.reactivex.functions.Consumer;

import java.io.File;

import permissions.PermissionResult;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ImageUploadOrPermissionCallback implements Consumer {
    /**
     * The arguments are stored untyped; their types must match the chosen branch, or accept fails
     * with a ClassCastException.
     */
    public ImageUploadOrPermissionCallback(Object a1, Object a2, int i3) {
        {
            this.branch = i3;
            this.first = a1;
            this.second = a2;
        }
    }

    public final int branch;


    /**
     * In branch 0 this is the selected image; otherwise it is the permission callback.
     */
    public final Object first;


    /**
     * In branch 0 this is the edit view; otherwise it is the requested permission names.
     */
    public final Object second;


    @Override
    public final void accept(Object object) {
        switch (branch) {
            case 0: {
                FeedbackSelectedImage image = (FeedbackSelectedImage) first;
                FeedbackEditView editView = (FeedbackEditView) second;
                File file = (File) object;
                int i = FeedbackEditView.DEFAULT_VALUE;
                Intrinsics.checkNotNull(editView, "this$0");
                if (file != null) {
                    image.setCompressedPath(file.getAbsolutePath());
                    FeedbackImageUploadCallback callback = new FeedbackImageUploadCallback(image, editView);
                    // The upload reads the file back from the path just stored on the image.
                    File imageFile = new File(image.getCompressedPath());
                    RequestBody.Companion companion = RequestBody.Companion;
                    MediaType.Companion companion2 = MediaType.Companion;
                    RequestBody body = companion.create(imageFile, companion2.parse("multipart/form-data"));
                    MultipartBody.Part part = MultipartBody.Part.createFormData("image", imageFile.getName(), body);
                    // The request runs on io threads, and its result is delivered to the callback
                    // on the main thread.
                    FeedbackApi.Holder.INSTANCE.getService().uploadImages(part)
                            .observeOn(AndroidSchedulers.getMainScheduler())
                            .subscribeOn(Schedulers.io())
                            .subscribe(callback);
                } else {
                    // A null file marks the image the same way as a failed compression: URL
                    // cleared, status 2, pictures refreshed.
                    image.setImageUrl(null);
                    image.setStatus(2);
                    editView.refreshPictures();
                }
                return;
            }
            default:
                PermissionCallback callback = (PermissionCallback) first;
                String[] permissions = (String[]) second;
                PermissionResult result = (PermissionResult) object;
                Intrinsics.checkNotNull(permissions, "$permissions");
                // A null result counts as a denial. For example, null goes to onDenied, and an
                // ungranted result with shouldShowRationale goes to onRationale.
                if (result == null || !result.granted) {
                    if (result != null && result.shouldShowRationale) {
                        // With a null callback, the outcome is silently dropped in every case.
                        if (callback != null) {
                            callback.onRationale(permissions);
                        }
                    } else {
                        if (callback != null) {
                            callback.onDenied(permissions);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onGranted(permissions);
                    }
                }
        }
    }
}
