/*
 * Turns the player's buffering-start and buffering-end info events into codes for the view's
 * optional state listener: 3 when buffering starts and 2 when it ends.
 */
package video.listener;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class InfoListener implements MediaPlayer.OnInfoListener {

    public final CustomVideoView view;

    public InfoListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, final int type, int timeout) {
        CustomVideoView view = this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == type) {
            CustomVideoView.PlaybackErrorCallback callback = view.stateListener;
            if (null != callback) {
                callback.onError(3, null);
            }
        }
        // The two checks run independently, and any other info type passes both without effect.
        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == type) {
            CustomVideoView.PlaybackErrorCallback callback = view.stateListener;
            if (null != callback) {
                callback.onError(2, null);
            }

        }
        // Returning false reports the info as not handled by this listener.
        return false;
    }
}
