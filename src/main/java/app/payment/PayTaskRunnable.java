/*
 * A Runnable with two jobs picked by type: 0 resets PluginLogger and PaymentSession and then calls
 * d() on the PayMethodActivity held by an ActivityHolder, while any other type spins a LoadingView
 * and reposts itself.
 */
package app.payment;

import com.ipaynow.plugin.presenter.PayMethodActivity;

import payment.PaymentSession;
import holder.ActivityHolder;
import paylog.PluginLogger;
import widget.LoadingView;

public final class PayTaskRunnable implements Runnable {
    public final int type;
    public final Object obj;

    public PayTaskRunnable(Object object, int type) {
        this.type = type;
        this.obj = object;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                PluginLogger.INSTANCE.reset();
                PaymentSession.INSTANCE.reset();
                ((PayMethodActivity) ((ActivityHolder) obj).activity).d();
                return;
            default: {
                // Rotate the loading view by 30 degrees per frame
                LoadingView view = (LoadingView) obj;
                float angle = view.angle + 30.0F;
                view.angle = angle;
                // For any start under 360 the angle stays below 360: 340 plus 30 gives 370, which
                // wraps to 10; reposting every frameDelay ms stops once running is false.
                view.angle = !(angle < 360.0F) ? angle - 360.0F : angle;
                view.invalidate();
                LoadingView loadingView = (LoadingView) obj;
                if (loadingView.running) {
                    loadingView.postDelayed(this, loadingView.frameDelay);
                }
                return;
            }
        }
    }

}
