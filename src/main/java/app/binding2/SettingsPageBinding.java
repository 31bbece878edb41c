package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvovik.weather.common.widget.SwitchButton;

import viewbinding.ViewBinding;

/**
 * Settings page rooted at a ConstraintLayout. Holds five ConstraintLayout cards, a SwitchButton,
 * two texts, two dividers and an icon.
 */
public final class SettingsPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout cardA;
    @NonNull
    public final ConstraintLayout cardB;
    @NonNull
    public final SwitchButton switchButton;
    @NonNull
    public final TextView textA;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout cardC;
    @NonNull
    public final ConstraintLayout cardD;
    @NonNull
    public final View dividerB;
    @NonNull
    public final TextView textB;
    @NonNull
    public final ConstraintLayout cardE;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * 17 positional arguments with many shared types. There are seven ConstraintLayouts (root,
     * otherCard and cards A to E), four TextViews and two plain Views. Only position decides which
     * card, text or divider each field gets, and the compiler cannot catch a swap among them.
     */
    public SettingsPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout otherCard, @NonNull SwitchButton switchButton, @NonNull TextView otherText, @NonNull ConstraintLayout cardA, @NonNull ConstraintLayout cardB, @NonNull ImageView iconImage, @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout cardC, @NonNull RelativeLayout relativeLayout, @NonNull View dividerView, @NonNull ConstraintLayout cardD, @NonNull TextView textA, @NonNull TextView textB, @NonNull TextView lastText, @NonNull ConstraintLayout cardE, @NonNull View dividerB) {
        this.rootLayout = rootView;
        this.switchButton = switchButton;
        this.cardA = cardA;
        this.cardB = cardB;
        this.iconImage = iconImage;
        this.cardC = cardC;
        this.dividerView = dividerView;
        this.cardD = cardD;
        this.textA = textA;
        this.textB = textB;
        this.cardE = cardE;
        this.dividerB = dividerB;
    }
}
