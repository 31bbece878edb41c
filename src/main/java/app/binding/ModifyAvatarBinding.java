package app.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ModifyAvatarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final TextView pickPictureView;
    @NonNull
    public final TextView takePictureView;

    public ModifyAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelView, @NonNull TextView pickPictureView, @NonNull TextView takePictureView) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.pickPictureView = pickPictureView;
        this.takePictureView = takePictureView;
    }

    public static ModifyAvatarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ModifyAvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_dialog_modify_avatar, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ModifyAvatarBinding bind(View rootView) {
        return new ModifyAvatarBinding((LinearLayout) rootView,
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_avatar_cancel),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_avatar_pick_picture),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_avatar_take_picture));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
