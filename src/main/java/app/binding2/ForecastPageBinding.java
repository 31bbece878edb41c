/*
 * Inflates the air-quality explanation screen with no parent and keeps its LinearLayout root,
 * content layout and status view. Two constructors fill the same four fields. The private one used
 * by inflate takes just those three views, while the public one takes many more and keeps only the
 * root, content layout and divider. In both, dividerView and aqiExplainStatusView end up referring
 * to the same view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.galvovik.weather.R;

import androidx.viewbinding.ViewBinding;

public final class ForecastPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View dividerView;

    @NonNull
    public final View aqiExplainStatusView;

    @NonNull
    public static ForecastPageBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_aqi_explain, null, false);
        // The status view found by id is passed once and stored under both view fields.
        return new ForecastPageBinding((LinearLayout) root, root.findViewById(R.id.content_layout), root.findViewById(R.id.aqi_explain_status_view));
    }

    private ForecastPageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout contentLayout, @NonNull View aqiExplainStatusView) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.dividerView = aqiExplainStatusView;
        this.aqiExplainStatusView = aqiExplainStatusView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * Only rootView, contentLayout and dividerView are kept; every other image, text, layout and
     * scroll argument is accepted and dropped.
     */
    public ForecastPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage, @NonNull TextView firstText, @NonNull ConstraintLayout segmentContainer, @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage, @NonNull ImageView fifthImage, @NonNull ImageView sixthImage, @NonNull ImageView seventhImage, @NonNull LinearLayout rightLayout, @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout topLayout, @NonNull NestedScrollView scrollView, @NonNull View dividerView, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText, @NonNull TextView ninthText, @NonNull TextView tenthText, @NonNull TextView eleventhText, @NonNull TextView twelfthText, @NonNull TextView thirteenthText, @NonNull TextView fourteenthText) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.aqiExplainStatusView = dividerView;
    }
}
