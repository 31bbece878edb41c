package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;
import com.galvovik.weather.home.module.calendar.widget.BelneTorCardView;

import androidx.viewbinding.ViewBinding;

/**
 * The almanac screen (layout activity_belnetor).
 */
public final class BelnetorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    public final ImageView backView;
    public final TextView previousView;
    public final TextView titleView;
    public final TextView nextView;
    public final BelneTorCardView cardView;

    public BelnetorBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull TextView previousView, @NonNull TextView titleView, @NonNull TextView nextView, @NonNull BelneTorCardView cardView) {
        this.rootView = rootView;
        this.backView = backView;
        this.previousView = previousView;
        this.titleView = titleView;
        this.nextView = nextView;
        this.cardView = cardView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static BelnetorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelnetorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_belnetor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BelnetorBinding((LinearLayout) root,
                (ImageView) root.findViewById(R.id.belnetor_back_view),
                (TextView) root.findViewById(R.id.belnetor_previous_view),
                (TextView) root.findViewById(R.id.belnetor_title_view),
                (TextView) root.findViewById(R.id.belnetor_next_view),
                (BelneTorCardView) root.findViewById(R.id.belnetor_card_view));
    }
}
