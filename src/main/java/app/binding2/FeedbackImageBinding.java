/*
 * Binds one of three layouts, chosen by the class of the view handed to bind. A LinearLayout must
 * hold a weather text, and a ConstraintLayout must hold a 24-hour curve, a guideline and a title.
 * Any other view must be a FrameLayout with close, image and progress views. bind records which
 * case applied as viewType 0, 1 or 2, and getRoot uses it to pick the matching cast; each typed
 * getter is meaningful only for the layout that filled its field.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.galvovik.weather.home.module.main.widget.TwentyFourHourView;
import com.zalnevan.feedback.R;
import com.zalnevan.feedback.widget.ProgressLoadingView;

import androidx.viewbinding.ViewBinding;

public final class FeedbackImageBinding implements ViewBinding {
    public final Object group;
    public final Object firstView;
    public final int viewType;
    public final Object secondView;
    public final Object thirdView;

    @Override
    public @NonNull View getRoot() {
        switch (viewType) {
            case 0: {
                return (LinearLayout) group;
            }
            case 1: {
                return (ConstraintLayout) group;
            }
            default: {
                return (FrameLayout) group;
            }
        }
    }

    /**
     * Each branch looks up its required children in order and keeps the id being checked in a
     * local, so the thrown NullPointerException names the first missing child. For example, a
     * ConstraintLayout with the curve but no guideline reports view_24h_guideline.
     */
    @NonNull
    public static FeedbackImageBinding bind(@NonNull View view) {
        if (view instanceof LinearLayout) {
            int fortyLimitWeatherText = R.id.forty_limit_weather_text;
            TextView weatherText = (TextView) view.findViewById(fortyLimitWeatherText);
            if (weatherText != null) {
                // Only firstView is set for this layout; secondView and thirdView stay null.
                return new FeedbackImageBinding((LinearLayout) view, weatherText, null, null, 0);
            }
            String missingId = view.getResources().getResourceName(fortyLimitWeatherText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        if (view instanceof ConstraintLayout) {
            int view24hCurve = R.id.view_24h_curve;
            TwentyFourHourView hourView = (TwentyFourHourView) view.findViewById(view24hCurve);
            if (hourView != null) {
                view24hCurve = R.id.view_24h_guideline;
                Guideline guideline = (Guideline) view.findViewById(view24hCurve);
                if (guideline != null) {
                    view24hCurve = R.id.view_24h_title;
                    TextView titleText = (TextView) view.findViewById(view24hCurve);
                    if (titleText != null) {
                        // The four-argument constructor stores the title as firstView and the
                        // curve as secondView, so getWeatherText on this form returns the 24-hour
                        // title.
                        return new FeedbackImageBinding((ConstraintLayout) view, hourView, guideline, titleText);
                    }
                }
            }
            String missingId = view.getResources().getResourceName(view24hCurve);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached for any view that is neither a LinearLayout nor a ConstraintLayout. The
        // FrameLayout cast below throws ClassCastException for another class even when all three
        // children are found.
        int feedbackUploadImageClose = R.id.feedback_upload_image_close;
        ImageView rectTracker = (ImageView) view.findViewById(feedbackUploadImageClose);
        if (rectTracker != null) {
            feedbackUploadImageClose = R.id.feedback_upload_image_image;
            ImageView rectTracker2 = (ImageView) view.findViewById(feedbackUploadImageClose);
            if (rectTracker2 != null) {
                feedbackUploadImageClose = R.id.feedback_upload_image_progress;
                ProgressLoadingView rectTracker3 = (ProgressLoadingView) view.findViewById(feedbackUploadImageClose);
                if (rectTracker3 != null) {
                    return new FeedbackImageBinding((FrameLayout) view, rectTracker, rectTracker2, rectTracker3, 2);
                }
            }
        }
        String missingId = view.getResources().getResourceName(feedbackUploadImageClose);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public @NonNull TextView getWeatherText() {
        return (TextView) firstView;
    }

    /**
     * For viewType 2 secondView holds the upload image, so this cast succeeds only on bindings
     * built by the ConstraintLayout path.
     */
    public @NonNull TwentyFourHourView getView24HCurve() {
        return (TwentyFourHourView) secondView;
    }

    public FeedbackImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull TwentyFourHourView hourView, @NonNull Guideline guideline, @NonNull TextView titleText) {
        this.viewType = 1;
        this.group = rootLayout;
        this.secondView = hourView;
        this.thirdView = guideline;
        this.firstView = titleText;
    }

    public FeedbackImageBinding(@NonNull ViewGroup closeImage, @NonNull View image, @NonNull View imageView, @NonNull View progressBar, int viewType) {
        this.viewType = viewType;
        this.group = closeImage;
        this.firstView = image;
        this.secondView = imageView;
        this.thirdView = progressBar;
    }
}
