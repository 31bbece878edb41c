package com.galvovik.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class WidgetOperatorBannerStyleBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final ImageView operatorBannerImageView;
    @NonNull
    public final TextView operatorBannerTitleView;
    @NonNull
    public final ImageView operatorBannerCloseView;

    private WidgetOperatorBannerStyleBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.operatorBannerImageView = rootView.findViewById(R.id.operator_banner_image_view);
        this.operatorBannerTitleView = rootView.findViewById(R.id.operator_banner_title_view);
        this.operatorBannerCloseView = rootView.findViewById(R.id.operator_banner_close_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetOperatorBannerStyleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.widget_operator_banner_style, parent);
        return new WidgetOperatorBannerStyleBinding(parent);
    }
}
