package bindings;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.widget.JBUserClearEditText;

public final class ActivityBindPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout jbuserBindPhoneStatusViewHolder;
    @NonNull
    public final JBUIAlphaImageView titleBackView;
    @NonNull
    public final JBUserClearEditText phoneEditText;
    @NonNull
    public final AppCompatEditText smsCodeEditText;
    @NonNull
    public final TextView smsCodeGetView;
    @NonNull
    public final JBUIRoundTextView confirmButton;

    public ActivityBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout jbuserBindPhoneStatusViewHolder, @NonNull JBUIAlphaImageView titleBackView, @NonNull JBUserClearEditText phoneEditText, @NonNull AppCompatEditText smsCodeEditText, @NonNull TextView smsCodeGetView, @NonNull JBUIRoundTextView confirmButton) {
        this.rootView = rootView;
        this.jbuserBindPhoneStatusViewHolder = jbuserBindPhoneStatusViewHolder;
        this.titleBackView = titleBackView;
        this.phoneEditText = phoneEditText;
        this.smsCodeEditText = smsCodeEditText;
        this.smsCodeGetView = smsCodeGetView;
        this.confirmButton = confirmButton;
    }

    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_activity_bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ActivityBindPhoneBinding bind(View rootView) {
        return new ActivityBindPhoneBinding((LinearLayout) rootView,
                (ConstraintLayout) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_status_view_holder),
                (JBUIAlphaImageView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_title_back),
                (JBUserClearEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_edit),
                (AppCompatEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_smscode_edit),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_smscode_get),
                (JBUIRoundTextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_bind_phone_confirm));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
