package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class ActivityWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final WebView webviewWebview;
    @NonNull
    public final View webviewStatusBar;
    @NonNull
    public final View backLayout;
    @NonNull
    public final View backButton;
    @NonNull
    public final View refreshButton;
    @NonNull
    public final View closeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ThreeTextItemBinding errorLayout;
    @NonNull
    public final LayoutItemBinding loadingLayout;

    private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webviewWebview, @NonNull View webviewStatusBar, @NonNull View backLayout, @NonNull View backButton, @NonNull View refreshButton, @NonNull View closeIcon, @NonNull TextView titleText, @NonNull ProgressBar progressBar, @NonNull ThreeTextItemBinding errorLayout, @NonNull LayoutItemBinding loadingLayout) {
        this.rootView = rootView;
        this.webviewWebview = webviewWebview;
        this.webviewStatusBar = webviewStatusBar;
        this.backLayout = backLayout;
        this.backButton = backButton;
        this.refreshButton = refreshButton;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        ThreeTextItemBinding error = new ThreeTextItemBinding((RelativeLayout) rootView.findViewById(R.id.webview_error_layout),
                (ImageView) rootView.findViewById(R.id.webview_error_icon),
                (TextView) rootView.findViewById(R.id.webview_error_text1),
                (TextView) rootView.findViewById(R.id.webview_error_text2), 0);
        LayoutItemBinding loading = new LayoutItemBinding((RelativeLayout) rootView.findViewById(R.id.webview_loading_layout), 0);
        return new ActivityWebviewBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.webview_webview),
                rootView.findViewById(R.id.webview_status_bar),
                rootView.findViewById(R.id.webview_back_layout),
                rootView.findViewById(R.id.webview_back_button),
                rootView.findViewById(R.id.webview_refresh_button),
                rootView.findViewById(R.id.webview_close_icon),
                rootView.findViewById(R.id.webview_title_text),
                rootView.findViewById(R.id.webview_progress_bar),
                error, loading);
    }
}
