package app.binding2;

import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;

import androidx.viewbinding.ViewBinding;

/**
 * Self image-text and big-image ads (layouts self_ad_image_text, self_ad_big_image share the ids).
 */
public final class SelfAdImageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    public final ImageView advertiseCommonImageView;
    public final TextView advertiseTitleView;
    public final TextView advertiseDescView;
    public final TextView advertiseActionView;
    public final ImageView advertiseActionIconView;
    public final TextView unlikeButton;
    public final TextView b;
    public final ImageView c;
    public final TextView d;
    public final SeekBar e;
    public final TextView f;
    public final TextView g;
    public final TextView j;

    public SelfAdImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView advertiseCommonImageView, @NonNull TextView advertiseTitleView, @NonNull TextView advertiseDescView, @NonNull TextView advertiseActionView, @NonNull ImageView advertiseActionIconView, @NonNull TextView unlikeButton) {
        this.rootView = rootView;
        this.advertiseCommonImageView = advertiseCommonImageView;
        this.advertiseTitleView = advertiseTitleView;
        this.advertiseDescView = advertiseDescView;
        this.advertiseActionView = advertiseActionView;
        this.advertiseActionIconView = advertiseActionIconView;
        this.unlikeButton = unlikeButton;
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        this.f = null;
        this.g = null;
        this.j = null;
    }

    /** The satellite cloud control bar: play button c, seek bar e, time labels b, d, f, g, j. */
    public SelfAdImageBinding(@NonNull RelativeLayout rootView, @NonNull TextView b, @NonNull ImageView c, @NonNull TextView d, @NonNull SeekBar e, @NonNull TextView f, @NonNull TextView g, @NonNull TextView j) {
        this.rootView = rootView;
        this.advertiseCommonImageView = null;
        this.advertiseTitleView = null;
        this.advertiseDescView = null;
        this.advertiseActionView = null;
        this.advertiseActionIconView = null;
        this.unlikeButton = null;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.j = j;
    }

    @NonNull
    public static SelfAdImageBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.view_satellite_cloud_control, parent, false);
        parent.addView(v);
        return new SelfAdImageBinding((RelativeLayout) v,
                (TextView) v.findViewById(R.id.satellite_control_time1), (ImageView) v.findViewById(R.id.satellite_control_play),
                (TextView) v.findViewById(R.id.satellite_control_time2), (SeekBar) v.findViewById(R.id.satellite_control_seek),
                (TextView) v.findViewById(R.id.satellite_control_time3), (TextView) v.findViewById(R.id.satellite_control_time4),
                (TextView) v.findViewById(R.id.satellite_control_time5));
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelfAdImageBinding bind(@NonNull View rootView) {
        return new SelfAdImageBinding((RelativeLayout) rootView,
                (ImageView) rootView.findViewById(R.id.advertise_common_image_view),
                (TextView) rootView.findViewById(R.id.advertise_title_view),
                (TextView) rootView.findViewById(R.id.advertise_desc_view),
                (TextView) rootView.findViewById(R.id.advertise_action_view),
                (ImageView) rootView.findViewById(R.id.advertise_action_icon_view),
                (TextView) rootView.findViewById(R.id.advertise_unlike_button));
    }
}
