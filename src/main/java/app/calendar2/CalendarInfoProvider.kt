/*
 * Builds the short label shown for a calendar day from its festivals, solar term, plum-rain text
 * and canicle text. buildDayInfo first makes sure the shared solar and lunar festival tables in
 * FestivalRules are filled from the festival database. It then merges computed holidays and table
 * matches for the date into one FestivalSlot and passes each candidate to addCandidate.
 * addCandidate keeps the lowest priority value as the main text on a DayLabel and the next one as
 * its sub text. Reads and writes of the shared tables go through FestivalRules.LOCK.
 */
package app.calendar2

import android.graphics.Color
import android.text.TextUtils
import android.util.LruCache
import app.calendar.CanicleDayCache
import app.calendar.FestivalRules
import app.calendar.FestivalSlot
import app.calendar.PlumRainDayCache
import app.lunar.LunarCalendar
import app.log.AppLog
import com.dordenia.database.core.model.Festival
import com.dordenia.database.core.room.CalendarDatabase
import date.DateUtils
import java.util.Calendar

object CalendarInfoProvider {
    /**
     * LruCache counts each entry as size one by default, so this holds up to 3072 labels;
     * buildDayInfo neither reads nor writes it, and cacheDayInfo fills it.
     */
    @JvmField
    val festivalCache = LruCache<Int, DayLabel>(1024 * 3)

