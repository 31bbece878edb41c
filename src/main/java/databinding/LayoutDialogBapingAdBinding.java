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

public final class LayoutDialogBapingAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout appBapingAdvertiseContainer;
    @NonNull
    public final ImageView dlgBapingAdCloseIcon;
    @NonNull
    public final TextView dlgBapingAdCountTxt;

    public LayoutDialogBapingAdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout appBapingAdvertiseContainer, @NonNull ImageView dlgBapingAdCloseIcon, @NonNull TextView dlgBapingAdCountTxt) {
        this.rootView = rootView;
        this.appBapingAdvertiseContainer = appBapingAdvertiseContainer;
        this.dlgBapingAdCloseIcon = dlgBapingAdCloseIcon;
        this.dlgBapingAdCountTxt = dlgBapingAdCountTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogBapingAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogBapingAdBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_baping_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogBapingAdBinding bind(@NonNull View rootView) {
        return new LayoutDialogBapingAdBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.app_baping_advertise_container),
                rootView.findViewById(R.id.dlg_baping_ad_close_icon),
                rootView.findViewById(R.id.dlg_baping_ad_count_txt));
    }
}
