package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class CommonDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView positiveButton;
    @NonNull
    public final TextView negativeButton;

    private CommonDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView contentText, @NonNull TextView positiveButton, @NonNull TextView negativeButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.user_common_dialog, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return new CommonDialogBinding((LinearLayout) v, v.findViewById(R.id.user_common_dialog_title),
                v.findViewById(R.id.user_common_dialog_content), v.findViewById(R.id.user_common_dialog_positive),
                v.findViewById(R.id.user_common_dialog_negative));
    }
}
