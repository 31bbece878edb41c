/*
 * After the player finishes preparing, marks the view prepared with currentState 2, starts
 * playback through view.start() and sends code 4 to any registered state listener.
 */
package video.listener;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final CustomVideoView view;

    public PreparedListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        CustomVideoView view = this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        // Both fields are set before start() is called, so it runs on a view already marked
        // prepared.
        view.isPrepared = true;
        view.currentState = 2;
        view.start();
        CustomVideoView.PlaybackErrorCallback callback = view.stateListener;
        if (null != callback) {
            callback.onError(4, null);
        }
    }

}
