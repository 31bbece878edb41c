/*
 * Pairs two WebViews for the ViewBinding interface. getRoot returns the primary one, so the
 * secondary is reached only through its field.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

public final class WebViewBinding implements androidx.viewbinding.ViewBinding {

    public final WebView primaryWebView;

    public final WebView secondaryWebView;

    public WebViewBinding(
            WebView primaryWebView,
            WebView secondaryWebView) {
        this.primaryWebView = primaryWebView;
        this.secondaryWebView = secondaryWebView;
    }

    @Override
    public View getRoot() {
        return primaryWebView;
    }
}
