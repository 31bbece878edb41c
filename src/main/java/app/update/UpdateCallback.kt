package app.update

interface UpdateCallback {
    fun onFinish()
}
