/*
 * When a dialog is dismissed, clears the activity's exit dialog by passing null to setExitDialog.
 */
package app.home.callbacks;

import android.content.DialogInterface;

import com.galvovik.weather.home.HomePageActivity;

public final class HomeDismissListener implements DialogInterface.OnDismissListener {
  // <editor-fold defaultstate="collapsed" desc="成员变量">
  public final HomePageActivity activity;
  // </editor-fold>

  public HomeDismissListener(HomePageActivity activity) {
    this.activity = activity;
  }

  // <editor-fold defaultstate="collapsed" desc="实现回调">
  @Override public void onDismiss(DialogInterface dialog) {
    var self = this.activity;
    // The activity must be non-null, or this throws NullPointerException.
    self.setExitDialog(null);
  }
  // </editor-fold>
}
