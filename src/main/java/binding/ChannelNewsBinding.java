package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvovik.weather.home.news.widget.NewsFlowToastView;
import com.galvovik.weather.home.news.widget.NewsLoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * One news channel's list (channel_news): refreshable list with loading, empty/retry and toast.
 */
public final class ChannelNewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView retryView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final NewsLoadingView loadingView;
    @NonNull
    public final RecyclerView fragmentNewsChannelRecyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final NewsFlowToastView toastView;

    public ChannelNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView retryView, @NonNull LinearLayout emptyLayout, @NonNull NewsLoadingView loadingView, @NonNull RecyclerView fragmentNewsChannelRecyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull NewsFlowToastView toastView) {
        this.rootView = rootView;
        this.retryView = retryView;
        this.emptyLayout = emptyLayout;
        this.loadingView = loadingView;
        this.fragmentNewsChannelRecyclerView = fragmentNewsChannelRecyclerView;
        this.refreshLayout = refreshLayout;
        this.toastView = toastView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
