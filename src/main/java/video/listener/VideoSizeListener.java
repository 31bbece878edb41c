/*
 * Receives the player's video size changes for a CustomVideoView; it only checks that the view is
 * not null and leaves the new width and height unused.
 */
package video.listener;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;
import com.selbera.video.widget.CustomVideoView;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    public final  CustomVideoView view;

    public VideoSizeListener(CustomVideoView customVideoView) {
        this.view = customVideoView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        CustomVideoView view = this.view;
        int STATE_IDLE = CustomVideoView.STATE_IDLE;
        Intrinsics.checkNotNullParameter(view, "this$0");
    }
}
