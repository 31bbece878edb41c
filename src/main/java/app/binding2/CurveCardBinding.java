/*
 * Holds a card root, an HourlyCurveView and five text views, exposing the texts through getters
 * named for maximum and minimum temperature, sunrise, sunset and title. The only shown constructor
 * fixes viewType at 1, so getRoot returns the root as a plain View and the ConstraintLayout branch
 * applies only to viewType 0.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvovik.weather.home.module.main.widget.HourlyCurveView;

import androidx.viewbinding.ViewBinding;

public final class CurveCardBinding implements ViewBinding {
    public final Object curveView;
    public final Object rootView;
    public final TextView firstText;
    public final int viewType;
    public final TextView secondText;
    public final Object fourthText;
    public final Object thirdText;
    public final Object fifthText;
    public final Object dividerView;

    @Override
    public @NonNull View getRoot() {
        switch (viewType) {
            case 0: {
                return (ConstraintLayout) rootView;
            }
            default: {
                return (View) rootView;
            }
        }
    }

    public @NonNull TextView getTvMaxTemp() {
        return firstText;
    }

    public @NonNull TextView getTvMinTemp() {
        return secondText;
    }

    public @NonNull TextView getTvSunrise() {
        return (TextView) thirdText;
    }

    public @NonNull TextView getTvSunset() {
        return (TextView) fourthText;
    }

    public @NonNull TextView getTvTitle() {
        return (TextView) fifthText;
    }

    /**
     * Argument order maps firstText and secondText to the max and min getters, and thirdText,
     * fourthText and fifthText to sunrise, sunset and title; the Object-typed fields are cast back
     * to TextView on each get.
     */
    public CurveCardBinding(@NonNull View group, @NonNull HourlyCurveView curveView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull View dividerView, @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText) {
        this.viewType = 1;
        this.rootView = group;
        this.curveView = curveView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.dividerView = dividerView;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }
}
