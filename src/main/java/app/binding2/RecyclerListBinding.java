/*
 * Inflates the choose-city screen, optionally adds it to a parent, and keeps its city list, back
 * area, divider, title and subtitle; getRoot returns the LinearLayout root.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.galvovik.weather.R;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView subtitleText;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * The second RelativeLayout and the last text argument are accepted but not kept.
     * choose_city_back fills emptyLayout, because argument position alone decides each field.
     */
    public RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView, @NonNull RelativeLayout emptyLayout, @NonNull RelativeLayout otherLayout, @NonNull View dividerView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView otherText) {
        this.rootLayout = rootView;
        this.listView = listView;
        this.emptyLayout = emptyLayout;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated view, not the parent, is returned; when
        // attachToParent is true the parent must be non-null for addView.
        View v = inflater.inflate(R.layout.activity_choose_city, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return new RecyclerListBinding((LinearLayout) v, v.findViewById(R.id.choose_city_list),
                v.findViewById(R.id.choose_city_back), v.findViewById(R.id.choose_city_header),
                v.findViewById(R.id.choose_city_divider), v.findViewById(R.id.choose_city_title),
                v.findViewById(R.id.choose_city_subtitle), v.findViewById(R.id.choose_city_back_text));
    }
}
