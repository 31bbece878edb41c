package com.amap.api.mapcore.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.core.DataManager
import app.log.AppLog
import com.dordenia.common.widget.LoadingToast
import com.galvovik.weather.operator.OperatorData
import com.galvovik.weather.operator.model.OperatorAdver
import org.json.JSONObject
import prefs.AppPrefs

/**
 * Toasts, pay-log lines and the operator (运营位) cache.
 */
object z6_2 {

    /** The switch JSON from /switches/all. */
    @JvmField
    val i = SwitchStore()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Short toast; calls from other threads are posted to the main thread. */
    @JvmStatic
    fun A(text: CharSequence?) {
        val show = Runnable { Toast.makeText(DataManager.application.applicationContext, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    @JvmStatic
    fun w(text: CharSequence?) = A(text)

    @JvmStatic
    fun y(text: CharSequence?) = A(text)

    @JvmStatic
    fun z(resId: Int) = A(DataManager.application.getString(resId))

    /** Shows a loading toast over the activity; the caller dismisses it. */
    @JvmStatic
    fun x(activity: Activity, text: String?): LoadingToast {
        val toast = LoadingToast()
        toast.setToastTips(text)
        toast.show((activity as FragmentActivity).supportFragmentManager, "loading_toast")
        return toast
    }

    @JvmStatic
    fun e(message: String?) = AppLog.debugTag("PayLog", message)

    @JvmStatic
    fun l(message: String?) = AppLog.debugTag("PayLog", message)

    @JvmStatic
    fun E(message: String?) = AppLog.errorTag("PayLog", message)

    @JvmStatic
    fun f(message: String?) = AppLog.errorTag("PayLog", message)

    private fun operatorKey(position: String) = "cache_operator_$position"

    /** Stored version of an operator position, sent back so the server can tell what changed. */
    @JvmStatic
    fun j(position: String): String? =
        (DataManager.getCache(operatorKey(position)) as? OperatorData.OperatorAdvers)?.version

    /** Saves a position's operator list; true when its version changed. */
    @JvmStatic
    fun D(position: String, advers: OperatorData.OperatorAdvers?): Boolean {
        if (advers == null || advers.version == j(position)) return false
        DataManager.writeCache(operatorKey(position), advers)
        return true
    }

    @JvmStatic
    fun h(position: String): List<OperatorAdver>? =
        (DataManager.getCache(operatorKey(position)) as? OperatorData.OperatorAdvers)?.operations

    @JvmStatic
    fun i(list: List<OperatorAdver>?, category: String?): List<OperatorAdver>? =
        list?.filter { it.category == category }

    /** Operation switch of a position and style, from the enable_operation_*_key prefs. */
    @JvmStatic
    fun p(position: String?, styleType: String?): Boolean {
        val key = when (position) {
            "index_top" -> if (styleType == "banner") "banner" else "activity"
            else -> "${position}_top"
        }
        return AppPrefs.getBoolean("enable_operation_${key}_key", false)
    }

    class SwitchStore {
        /** Keeps the last switch JSON. */
        fun s(json: JSONObject) = DataManager.writeCache("cache_switch_config", json.toString())

        /** Whether an ad slot is configured. */
        fun o(adId: String): Boolean = DataManager.instanceForAd.pickAdPolicy(adId) != null
    }
}

fun String.A() = z6_2.A(this)

fun String.w() = z6_2.w(this)
