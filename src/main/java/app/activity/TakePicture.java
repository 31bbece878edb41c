/*
 * Launches the image capture action with the caller's Uri as the output location and reports only
 * whether the result code was RESULT_OK.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

public class TakePicture extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object input) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, (Uri) input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        // There is never a synchronous answer, so every call launches the capture intent.
        return null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // The returned intent is not read, so success is judged by the result code alone.
        return (resultCode == Activity.RESULT_OK);
    }
}
