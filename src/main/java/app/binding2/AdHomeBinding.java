/*
 * Wraps an ad view and its container, with viewType choosing the cast getRoot applies to the ad
 * view: 0 returns it as a plain View, 1 as AdHomeAboveLiveView and any other value as
 * AdHomeBottomView.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galvovik.weather.home.module.main.advertise.AdHomeAboveLiveView;
import com.galvovik.weather.home.module.main.advertise.AdHomeBottomView;

import androidx.viewbinding.ViewBinding;

public final class AdHomeBinding implements ViewBinding {
    public final Object container;
    public final int viewType;
    public final Object adView;

    @Override
    public @NonNull View getRoot() {
        // The root is always the ad view, never the container; for types other than 0 the ad view
        // must be of the matching subclass or the cast throws ClassCastException.
        switch (viewType) {
            case 0: {
                return (View) adView;
            }
            case 1: {
                return (AdHomeAboveLiveView) adView;
            }
            default: {
                return (AdHomeBottomView) adView;
            }
        }
    }

    public AdHomeBinding(@NonNull View adView, @NonNull ViewGroup container, int viewType) {
        this.viewType = viewType;
        this.adView = adView;
        this.container = container;
    }
}
