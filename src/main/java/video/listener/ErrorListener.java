/*
 * Handles a player error at most once per failure. Unless the view's currentState is already -1,
 * it sets the state to -1, turns the error type into a readable message, logs it and passes it to
 * the view's notifyError with code 1. It always returns true, so the framework treats the error as
 * handled and does not go on to the completion listener.
 */
package video.listener;

import android.media.MediaPlayer;

import app.log.AppLog;
import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class ErrorListener implements MediaPlayer.OnErrorListener {

    public final  CustomVideoView view;

    public ErrorListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final boolean onError(
            MediaPlayer mediaPlayer,
            final int errorType,
            int errorCode) {
        CustomVideoView view =this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        // A state already at -1 means an earlier error was reported, so this check keeps repeated
        // errors from being logged and notified twice.
        if (view.currentState != -1) {
            view.currentState = -1;
            String errorMsg;
            // Only errorType is matched against the framework's error constants; errorCode is not
            // read. Any other value, for example 100 for a server-died error, falls through to the
            // default message.
            switch (errorType) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    errorMsg = "TextureVideoView error. File or network related operation errors.";
                    break;

                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    errorMsg = "TextureVideoView error. Bitstream is not conforming to the related coding standard or file spec.";
                    break;

                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    errorMsg = "TextureVideoView error. The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.";
                    break;

                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    errorMsg = "TextureVideoView error. Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.";
                    break;

                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    errorMsg = "TextureVideoView error. Some operation takes too long to complete, usually more than 3-5 seconds.";
                    break;

                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    errorMsg = "TextureVideoView error. Unspecified media player error.";
                    break;

                default:
                    errorMsg = "Impossible to play the video.";
                    break;
            }

            // The message is logged under the CustomVideoView tag before the view is notified.
            AppLog.errorTag("CustomVideoView", errorMsg);
            view.notifyError(1, errorMsg);

        }

        return true;
    }
}
