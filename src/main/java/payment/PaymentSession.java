package payment;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/**
 * The pay plugin's session: which environment checks have passed, the current request, and who
 * hears the result.
 */
public final class PaymentSession {
    public static final PaymentSession INSTANCE = new PaymentSession();
    public boolean pluginInitialized;
    public boolean mainThreadChecked;
    public boolean permissionsChecked;
    public boolean checkEnabled = true;
    public boolean soLoaded;
    public RequestParams payParams;
    public String appVersion;
    public String deviceInfo;
    public Activity activity;
    public ResultListener listener;

    /** A new payment starts without the previous request. */
    public void init() {
        payParams = null;
        appVersion = null;
    }

    /** The payment has ended. */
    public void reset() {
        payParams = null;
        activity = null;
        listener = null;
    }

    public interface ResultListener {
        void onIpaynowTransResult(ResponseParams responseParams);

        void onPluginError(Throwable throwable);
    }
}
