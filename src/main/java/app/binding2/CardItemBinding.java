package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.common.widget.RoundImageView;

import viewbinding.ViewBinding;

/**
 * Card with texts and a RoundImageView. Both getRoot branches return view, so viewType never
 * changes the root.
 */
public final class CardItemBinding implements ViewBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final View view;
    public final RoundImageView roundImage;
    public final TextView firstInfoText;
    public final TextView secondInfoText;
    public final int viewType;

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
     * The argument named tvTodayIndex becomes the root. firstInfoText and secondInfoText follow
     * the ImageView, and titleText and subtitleText are the first two TextViews, so order decides
     * them.
     */
    public CardItemBinding(@NonNull View tvTodayIndex, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull RoundImageView roundImage, @NonNull ImageView otherImage, @NonNull TextView firstInfoText, @NonNull TextView secondInfoText, int viewType) {
        this.viewType = viewType;
        this.view = tvTodayIndex;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.roundImage = roundImage;
        this.firstInfoText = firstInfoText;
        this.secondInfoText = secondInfoText;
    }
}
