package app.contract;

import android.os.Bundle;

import com.galvovik.weather.event.EventNotificationClick;
import com.galvovik.weather.home.HomePageActivity;

import io.reactivex.functions.Consumer;

/**
 * Bus callback; kind 1: a notification click opens the home tab with its origin and alert.
 */
public final class ActivityResultCallback implements Consumer {
    public final Object target;
    public final int kind;

    public ActivityResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object object) {
        HomePageActivity activity = (HomePageActivity) this.target;
        EventNotificationClick event = (EventNotificationClick) object;
        Bundle bundle = new Bundle();
        bundle.putString("start_origin_key", event.getSourceFrom());
        if (event.getPreAlert() != null) {
            bundle.putSerializable("start_prealert_key", event.getPreAlert());
        }
        activity.openPage("tab_home", bundle);
    }
}
