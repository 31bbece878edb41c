/*
 * Inflates the personal center screen with no parent and keeps references to its cards, recommend
 * switch, icon, dividers, texts and status view. The inflate call hands over eighteen views in a
 * fixed order and the constructor keeps thirteen of them. The field a view lands in is therefore
 * set by its position, not by any name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.galvovik.weather.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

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
    @NonNull
    public final View personalCenterStatusView;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * Mapping traced through inflate: about fills cardA, feedback cardB, back iconImage, setting
     * cardC and divider dividerView. update fills cardD, version textA, update_hint textB, widget
     * cardE, widget_dot dividerB and status_view personalCenterStatusView. The recommend card and
     * text, content, header and widget text arguments are dropped.
     */
    public SettingsPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout otherCard, @NonNull SwitchButton switchButton, @NonNull TextView otherText, @NonNull ConstraintLayout cardA, @NonNull ConstraintLayout cardB, @NonNull ImageView iconImage, @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout cardC, @NonNull RelativeLayout relativeLayout, @NonNull View dividerView, @NonNull ConstraintLayout cardD, @NonNull TextView textA, @NonNull TextView textB, @NonNull TextView lastText, @NonNull ConstraintLayout cardE, @NonNull View dividerB, @NonNull View personalCenterStatusView) {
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
        this.personalCenterStatusView = personalCenterStatusView;
    }

    @NonNull
    public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller has to attach getRoot itself; missing ids leave
        // null fields and class mismatches throw ClassCastException during the call below.
        View v = inflater.inflate(R.layout.activity_personal_center, null, false);
        return new SettingsPageBinding((ConstraintLayout) v, v.findViewById(R.id.personal_center_recommend),
                v.findViewById(R.id.personal_center_recommend_switch), v.findViewById(R.id.personal_center_recommend_text),
                v.findViewById(R.id.personal_center_about), v.findViewById(R.id.personal_center_feedback),
                v.findViewById(R.id.personal_center_back), v.findViewById(R.id.personal_center_content),
                v.findViewById(R.id.personal_center_setting), v.findViewById(R.id.personal_center_header),
                v.findViewById(R.id.personal_center_divider), v.findViewById(R.id.personal_center_update),
                v.findViewById(R.id.personal_center_version), v.findViewById(R.id.personal_center_update_hint),
                v.findViewById(R.id.personal_center_widget_text), v.findViewById(R.id.personal_center_widget),
                v.findViewById(R.id.personal_center_widget_dot), v.findViewById(R.id.personal_center_status_view));
    }
}
