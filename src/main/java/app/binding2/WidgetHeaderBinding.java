package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class WidgetHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View mmbDislike;
    @NonNull
    public final TextSwitcher textSwitcher;

    private WidgetHeaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.mmbDislike = rootView.findViewById(R.id.text_chain_dislike);
        this.textSwitcher = rootView.findViewById(R.id.text_chain_switcher);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.view_text_chain_ad, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return new WidgetHeaderBinding((FrameLayout) v);
    }
}
