/*
 * Handles the end of playback by setting the view's currentState to 5 and, when a state listener
 * is registered, sending it code 0 with no message.
 */
package video.listener;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public final  CustomVideoView view;

    public CompletionListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        CustomVideoView view =this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        view.currentState = 5;
        CustomVideoView.PlaybackErrorCallback callback = view.stateListener;
        // The listener is optional, so with none set only the state changes.
        if (null != callback) {
            callback.onError(0, null);
        }
    }
}
