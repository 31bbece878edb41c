/*
 * Inflates the satellite cloud screen without a parent and keeps typed references to its back
 * button, title bar children, map container, control and rainfall views, locate and refresh
 * controls, and zoom buttons. The constructor's parameter names do not match the fields they fill.
 * The view that lands in each field is therefore set only by the argument order in inflate
 * together with the assignments in the constructor. getRoot returns the ConstraintLayout that was
 * inflated.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.galvovik.weather.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvovik.weather.common.widget.LoadingImageView;
import com.galvovik.weather.module.cloud.widget.MinutelyRainfallDetailView;
import com.galvovik.weather.module.cloud.widget.SatelliteCloudControlView;

import androidx.viewbinding.ViewBinding;

public final class CloudPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout frameC;
    @NonNull
    public final LoadingImageView imageA;
    @NonNull
    public final ImageView iconB;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final FrameLayout frameB;
    @NonNull
    public final MinutelyRainfallDetailView rainfallDetail;
    @NonNull
    public final SatelliteCloudControlView satelliteControl;
    @NonNull
    public final ImageView iconE;
    @NonNull
    public final FrameLayout frameA;
    @NonNull
    public final ImageView iconD;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ImageView iconC;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LoadingImageView imageC;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final View satelliteCloudStatusViewHolder;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * Mapping traced through inflate: satellite_back lands in iconImage, satellite_subtitle in
     * titleText and satellite_title in descText. The locate view, its loading image and its icon
     * go to frameA, imageA and iconB, and the refresh trio goes to frameC, imageC and iconC. Zoom
     * in and zoom out go to iconD and iconE, while the title bar argument (top3) is not stored.
     */
    public CloudPageBinding(@NonNull ConstraintLayout weekText3, @NonNull ImageView rootLayout2, @NonNull TextView right, @NonNull FrameLayout imageRight, @NonNull LoadingImageView left, @NonNull ImageView top, @NonNull FrameLayout bottom, @NonNull SatelliteCloudControlView weatherLiveScrollHeader, @NonNull MinutelyRainfallDetailView iconImage, @NonNull LinearLayout titleText, @NonNull FrameLayout iconE, @NonNull LoadingImageView iconD, @NonNull ImageView imageView, @NonNull View textView, @NonNull ConstraintLayout top3, @NonNull TextView tempText, @NonNull ImageView infoText, @NonNull ImageView descText, @NonNull View satelliteCloudStatusViewHolder) {
        this.rootLayout = weekText3;
        this.iconImage = rootLayout2;
        this.titleText = right;
        this.frameA = imageRight;
        this.imageA = left;
        this.iconB = top;
        this.frameB = bottom;
        this.satelliteControl = weatherLiveScrollHeader;
        this.rainfallDetail = iconImage;
        this.infoLayout = titleText;
        this.frameC = iconE;
        this.imageC = iconD;
        this.iconC = imageView;
        this.dividerView = textView;
        this.descText = tempText;
        this.iconD = infoText;
        this.iconE = descText;
        this.satelliteCloudStatusViewHolder = satelliteCloudStatusViewHolder;
    }

    @NonNull
    public static CloudPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root's layout attributes are
        // not resolved against any container and the caller must attach getRoot itself.
        View v = inflater.inflate(R.layout.activity_satellite_cloud, null, false);
        // Each findViewById result is inferred to the matching constructor parameter type. A view
        // of another class under one of these ids throws ClassCastException here, while an absent
        // id leaves a null field.
        return new CloudPageBinding((ConstraintLayout) v, v.findViewById(R.id.satellite_back),
                v.findViewById(R.id.satellite_subtitle), v.findViewById(R.id.satellite_locate),
                v.findViewById(R.id.satellite_locate_loading), v.findViewById(R.id.satellite_locate_icon),
                v.findViewById(R.id.satellite_map_container), v.findViewById(R.id.satellite_control),
                v.findViewById(R.id.satellite_rainfall_detail), v.findViewById(R.id.satellite_info_layout),
                v.findViewById(R.id.satellite_refresh), v.findViewById(R.id.satellite_refresh_loading),
                v.findViewById(R.id.satellite_refresh_icon), v.findViewById(R.id.satellite_divider),
                v.findViewById(R.id.satellite_title_bar), v.findViewById(R.id.satellite_title),
                v.findViewById(R.id.satellite_zoom_in), v.findViewById(R.id.satellite_zoom_out),
                v.findViewById(R.id.satellite_cloud_status_view_holder));
    }
}
