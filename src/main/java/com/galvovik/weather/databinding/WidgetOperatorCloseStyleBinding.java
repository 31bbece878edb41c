package com.galvovik.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class WidgetOperatorCloseStyleBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final ImageView operatorImageStyleImageView;
    @NonNull
    public final ImageView operatorImageStyleCloseView;

    private WidgetOperatorCloseStyleBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.operatorImageStyleImageView = rootView.findViewById(R.id.operator_image_style_image_view);
        this.operatorImageStyleCloseView = rootView.findViewById(R.id.operator_image_style_close_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetOperatorCloseStyleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.widget_operator_close_style, parent);
        return new WidgetOperatorCloseStyleBinding(parent);
    }
}
