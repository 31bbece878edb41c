package splash

interface SplashFinishListener {
    fun onFinish()
}
