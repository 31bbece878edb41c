/*
 * Seeds the calendar database from raw JSON resources. initialize first prepares tables and
 * queries the city database on the calling thread, logging any failure. It then starts one
 * ThreadUtils task that runs three imports in order: daily suit/avoid rows, hourly suit/avoid rows
 * and fixed festivals. Each import is gated by a preference key. When the key holds "1.0", the key
 * is removed and the import reruns only if its table is empty. When the key is absent, the import
 * runs. The key is written back only after a successful insert.
 */
package com.dordenia.database

import app.core.DataManager
import util.ResourceUtils
import com.amap.api.mapcore.util.DatabaseUtils
import com.amap.api.mapcore.util.ThreadUtils
import com.dordenia.database.core.model.DailyYiJi
import com.dordenia.database.core.model.Festival
import com.dordenia.database.core.model.HourYiJi
import com.dordenia.database.core.room.AppDatabase
import com.dordenia.database.core.room.CalendarDatabase
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import app.log.AppLog
import prefs.AppPrefs

object DBManager {

    @JvmStatic
    fun initialize() {
        // 分表数据初始化
        try {
            // Runs synchronously; any Throwable from table preparation or the city query is logged
            // and swallowed, so the background imports below still start. The returned city list
            // is not used.
            DatabaseUtils.prepare()
            // 初始化城市数据库
            AppDatabase.instance.getCityDao().getAllCities()
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
        }

        // initialize returns before this task finishes. Parse and insert failures inside each
        // block are logged there, so they do not stop the later blocks.
        ThreadUtils.execute {
            // 初始化每天的宜忌
            var initSuitAvoidDaily = true
            if ("1.0" == AppPrefs.getString("sp_tab_version_prefix_daily_suit_avoid", null)) {
                // 版本已记录时，只有表为空才重新导入；同时清除版本记录
                initSuitAvoidDaily = CalendarDatabase.instance.getAlmanacDao().countEntries() <= 0
                val storage = AppPrefs.instance.storage
                try {
                    val editor = storage.preferences.edit()
                    editor.remove("sp_tab_version_prefix_daily_suit_avoid")
                    // commit writes synchronously; this is acceptable to block on because the code
                    // is already on the background task.
                    editor.commit()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
            if (initSuitAvoidDaily) {
                val fileHandle = ResourceUtils.getRawResId("database_init_suit_avoid_day")
                val content = ResourceUtils.readRawText(
                    DataManager.application.applicationContext,
                    fileHandle
                )
                // Null content and malformed JSON both give null, which skips the import and
                // leaves the key unset.
                val suitAvoidJson = if (content != null) {
                    try {
                        JSONObject(content.trim())
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                        null
                    }
                } else {
                    null
                }
                if (suitAvoidJson != null) {
                    try {
                        val entities = ArrayList<DailyYiJi>()
                        // Keys are built from hour 0..11 and minute 0..59 as four zero-padded
                        // digits, for example hour 3 and minute 7 give "0307", for 720 keys in
                        // all. A key missing from the JSON is logged and skipped, so the list can
                        // hold fewer than 720 rows.
                        for (hour in 0 until 12) {
                            for (minute in 0 until 60) {
                                val key = String.format(Locale.getDefault(), "%02d%02d", hour, minute)
                                val item = try {
                                    suitAvoidJson.getJSONObject(key)
                                } catch (e: Throwable) {
                                    AppLog.error("Utils.runSafety", e)
                                    null
                                }
                                if (item != null) {
                                    // A missing Y field gives null. The check below also maps the
                                    // literal text "null", in any letter case, to null, so both
                                    // cases store a null suit.
                                    var suit = try {
                                        item.getString("Y")
                                    } catch (e: Throwable) {
                                        AppLog.error("Utils.runSafety", e)
                                        null
                                    }
                                    if (suit.equals("null", true)) {
                                        suit = null
                                    }
                                    // The J field is treated the same way as Y: a missing field or
                                    // the text "null" stores a null avoid.
                                    var avoid = try {
                                        item.getString("J")
                                    } catch (e: Throwable) {
                                        AppLog.error("Utils.runSafety", e)
                                        null
                                    }
                                    if (avoid.equals("null", true)) {
                                        avoid = null
                                    }
                                    entities.add(
                                        DailyYiJi(
                                            hour,
                                            minute,
                                            suit,
                                            avoid
                                        )
                                    )
                                }
                            }
                        }

                        // The table is cleared before inserting, so a rerun replaces the rows
                        // instead of adding to them. If either call throws, the key below is not
                        // written and the next initialize imports again.
                        CalendarDatabase.instance.getAlmanacDao().clear()
                        CalendarDatabase.instance.getAlmanacDao().insertAll(entities)
                        // This is reached only after both DAO calls succeed; it marks the daily
                        // import as done.
                        AppPrefs.putString("sp_tab_version_prefix_daily_suit_avoid", "1.0")
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                }
            }

            // 初始化每个时辰的宜忌
            var initSuitAvoidHour = true
            // This uses the same gate as the daily block, but the emptiness check counts through
            // getDailyDao().
            if ("1.0" == AppPrefs.getString("sp_tab_version_prefix_hour_suit_avoid", null)) {
                initSuitAvoidHour = CalendarDatabase.instance.getDailyDao().count() <= 0
                val storage = AppPrefs.instance.storage
                try {
                    val editor = storage.preferences.edit()
                    editor.remove("sp_tab_version_prefix_hour_suit_avoid")
                    editor.commit()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
            if (initSuitAvoidHour) {
                val fileHandle = ResourceUtils.getRawResId("database_init_suit_avoid_hour")
                val content = ResourceUtils.readRawText(
                    DataManager.application.applicationContext,
                    fileHandle
                )
                val suitAvoidJson = if (content != null) {
                    try {
                        JSONObject(content.trim())
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                        null
                    }
                } else {
                    null
                }
                if (suitAvoidJson != null) {
                    try {
                        val entities = ArrayList<HourYiJi>()
                        // This is the same 720-key walk and the same Y/J null handling as the
                        // daily block, but it builds HourYiJi rows.
                        for (hour in 0 until 12) {
                            for (minute in 0 until 60) {
                                val key = String.format(Locale.getDefault(), "%02d%02d", hour, minute)
                                val item = try {
                                    suitAvoidJson.getJSONObject(key)
                                } catch (e: Throwable) {
                                    AppLog.error("Utils.runSafety", e)
                                    null
                                }
                                if (item != null) {
                                    var suit = try {
                                        item.getString("Y")
                                    } catch (e: Throwable) {
                                        AppLog.error("Utils.runSafety", e)
                                        null
                                    }
                                    if (suit.equals("null", true)) {
                                        suit = null
                                    }
                                    var avoid = try {
                                        item.getString("J")
                                    } catch (e: Throwable) {
                                        AppLog.error("Utils.runSafety", e)
                                        null
                                    }
                                    if (avoid.equals("null", true)) {
                                        avoid = null
                                    }
                                    entities.add(
                                        HourYiJi(
                                            hour,
                                            minute,
                                            suit,
                                            avoid
                                        )
                                    )
                                }
                            }
                        }

                        // The HourYiJi rows are cleared and stored through getDailyDao(), the same
                        // DAO whose count gates this block.
                        CalendarDatabase.instance.getDailyDao().clear()
                        CalendarDatabase.instance.getDailyDao().insertAll(entities)
                        AppPrefs.putString("sp_tab_version_prefix_hour_suit_avoid", "1.0")
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                }
            }

            // 初始化固定节日数据
            var initFestival = true
            // For the festival gate, emptiness is judged by countByType() on the festival DAO.
            if ("1.0" == AppPrefs.getString("sp_tab_version_prefix_festival_fixation", null)) {
                initFestival = CalendarDatabase.instance.getFestivalDao().countByType() <= 0
                val storage = AppPrefs.instance.storage
                try {
                    val editor = storage.preferences.edit()
                    editor.remove("sp_tab_version_prefix_festival_fixation")
                    editor.commit()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
            if (initFestival) {
                val fileHandle = ResourceUtils.getRawResId("database_init_festival_fixation")
                val content = ResourceUtils.readRawText(
                    DataManager.application.applicationContext,
                    fileHandle
                )
                val json = if (content != null) {
                    try {
                        // The festival resource is parsed as a JSON array rather than an object
                        // keyed by time.
                        JSONArray(content.trim())
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                        null
                    }
                } else {
                    null
                }
                if (json != null) {
                    try {
                        val items = ArrayList<Festival>()
                        for (i in 0 until json.length()) {
                            // A non-object element is logged and gives null, which is still passed
                            // to parseFestival; only non-null results are kept.
                            val jsonObject = try {
                                json.getJSONObject(i)
                            } catch (e: Throwable) {
                                AppLog.error("Utils.runSafety", e)
                                null
                            }
                            val festival = DatabaseUtils.parseFestival(jsonObject)
                            if (null != festival) {
                                // Every festival from this resource is tagged with type 1 before
                                // insert.
                                festival.type = 1
                                items.add(festival)
                            }
                        }

                        // Unlike the two suit/avoid imports, no clear() runs before this insert,
                        // so existing festival rows are not removed first.
                        CalendarDatabase.instance.getFestivalDao().insertAll(items)
                        AppPrefs.putString("sp_tab_version_prefix_festival_fixation", "1.0")
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                }
            }
        }
    }

}
