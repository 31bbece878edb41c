package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class HuangLiCardViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView followBy;
    @NonNull
    public final TextView lunarDateView;
    @NonNull
    public final TextView weekInfoView;
    @NonNull
    public final TextView ganZhiView;
    @NonNull
    public final TextView yiView;
    @NonNull
    public final TextView jiView;
    @NonNull
    public final LinearLayout festivalLayout;
    @NonNull
    public final TextView festivalTitleView;
    @NonNull
    public final TextView festivalView;

    public HuangLiCardViewBinding(@NonNull View rootView, @NonNull ImageView icon, @NonNull TextView tvDate, @NonNull TextView followBy, @NonNull TextView lunarDateView, @NonNull TextView weekInfoView, @NonNull TextView ganZhiView, @NonNull TextView yiView, @NonNull TextView jiView, @NonNull LinearLayout festivalLayout, @NonNull TextView festivalTitleView, @NonNull TextView festivalView) {
        this.rootView = rootView;
        this.icon = icon;
        this.tvDate = tvDate;
        this.followBy = followBy;
        this.lunarDateView = lunarDateView;
        this.weekInfoView = weekInfoView;
        this.ganZhiView = ganZhiView;
        this.yiView = yiView;
        this.jiView = jiView;
        this.festivalLayout = festivalLayout;
        this.festivalTitleView = festivalTitleView;
        this.festivalView = festivalView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HuangLiCardViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.huang_li_card_view, parent);
        return bind(parent);
    }

    @NonNull
    public static HuangLiCardViewBinding bind(@NonNull View rootView) {
        return new HuangLiCardViewBinding((View) rootView,
                rootView.findViewById(R.id.icon),
                rootView.findViewById(R.id.tv_date),
                rootView.findViewById(R.id.follow_by),
                rootView.findViewById(R.id.lunar_date_view),
                rootView.findViewById(R.id.week_info_view),
                rootView.findViewById(R.id.gan_zhi_view),
                rootView.findViewById(R.id.yi_view),
                rootView.findViewById(R.id.ji_view),
                rootView.findViewById(R.id.festival_layout),
                rootView.findViewById(R.id.festival_title_view),
                rootView.findViewById(R.id.festival_view));
    }
}
