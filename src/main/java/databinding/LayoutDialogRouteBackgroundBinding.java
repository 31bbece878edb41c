package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class LayoutDialogRouteBackgroundBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView dlgExitAdCloseIcon;
    @NonNull
    public final FrameLayout dlgExitAdViewContainer;
    @NonNull
    public final TextView dlgExitCancelTxt;
    @NonNull
    public final TextView dlgExitConfirmTxt;
    @NonNull
    public final ImageView dlgExitWhiteBg;

    public LayoutDialogRouteBackgroundBinding(@NonNull LinearLayout rootView, @NonNull ImageView dlgExitAdCloseIcon, @NonNull FrameLayout dlgExitAdViewContainer, @NonNull TextView dlgExitCancelTxt, @NonNull TextView dlgExitConfirmTxt, @NonNull ImageView dlgExitWhiteBg) {
        this.rootView = rootView;
        this.dlgExitAdCloseIcon = dlgExitAdCloseIcon;
        this.dlgExitAdViewContainer = dlgExitAdViewContainer;
        this.dlgExitCancelTxt = dlgExitCancelTxt;
        this.dlgExitConfirmTxt = dlgExitConfirmTxt;
        this.dlgExitWhiteBg = dlgExitWhiteBg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogRouteBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogRouteBackgroundBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_route_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogRouteBackgroundBinding bind(@NonNull View rootView) {
        return new LayoutDialogRouteBackgroundBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.dlg_exit_ad_close_icon),
                rootView.findViewById(R.id.dlg_exit_ad_view_container),
                rootView.findViewById(R.id.dlg_exit_cancel_txt),
                rootView.findViewById(R.id.dlg_exit_confirm_txt),
                rootView.findViewById(R.id.dlg_exit_white_bg));
    }
}
