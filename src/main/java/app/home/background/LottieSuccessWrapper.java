/*
 * Adapts a Lottie success callback by forwarding the loaded composition unchanged to a wrapped raw
 * listener.
 */
package app.home.background;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieSuccessWrapper implements LottieListener<LottieComposition> {
  // <editor-fold defaultstate="collapsed" desc="成员变量">
  public final LottieListener callback;
  // </editor-fold>

  public LottieSuccessWrapper(LottieListener callback) {
    this.callback = callback;
  }

  // <editor-fold defaultstate="collapsed" desc="实现回调">
  @Override
  public void onResult(LottieComposition result) {
    var self = this.callback;
    var composition = (LottieComposition) result;
    // Nothing happens when no callback was given, so the composition is dropped.
    if (self != null) self.onResult(composition);
  }
  // </editor-fold>
}
