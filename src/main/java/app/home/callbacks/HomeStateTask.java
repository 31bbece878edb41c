/*
 * Makes one small state change on the home activity: mode 0 sets the pending ad check flag, and
 * any other mode refreshes the menu views.
 */
package app.home.callbacks;

import com.galvovik.weather.home.HomePageActivity;

public final class HomeStateTask implements Runnable {
  // <editor-fold defaultstate="collapsed" desc="成员变量">
  public final int mode;
  public final HomePageActivity activity;
  // </editor-fold>

  public HomeStateTask(HomePageActivity activity,
                       int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public void run() {
    var self = this.activity;
    switch (this.mode) {
      case 0: {
        self.setPendingAdCheck(true);
        break;
      }
      default: {
        // 刷新菜单视图
        var menuFragment = self.getMenuFragment();
        // The menu fragment may be absent, in which case nothing is refreshed.
        if (menuFragment != null) {
          menuFragment.refreshAllMenuViews();
        }
        break;
      }
    }
  }
}
