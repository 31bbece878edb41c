package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Reminder city dialog (dialog_select_remind_city): title, city list, cancel and confirm.
 */
public final class SelectRemindCityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView selectCityCancel;
    @NonNull
    public final TextView selectCityConfirm;
    @NonNull
    public final RecyclerView selectCityRecycler;
    @NonNull
    public final TextView title;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    public SelectRemindCityBinding(@NonNull LinearLayout rootView, @NonNull TextView selectCityCancel, @NonNull TextView selectCityConfirm, @NonNull RecyclerView selectCityRecycler, @NonNull TextView title) {
        this.rootLayout = rootView;
        this.selectCityCancel = selectCityCancel;
        this.selectCityConfirm = selectCityConfirm;
        this.selectCityRecycler = selectCityRecycler;
        this.title = title;
    }
}
