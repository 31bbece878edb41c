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
import com.galvovik.weather.common.widget.MeasuredGridView;

public final class OperatorToolsViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final LinearLayout propertyJsz;
    @NonNull
    public final ImageView propertyJzImg;
    @NonNull
    public final TextView propertyJzName;
    @NonNull
    public final TextView propertyJzDescribe;
    @NonNull
    public final LinearLayout propertyJzgj;
    @NonNull
    public final ImageView propertyJzgjImg;
    @NonNull
    public final TextView propertyJzgjName;
    @NonNull
    public final TextView propertyJzgjDescribe;
    @NonNull
    public final MeasuredGridView operatorGrid;

    public OperatorToolsViewBinding(@NonNull View rootView, @NonNull LinearLayout propertyJsz, @NonNull ImageView propertyJzImg, @NonNull TextView propertyJzName, @NonNull TextView propertyJzDescribe, @NonNull LinearLayout propertyJzgj, @NonNull ImageView propertyJzgjImg, @NonNull TextView propertyJzgjName, @NonNull TextView propertyJzgjDescribe, @NonNull MeasuredGridView operatorGrid) {
        this.rootView = rootView;
        this.propertyJsz = propertyJsz;
        this.propertyJzImg = propertyJzImg;
        this.propertyJzName = propertyJzName;
        this.propertyJzDescribe = propertyJzDescribe;
        this.propertyJzgj = propertyJzgj;
        this.propertyJzgjImg = propertyJzgjImg;
        this.propertyJzgjName = propertyJzgjName;
        this.propertyJzgjDescribe = propertyJzgjDescribe;
        this.operatorGrid = operatorGrid;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static OperatorToolsViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.operator_tools_view, parent);
        return bind(parent);
    }

    @NonNull
    public static OperatorToolsViewBinding bind(@NonNull View rootView) {
        return new OperatorToolsViewBinding((View) rootView,
                rootView.findViewById(R.id.property_jsz),
                rootView.findViewById(R.id.property_jz_img),
                rootView.findViewById(R.id.property_jz_name),
                rootView.findViewById(R.id.property_jz_describe),
                rootView.findViewById(R.id.property_jzgj),
                rootView.findViewById(R.id.property_jzgj_img),
                rootView.findViewById(R.id.property_jzgj_name),
                rootView.findViewById(R.id.property_jzgj_describe),
                rootView.findViewById(R.id.operatorGrid));
    }
}
