/*
 * Runs one of three home-screen startup steps on the activity, chosen by mode. Mode 0 shows the
 * notification permission tip, and 1 tries ads in a fixed fallback order. Any other value lets the
 * home fragment handle its arguments.
 */
package app.home.callbacks;

import app.log.AppLog;
import advertise.insert.AdvertiseInsertProc;
import notify.util.NotificationPermissionHelper;
import prefs.AppPrefs;

import com.galvovik.weather.home.HomePageActivity;
import com.galvovik.weather.home.widget.BaPingAdDialog;

public final class HomeStartupTask implements Runnable {
  // <editor-fold defaultstate="collapsed" desc="成员变量">
  public final int mode;
  public final HomePageActivity activity;
  // </editor-fold>

  public HomeStartupTask(HomePageActivity activity,
                         int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public void run() {
    var self = this.activity;
    switch (this.mode) {
      case 0: {
        // 出错时只记录日志，不影响主流程
        try {
          var helper = new NotificationPermissionHelper();
          helper.showNotificationTip(self);
        } catch (Throwable e) {
          AppLog.exceptionTag("Utils.runSafety", e);
        }
        break;
      }
      case 1: {
        // Fallback order is the new interstitial placement, then the old one, then the full-screen
        // dialog. Each step runs only if its preference flag is true and no earlier step reported
        // success.
        var prefs = AppPrefs.Companion;
        var enableIntel = prefs.getBoolean(
            "enable_advertise_interaction_new_key",
            false
        );
        var enableInsert = false;
        if (enableIntel) {
          // 请求插屏广告
          var insertProc = new AdvertiseInsertProc(self);
          insertProc.placement = "interaction_new";
          // A true result here skips both later fallbacks.
          enableInsert = insertProc.requestAdvertise();
          if (enableInsert) { // 展示过，记录展示时间
            prefs.putLong("sp_ad_key_baping", System.currentTimeMillis());
          }
        }
        if (!enableInsert) {
          var enableIntelOld = prefs.getBoolean(
              "enable_advertise_interaction_key",
              false
          );
          if (enableIntelOld) {
            // 请求插屏广告
            var insertProc = new AdvertiseInsertProc(self);
            insertProc.placement = "interaction";
            enableInsert = insertProc.requestAdvertise();
            if (enableInsert) { // 展示过，记录展示时间
              prefs.putLong("sp_ad_key_baping", System.currentTimeMillis());
            }
          }
        }
        if (!enableInsert) {
          // 插屏广告都未展示时，尝试霸屏广告弹窗
          var enableBaping = prefs.getBoolean("enable_advertise_baping_key", false);
          if (enableBaping) {
            var baPingAdDialog = new BaPingAdDialog();
            // Allows dismissal by touching outside; this dialog path writes no timestamp, unlike
            // the two interstitial paths.
            baPingAdDialog.setCancelOutside(true);
            baPingAdDialog.requestAdvertiseAndShow(self);
          }
        }
        break;
      }
      default: {
        var homeFragment = self.getHomeFragment();
        // Arguments are handled only when the fragment exists and is attached, since isAdded is
        // false before attachment and after removal.
        if (homeFragment != null && homeFragment.isAdded()) {
          homeFragment.dealArguments();
        }
        break;
      }
    }
  }
}
