/*
 * Wraps a root, one list view and an optional cancel text, with viewType choosing the cast getRoot
 * applies: LinearLayout for 0 and 1, RelativeLayout for anything else. bind builds the
 * share-weather sheet with viewType 0, keeping its cancel text and recycler. getList and
 * getVerticalList both cast the same view field to RecyclerView.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListItemBinding implements ViewBinding {
    public final Object group;
    public final Object view;
    public final int viewType;
    public final TextView cancel;

    @Override
    public @NonNull View getRoot() {
        switch (viewType) {
            case 0: {
                switch (viewType) {
                    case 0: {
                        return (LinearLayout) group;
                    }
                    default: {
                        return (LinearLayout) group;
                    }
                }
            }
            case 1: {
                switch (viewType) {
                    case 0: {
                        return (LinearLayout) group;
                    }
                    default: {
                        return (LinearLayout) group;
                    }
                }
            }
            default: {
                return (RelativeLayout) group;
            }
        }
    }

    public @NonNull RecyclerView getList() {
        return (RecyclerView) view;
    }

    public static @NonNull ListItemBinding bind(@NonNull View root) {
        return new ListItemBinding((LinearLayout) root, (TextView) root.findViewById(com.galvovik.weather.R.id.share_weather_cancel),
                (RecyclerView) root.findViewById(com.galvovik.weather.R.id.share_weather_list));
    }

    public @NonNull RecyclerView getVerticalList() {
        return (RecyclerView) view;
    }

    /**
     * Parameter names differ from use: topImage is the root, topTitle the cancel text and
     * topSubtitle the list.
     */
    public ListItemBinding(@NonNull LinearLayout topImage, @NonNull TextView topTitle, @NonNull RecyclerView topSubtitle) {
        this.viewType = 0;
        this.group = topImage;
        this.view = topSubtitle;
        this.cancel = topTitle;
    }

    /**
     * This form sets cancel to null and drops the bottomImage text, so cancel is non-null only for
     * bindings made by the three-argument constructor.
     */
    public ListItemBinding(@NonNull ViewGroup root, @NonNull View topImage, @NonNull TextView bottomImage, int viewType) {
        this.viewType = viewType;
        this.group = root;
        this.view = topImage;
        this.cancel = null;
    }
}
