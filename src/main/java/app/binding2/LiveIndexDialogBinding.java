package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class LiveIndexDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textLifeName;
    @NonNull
    public final ImageView imgLifeClose;
    @NonNull
    public final TextView textContent;
    @NonNull
    public final ImageView imgLifeLocate;
    @NonNull
    public final TextView textCityCondition;

    public LiveIndexDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView textLifeName, @NonNull ImageView imgLifeClose, @NonNull TextView textContent, @NonNull ImageView imgLifeLocate, @NonNull TextView textCityCondition) {
        this.rootView = rootView;
        this.textLifeName = textLifeName;
        this.imgLifeClose = imgLifeClose;
        this.textContent = textContent;
        this.imgLifeLocate = imgLifeLocate;
        this.textCityCondition = textCityCondition;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveIndexDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveIndexDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_index_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveIndexDialogBinding bind(@NonNull View rootView) {
        return new LiveIndexDialogBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.text_life_name),
                rootView.findViewById(R.id.img_life_close),
                rootView.findViewById(R.id.text_content),
                rootView.findViewById(R.id.img_life_locate),
                rootView.findViewById(R.id.text_city_condition));
    }
}