    /**
     * Returns null when no candidate yields text. The tables are reloaded whenever either one is
     * empty, so a database with no festivals is queried again on the next call.
     */
    @JvmStatic
    fun buildDayInfo(date: Calendar): DayLabel? {
        val dayLabel = DayLabel()
        // ⚠️ 必须先拉节日信息
        val solarFestivals = FestivalRules.SOLAR_FESTIVALS
        // Reloading starts by clearing both tables; a failure while clearing is logged and loading
        // goes on.
        if (!(solarFestivals.size() > 0 && FestivalRules.LUNAR_FESTIVALS.size() > 0)) {
            synchronized(FestivalRules.LOCK) {
                try {
                    FestivalRules.LUNAR_FESTIVALS.clear()
                    solarFestivals.clear()
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
            }
            // The database read runs outside the lock on the caller's thread; a null or empty
            // result leaves both tables empty.
            val list = CalendarDatabase.instance.getFestivalDao().getAll()
            if (!list.isNullOrEmpty()) {
                // Group festivals by date key
                val map = HashMap<Int, FestivalSlot>()
                // Festivals with the same month, day and calendar (solar or lunar) share one FestivalSlot.
                for (festival in list) {
                    val festivalKey = DateUtils.dateKey(festival.month, festival.date, festival.lunar)
                    val existing = map[festivalKey]
                    if (existing != null) {
                        existing.addFestival(festival)
                        continue
                    }
                    val newSlot = FestivalSlot()
                    newSlot.addFestival(festival)
                    map[festivalKey] = newSlot
                }
                // All grouped slots are put in one locked pass, so a reader holding the same lock
                // sees none or all of them.
                synchronized(FestivalRules.LOCK) {
                    for ((festivalKey, slot) in map) {
                        val first = slot.first
                        if (first != null && first.lunar == 1) {
                            FestivalRules.LUNAR_FESTIVALS.put(festivalKey, slot)
                            continue
                        }
                        // A slot's table depends only on whether its first festival is lunar. This
                        // includes slots whose first festival is null.
                        FestivalRules.SOLAR_FESTIVALS.put(festivalKey, slot)
                    }
                }
            }
        }

        // month is zero-based as Calendar returns it; the solar key below adds one, while
        // solarToLunar receives it unchanged.
        val year = date[Calendar.YEAR]
        val month = date[Calendar.MONTH]
        val day = date[Calendar.DATE]

        var festivals: FestivalSlot
        // Collects the date's festivals in order: four computed holidays, solar-table matches,
        // lunar-table matches, then the lunar new year's eve check.
        run {
            val bothFestivals = FestivalSlot()

            // 阳历里的非节日
            // 母亲节
            if (FestivalRules.isNthSundayOfEarlySummer(date, 4, 2)) {
                // Inside these blocks month is redeclared one-based, shadowing the zero-based
                // outer month, so the built Festival carries the calendar month.
                val year = date[Calendar.YEAR]
                val month = date[Calendar.MONTH] + 1
                val day = date[Calendar.DATE]
                bothFestivals.addFestival(Festival("3", month, day, 0, "母亲节", "母亲节",
                        year, year, 50, "cn", "", "https://baike.baidu.com/item/%E6%AF%8D%E4%BA%B2%E8%8A%82",
                        1))
            }
            // 父亲节
            if (FestivalRules.isNthSundayOfEarlySummer(date, 5, 3)) {
                val year = date[Calendar.YEAR]
                val month = date[Calendar.MONTH] + 1
                val day = date[Calendar.DATE]
                bothFestivals.addFestival(Festival("6", month, day, 0, "父亲节", "父亲节",
                        year, year, 50, "cn", "", "https://baike.baidu.com/item/%E7%88%B6%E4%BA%B2%E8%8A%82",
                        1))
            }
            // 感恩节
            if (FestivalRules.isThanksgivingDay(date)) {
                val year = date[Calendar.YEAR]
                val month = date[Calendar.MONTH] + 1
                val day = date[Calendar.DATE]
                bothFestivals.addFestival(Festival("13", month, day, 0, "感恩节", "感恩节",
                        year, year, 50, "cn", "", "https://baike.baidu.com/item/%E6%84%9F%E6%81%A9%E8%8A%82",
                        1))
            }
            // 寒食节
            if (FestivalRules.isQingmingEve(date)) {
                val year = date[Calendar.YEAR]
                val month = date[Calendar.MONTH] + 1
                val day = date[Calendar.DATE]
                bothFestivals.addFestival(Festival("21", month, day, 0, "寒食节", "寒食节",
                        year, year, 50, "cn", "", "https://baike.baidu.com/item/%E5%AF%92%E9%A3%9F%E8%8A%82",
                        1))
            }

            // 阳历
            val key = DateUtils.dateKey(month + 1, day, 0)

            // A lookup that throws is logged and treated as no match.
            var slot: FestivalSlot? = synchronized(FestivalRules.LOCK) {
                try {
                    FestivalRules.SOLAR_FESTIVALS.get(key)
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                    null
                }
            }
            if (slot != null) {
                if (!slot.isFirstEmpty) {
                    // Expired entries are pruned from a copy of the stored slot. Only its
                    // first and second festivals are taken.
                    val active = activeCopy(slot, year)
                    // Only the first two entries of bothFestivals reach addCandidate, so whether
                    // table matches show next to computed holidays depends on how addFestival
                    // fills those two positions.
                    bothFestivals.addFestival(active.first)
                    bothFestivals.addFestival(active.second)
                }
            }

            // 阴历
            val lunar = LunarCalendar.solarToLunar(year, month, day)
            // Lunar keys use the converted lunar month and day with flag 1, matching the keys
            // built from festival.lunar at load time.
            val lunarKey = DateUtils.dateKey(lunar.month, lunar.day, 1)

            slot = synchronized(FestivalRules.LOCK) {
                try {
                    FestivalRules.LUNAR_FESTIVALS.get(lunarKey)
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                    null
                }
            }
            if (slot != null) {
                if (!slot.isFirstEmpty) {
                    val active = activeCopy(slot, year)
                    bothFestivals.addFestival(active.first)
                    bothFestivals.addFestival(active.second)
                }
            }

            // 除夕
            if (FestivalRules.isLunarNewYearEve(lunar)) {
                val year = date[Calendar.YEAR]
                val month = date[Calendar.MONTH] + 1
                val day = date[Calendar.DATE]
                bothFestivals.addFestival(Festival("9", month, day, 0, "除夕", "除夕",
                        year, year, 50, "cn", "", "https://baike.baidu.com/item/%E9%99%A4%E5%A4%95",
                        1))
            }

            festivals = bothFestivals
        }

        // 阴历：节气
        val term = LunarCalendar.getSolarTermName(date)
        // 阳历：入梅
        val plumRain = PlumRainDayCache.getPlumRainText(date)
        // 阳历：供伏
        val canicle = CanicleDayCache.getCanicleText(date)

        // 优先级：节日 > 节气 > 梅雨 > 供伏

        // 1. 非常规节日
        if (!festivals.isFirstEmpty) {
            // Festivals enter with type 3 and their own priority; the fixed values 1000, 2000 and
            // 3000 below rank the other sources, and a lower value wins.
            festivals.first?.let { addCandidate(dayLabel, it.shortName, 3, it.priority) }
            festivals.second?.let { addCandidate(dayLabel, it.shortName, 3, it.priority) }
        }
        // 2. 节气
        if (!TextUtils.isEmpty(term)) {
            addCandidate(dayLabel, term, 2, 1000)
        }
        // 3. 梅雨季
        if (!TextUtils.isEmpty(plumRain)) {
            addCandidate(dayLabel, plumRain, 4, 2000)
        }
        // 4. 伏天
        if (!TextUtils.isEmpty(canicle)) {
            addCandidate(dayLabel, canicle, 1, 3000)
        }

        if (dayLabel.hasText()) {
            return dayLabel
        }
        return null
    }

    /**
     * The label ends up with the lowest priority value as text and the second lowest as subText;
     * on ties the earlier candidate stays. Example: a term at 1000 becomes text, plum rain at 2000
     * fills the empty subText, and canicle at 3000 is dropped because 3000 is not below the saved
     * 2000.
     */
    @JvmStatic
    fun addCandidate(dayLabel: DayLabel, text: String?, type: Int, priority: Int) {
        if (text.isNullOrEmpty()) {
            return
        }
        // Empty text means nothing was added yet, whatever priority still holds.
        if (dayLabel.text.isEmpty()) {
            dayLabel.setText(text)
            dayLabel.setType(type)
            dayLabel.priority = priority
        } else {
            // 优先级高的显示在上面，优先级低的显示在下面
            if (priority < dayLabel.priority) {
                // The displaced main text becomes subText with its priority saved; any earlier
                // subText is dropped, since its value was higher than the displaced one.
                dayLabel.subText = dayLabel.text
                dayLabel.subTextColor = Color.parseColor("#6E6037")
                dayLabel.background = Color.parseColor("#FFF3C3")
                dayLabel.savedPriority = dayLabel.priority
                dayLabel.setText(text)
                dayLabel.setType(type)
                dayLabel.priority = priority
            } else {
                // savedPriority only means something once subText is set, hence the emptiness
                // check first.
                if (dayLabel.subText.isEmpty() || priority < dayLabel.savedPriority) {
                    dayLabel.subText = text
                    dayLabel.subTextColor = Color.parseColor("#6E6037")
                    dayLabel.background = Color.parseColor("#FFF3C3")
                    dayLabel.savedPriority = priority
                }
            }
        }
    }


    /**
     * Builds a new slot from the stored slot's first and second festivals and runs
     * removeExpired(year) on it, so the slot in the shared table is not changed here.
     */
    private fun activeCopy(slot: FestivalSlot, year: Int): FestivalSlot {
        val copy = FestivalSlot()
        copy.addFestival(slot.first)
        copy.addFestival(slot.second)
        copy.removeExpired(year)
        return copy
    }

    /**
     * Put-if-absent: an existing entry for key is kept even if dayLabel differs. The get also
     * refreshes that entry's recency in the LRU order.
     */
    @JvmStatic
    fun cacheDayInfo(key: Int, dayLabel: DayLabel) {
        if (festivalCache.get(key) == null) {
            festivalCache.put(key, dayLabel)
        }
    }
}
