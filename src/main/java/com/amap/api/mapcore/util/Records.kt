package com.amap.api.mapcore.util

import app.core.DataManager
import app.log.AppLog
import com.galvovik.weather.operator.OperatorData
import com.galvovik.weather.operator.model.OperatorAdver
import org.json.JSONObject
import prefs.AppPrefs

/**
 * Pay-log lines and the operator (运营位) cache.
 */
object Records {

    /** The switch JSON from /switches/all. */
    @JvmField
    val switches = SwitchStore()

    @JvmStatic
    fun payLog(message: String?) = AppLog.debugTag("PayLog", message)

    @JvmStatic
    fun payLogError(message: String?) = AppLog.errorTag("PayLog", message)

    private fun operatorKey(position: String) = "cache_operator_$position"

    /** Stored version of an operator position, sent back so the server can tell what changed. */
    @JvmStatic
    fun operatorVersion(position: String): String? =
        (DataManager.getCache(operatorKey(position)) as? OperatorData.OperatorAdvers)?.version

    /** Saves a position's operator list; true when its version changed. */
    @JvmStatic
    fun saveOperators(position: String, advers: OperatorData.OperatorAdvers?): Boolean {
        if (advers == null || advers.version == operatorVersion(position)) return false
        DataManager.writeCache(operatorKey(position), advers)
        return true
    }

    @JvmStatic
    fun cachedOperators(position: String): List<OperatorAdver>? =
        (DataManager.getCache(operatorKey(position)) as? OperatorData.OperatorAdvers)?.operations

    @JvmStatic
    fun filterByCategory(list: List<OperatorAdver>?, category: String?): List<OperatorAdver>? =
        list?.filter { it.category == category }

    /** Operation switch of a position and style, from the enable_operation_*_key prefs. */
    @JvmStatic
    fun isOperationEnabled(position: String?, styleType: String?): Boolean {
        val key = when (position) {
            "index_top" -> if (styleType == "banner") "banner" else "activity"
            else -> "${position}_top"
        }
        return AppPrefs.getBoolean("enable_operation_${key}_key", false)
    }

    class SwitchStore {
        /** Keeps the last switch JSON. */
        fun save(json: JSONObject) = DataManager.writeCache("cache_switch_config", json.toString())

        /** Whether an ad slot is configured. */
        fun hasAdPolicy(adId: String): Boolean = DataManager.instanceForAd.pickAdPolicy(adId) != null
    }
}
