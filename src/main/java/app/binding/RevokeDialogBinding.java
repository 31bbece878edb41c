package app.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

public final class RevokeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView jbuserRevokeConfirmDescView;
    @NonNull
    public final AppCompatEditText jbuserRevokeConfirmSmscodeEdittext;
    @NonNull
    public final TextView jbuserRevokeConfirmSmscodeButton;
    @NonNull
    public final TextView jbuserRevokeConfirmCancelView;
    @NonNull
    public final TextView jbuserRevokeConfirmConfirmView;

    public RevokeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView jbuserRevokeConfirmDescView, @NonNull AppCompatEditText jbuserRevokeConfirmSmscodeEdittext, @NonNull TextView jbuserRevokeConfirmSmscodeButton, @NonNull TextView jbuserRevokeConfirmCancelView, @NonNull TextView jbuserRevokeConfirmConfirmView) {
        this.rootView = rootView;
        this.jbuserRevokeConfirmDescView = jbuserRevokeConfirmDescView;
        this.jbuserRevokeConfirmSmscodeEdittext = jbuserRevokeConfirmSmscodeEdittext;
        this.jbuserRevokeConfirmSmscodeButton = jbuserRevokeConfirmSmscodeButton;
        this.jbuserRevokeConfirmCancelView = jbuserRevokeConfirmCancelView;
        this.jbuserRevokeConfirmConfirmView = jbuserRevokeConfirmConfirmView;
    }

    public static RevokeDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RevokeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_dialog_revoke_confirm, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static RevokeDialogBinding bind(View rootView) {
        return new RevokeDialogBinding((LinearLayout) rootView,
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_confirm_desc_view),
                (AppCompatEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_confirm_smscode_edittext),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_confirm_smscode_button),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_confirm_cancel_view),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_confirm_confirm_view));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
