/*
 * Adapts a Lottie failure callback: logs the throwable under a fixed tag, then reports the failure
 * to the wrapped listener by passing it null.
 */
package app.home.background;

import app.log.AppLog;

import com.airbnb.lottie.LottieListener;

public final class LottieFailureWrapper implements LottieListener<Throwable> {
  // <editor-fold defaultstate="collapsed" desc="成员变量">
  public final LottieListener callback;
  // </editor-fold>

  public LottieFailureWrapper(LottieListener callback) {
    this.callback = callback;
  }

  // <editor-fold defaultstate="collapsed" desc="实现回调">
  @Override
  public void onResult(Throwable result) {
    var self = this.callback;
    AppLog.errorTag("LottieLoadManager", "lottie load from url failed=>" + (Throwable) result);
    // With no callback the failure is only logged.
    if (self != null) self.onResult(null);
  }
  // </editor-fold>
}
