package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProtocolDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView protocolDialogContent;
    @NonNull
    public final TextView protocolDialogNegative;
    @NonNull
    public final TextView protocolDialogPositive;
    @NonNull
    public final TextView protocolDialogTitle;

    public ProtocolDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView protocolDialogContent, @NonNull TextView protocolDialogNegative, @NonNull TextView protocolDialogPositive, @NonNull TextView protocolDialogTitle) {
        this.rootView = rootView;
        this.protocolDialogContent = protocolDialogContent;
        this.protocolDialogNegative = protocolDialogNegative;
        this.protocolDialogPositive = protocolDialogPositive;
        this.protocolDialogTitle = protocolDialogTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
