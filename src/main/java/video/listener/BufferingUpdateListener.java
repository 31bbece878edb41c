/*
 * Passes the player's buffering progress into the owning CustomVideoView by storing each reported
 * percentage in its bufferPercent field, where other view code can read it.
 */
package video.listener;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    public final  CustomVideoView view;

    public BufferingUpdateListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer,final  int i) {
        CustomVideoView view =this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        // Throws NullPointerException if no view was supplied.
        Intrinsics.checkNotNullParameter(view, "this$0");
        view.bufferPercent = i;
    }
}
