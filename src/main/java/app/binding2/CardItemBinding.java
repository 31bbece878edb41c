/*
 * Binds the text and image children of one card root, keeping the unit text, value text and ad
 * image as second names for the info texts and round image. bind looks each child up by id under
 * the given root and always sets viewType 0. getRoot returns the same root view for every
 * viewType.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;

import com.galvovik.weather.common.widget.RoundImageView;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final View view;
    public final RoundImageView roundImage;
    public final TextView firstInfoText;
    public final TextView secondInfoText;
    public final int viewType;
    public final RoundImageView advertiseSelfBapingImageView;
    public final TextView unitText;
    public final TextView valueText;

    @Override
    public @NonNull View getRoot() {
        switch (viewType) {
            case 0: {
                return view;
            }
            default: {
                return view;
            }
        }
    }

    /**
     * otherImage is accepted but not stored. advertiseSelfBapingImageView, unitText and valueText
     * are aliases of roundImage, firstInfoText and secondInfoText, so a change made through either
     * name affects the same widget.
     */
    public CardItemBinding(@NonNull View tvTodayIndex, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RoundImageView roundImage, @NonNull ImageView otherImage, @NonNull TextView firstInfoText, @NonNull TextView secondInfoText, int viewType) {
        this.viewType = viewType;
        this.view = tvTodayIndex;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.roundImage = roundImage;
        this.firstInfoText = firstInfoText;
        this.secondInfoText = secondInfoText;
        this.advertiseSelfBapingImageView = roundImage;
        this.unitText = firstInfoText;
        this.valueText = secondInfoText;
    }

    /**
     * The self baping ad (layout self_ad_baping): the unit text holds the title and the value text
     * the viewer count.
     */
    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // findViewById returns null when an id is absent, and that null is passed straight on, so
        // a missing child shows up as a null field rather than an exception here. The other-image
        // slot is always passed as null.
        return new CardItemBinding(rootView,
                (TextView) rootView.findViewById(R.id.advertise_self_baping_title_text),
                (TextView) rootView.findViewById(R.id.advertise_self_baping_subtitle_text),
                (RoundImageView) rootView.findViewById(R.id.advertise_self_baping_image_view),
                null,
                (TextView) rootView.findViewById(R.id.advertise_self_baping_unit_text),
                (TextView) rootView.findViewById(R.id.advertise_self_baping_value_text), 0);
    }
}
