package step

import com.galvovik.weather.entry.SplashActivity

/** Splash step posted with a delay: 0 requests the splash ad, 1 opens home. */
class SplashStepRunnable(private val activity: SplashActivity, private val step: Int) : Runnable {
    override fun run() {
        if (step == 0) activity.requestSplashAd() else activity.jumpToHome()
    }
}
