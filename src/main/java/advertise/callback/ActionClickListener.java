/*
 * Routes a click to one of four actions chosen by type, using three untyped payload slots whose
 * meaning depends on that type. Types 0 and 1 close an ad and then open its target, type 2
 * replaces one protocol dialog with a follow-up one, and every other type ticks a checkbox and
 * starts a login. Each branch casts first, second and third to the classes it expects, so a caller
 * must pass objects matching the type or the cast throws ClassCastException.
 */
package advertise.callback;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.ad.AdListener;
import app.callback.ListenerHolder;
import app.callback.NegativeClickListener;
import app.callback.PositiveClickListener;

import kotlin.jvm.internal.Intrinsics;

import com.galvovik.weather.advertise.config.objects.AdvertiseSelf;
import com.galvovik.weather.advertise.provider.self.view.SelfAdBapingView;
import com.galvovik.weather.advertise.provider.self.view.SelfAdExitView;
import com.galvovik.weather.entry.protocol.ProtocolDialog;
import com.zalnevan.uc.login.JBUserCenterLoginActivity;
import com.dordenia.common.app.KiiBaseDialog;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it is fixed at construction, like the three payload slots.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionClickListener(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                final AdListener adListener = (AdListener) this.first;
                AdvertiseSelf advertiseSelf = (AdvertiseSelf) this.second;
                final ViewGroup selfAdBapingView = (SelfAdBapingView) this.third;
                int bapingViewCount = SelfAdBapingView.viewType;
                Intrinsics.checkNotNullParameter(selfAdBapingView, "this$0");
                // The ad listener may be null, in which case only the close is skipped; the ad's
                // own click still runs with the view's context, and always after the close.
                if (adListener != null) {
                    adListener.onClose();
                }
                advertiseSelf.onClick(selfAdBapingView.getContext());
                return;
            case 1:
                final AdListener adListener2 = (AdListener) this.first;
                final AdvertiseSelf advertiseSelf2 = (AdvertiseSelf) this.second;
                // Same steps as type 0, but the third slot holds the exit view instead of the
                // baping view.
                final ViewGroup selfAdExitView = (SelfAdExitView) this.third;
                int exitViewCount = SelfAdExitView.viewType;
                Intrinsics.checkNotNullParameter(selfAdExitView, "this$0");
                if (adListener2 != null) {
                    adListener2.onClose();
                }
                advertiseSelf2.onClick(selfAdExitView.getContext());
                return;
            case 2:
                KiiBaseDialog protocolDialog = (ProtocolDialog) this.first;
                final ListenerHolder listenerHolder = (ListenerHolder) this.second;
                final FragmentManager fragmentManager = (FragmentManager) this.third;
                Intrinsics.checkNotNullParameter(protocolDialog, "$firstDialog");
                Intrinsics.checkNotNullParameter(listenerHolder, "this$0");
                Intrinsics.checkNotNullParameter(fragmentManager, "$fragmentManager");
                // Dismissing with state loss allowed lets this run even after the host has saved
                // its state; the follow-up dialog is built and shown only after the first one is
                // gone.
                protocolDialog.dismissAllowingStateLoss();
                ProtocolDialog listener2 = new ProtocolDialog().setDialogType(1);
                // With outside-touch cancel off, the user has to press one of the two buttons, and
                // both button listeners get the new dialog and the same listener holder.
                listener2.setCancelOutside(false);
                listener2.setNegativeClickListener(new NegativeClickListener(listener2, listenerHolder));
                listener2.setPositiveClickListener(new PositiveClickListener(listener2, listenerHolder, 1));
                // The tag lets the fragment manager find this dialog later.
                listener2.show(fragmentManager, "protocol_stay");
                return;
            default:
                // Any type other than 0, 1 or 2 lands here; second and third must be the two
                // strings that requestLogin takes, in that order.
                final JBUserCenterLoginActivity jBUserCenterLoginActivity = (JBUserCenterLoginActivity) this.first;
                final String account = (String) this.second;
                final String credential = (String) this.third;
                int defaultFlag = JBUserCenterLoginActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(jBUserCenterLoginActivity, "this$0");
                // Agreeing in the dialog accepts the terms, so the box is ticked before logging in.
                jBUserCenterLoginActivity.getBinding().checkBox.setChecked(true);
                jBUserCenterLoginActivity.getViewModel().requestLogin(account, credential, jBUserCenterLoginActivity.getSavedInstanceState());
                return;
        }
    }
}
