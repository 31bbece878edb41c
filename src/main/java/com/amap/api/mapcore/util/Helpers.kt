package com.amap.api.mapcore.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.core.DataManager
import com.dordenia.common.utils.ThreadPool
import com.dordenia.common.widget.LoadingToast
import com.dordenia.database.core.model.Festival
import org.json.JSONObject

object ToastUtils {
    /** Set while an ad dialog or exit toast is up; HomePageActivity clears it on start. */
    @JvmField
    var isShowing = false

    @JvmField
    val adChecker = AdChecker()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Short toast; calls from other threads are posted to the main thread. */
    @JvmStatic
    fun show(text: CharSequence?) {
        val show = Runnable { Toast.makeText(DataManager.application.applicationContext, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    @JvmStatic
    fun show(resId: Int) = show(DataManager.application.getString(resId))

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    /** Shows a loading toast over the activity; the caller dismisses it. */
    @JvmStatic
    fun showLoading(activity: Activity, text: String?): LoadingToast {
        val toast = LoadingToast()
        toast.setToastTips(text)
        toast.show((activity as FragmentActivity).supportFragmentManager, "loading_toast")
        return toast
    }

    class AdChecker {
        /** An ad slot may show when nothing else is up and the slot has an ad policy. */
        fun canShow(adId: String): Boolean = !isShowing && Records.switches.hasAdPolicy(adId)
    }
}

fun String.toast() = ToastUtils.show(this)

object AmapUtils {
    @JvmStatic
    fun execute(task: Runnable) = ThreadPool.instance.execute { task.run() }
}

object ThreadUtils {
    @JvmStatic
    fun execute(task: () -> Unit) = ThreadPool.instance.execute(task)
}

object DatabaseUtils {
    private const val CITY_DATABASE = "ant_weather_march.db"

    /** Copies the bundled city database from the assets on first start, if the app ships one. */
    @JvmStatic
    fun prepare() {
        val context = DataManager.application.applicationContext
        val target = context.getDatabasePath(CITY_DATABASE)
        if (target.exists() || context.assets.list("")?.contains(CITY_DATABASE) != true) return
        target.parentFile?.mkdirs()
        context.assets.open(CITY_DATABASE).use { input -> target.outputStream().use { input.copyTo(it) } }
    }

    /** A festival row from the raw JSON; keys are the Festival column names. */
    @JvmStatic
    fun parseFestival(json: JSONObject?): Festival? {
        json ?: return null
        val id = json.optString("festivalId")
        if (id.isEmpty()) return null
        return Festival(
            id, json.optInt("month"), json.optInt("date"), json.optInt("lunar"),
            json.optString("name", null), json.optString("shortName", null),
            json.optInt("startYear"), json.optInt("endYear"), json.optInt("priority"),
            json.optString("fromWhere", null), json.optString("desc", null), json.optString("url", null),
            json.optInt("type")
        )
    }
}

/** Holder of the app context for the pay code. */
class w0_2(@JvmField val a: Context) {
    companion object {
        @JvmStatic
        fun m() = w0_2(DataManager.application.applicationContext)
    }
}
