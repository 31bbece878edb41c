/*
 * Draws one week row of a calendar. bindWeek takes the week's first day, the selected day, a row
 * height and a month, and fills seven reusable DayCell records with the day number, month
 * membership, weekend flag, lunar and festival labels and holiday icon status. It also records
 * which column is today and which is selected. onSizeChanged stores the width, and both onDraw and
 * dayAt split the space between the two horizontal paddings into seven equal columns. onDraw
 * paints the today and selected backgrounds first, then each cell's number, lunar line, bottom
 * label and icon, so bindWeek has to run before a draw shows any data.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.calendar2.CalendarInfoProvider
import app.calendar2.DayLabel
import com.galvovik.weather.R
import com.dordenia.database.core.room.CalendarDatabase
import date.DateUtils
import app.font.AppFonts
import holiday.HolidayCache
import java.util.Calendar
import java.util.HashMap
import kotlin.math.abs
import app.core.cloneCalendar
import app.core.dpToPx
import app.lunar.LunarCalendar
import util.ResourceUtils

/**
 *
 * 自定义日历组件 单个的周视图
 *
 */
open class TinyWeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private companion object {
        /**
         * Default row height, used until bindWeek sets weekViewHeight.
         */
        private val DEFAULT_WEEK_HEIGHT = dpToPx(64f).toInt()

        private val PADDING_BOTTOM = dpToPx(8f)

        /**
         * Serves as the text size of the day number, set in init, and as the upward lift of the
         * icons above the number baseline in onDraw.
         */
        private val LUNAR_OFFSET = dpToPx(24f)
        private val LUNAR_TEXT_SIZE = dpToPx(12f)

        private val FESTIVAL_TEXT_SIZE = dpToPx(9f) /* 底部的文字 */
        private val LABEL_HEIGHT = dpToPx(12f)
        private val ICON_OFFSET = dpToPx(0f)        /* 图标和日期的距离 */

        private val LABEL_RADIUS = dpToPx(2f)
        private val LINE_WIDTH = dpToPx(1f)

        private val MIN_LABEL_WIDTH = dpToPx(36f)

        /**
         * Does nothing when paint is null; the typeface is replaced only when one is given, so
         * null keeps the Paint's current typeface.
         */
        private fun TinyWeekView.configurePaint(
            paint: Paint?,
            textSize: Float,
            color: Int,
            fakeBold: Boolean = false,
            antiAlias: Boolean = true,
            style: Paint.Style = Paint.Style.STROKE,
            align: Paint.Align? = Paint.Align.CENTER,
            typeface: Typeface? = null
        ) {
            paint?.apply {
                isFakeBoldText = fakeBold
                isAntiAlias = antiAlias
                this.textSize = textSize
                this.color = color
                this.style = style
                textAlign = align
                typeface?.let {
                    this.typeface = it
                }
            }
        }
    }

    /**
     * Per-day state written by bindWeek and read by onDraw; the seven instances are reused across
     * binds, so bindWeek overwrites the fields on every pass.
     */
    class DayCell {

        // 标识是否属于本月
        var inMonth: Boolean = false

        // 标识是否属于周末
        var weekend: Boolean = false

        // 农历信息
        var lunarText: String? = null
        var lunarColor: Int = 0

        // 节日信息
        var festivalText: String? = null
        var festivalTextColor: Int = 0
        var festivalBgColor: Int = 0
        /**
         * -1 means no icon; onDraw draws holidayIcon for 1 and workIcon for 0, and the value comes
         * from the holiday table's status.
         */
        var iconType: Int = 0
        /**
         * Horizontal shift of the icon from the column centre, set in bindWeek from
         * numberHalfWidth.
         */
        var iconOffset: Float = 0f

        // 显示的日期
        var dayText = ""
    }

    // 视图宽度
    private var viewWidth: Int = 0

    // 这周每天的数据
    private val dayCells = Array(7) { DayCell() }

    // 这周第一天
    var mWeekStartDay: Calendar? = null

    // 标识本周选中的日子
    var mSelectedDay: Calendar? = null

    /**
     * Read-only access to mWeekStartDay.
     */
    val weekStartDay: Calendar?
        get() = mWeekStartDay

    /* 节假日和工作日图标 */
    var holidayIcon: Bitmap? = null
    var workIcon: Bitmap? = null

    // 每周的高度
    var weekViewHeight = DEFAULT_WEEK_HEIGHT
        /**
         * Only bindWeek changes it, and onMeasure reports it as the measured height.
         */
        private set

    // 日历数字的paint
    private val dayPaint = Paint()

    // 这周每天显示的颜色
    private val textColor = Color.parseColor("#222222")
    /**
     * ARGB value with alpha 0x33, used for days outside the bound month; the weekend variant below
     * works the same way.
     */
    private val dimTextColor = Color.parseColor("#33222222")
    private val weekendTextColor = Color.parseColor("#E64B3A")
    private val weekendDimTextColor = Color.parseColor("#33E64B3A")

    // 日历次数字的paint
    private val lunarPaint = Paint()
    private val grayColor = Color.parseColor("#666666")

    // 底部标签的paint
    private val festivalPaint = Paint()
    private val festivalColor = Color.parseColor("#6E6037")

    private val unusedPaint: Paint = Paint()

    // 节假日和工作日图标的paint
    private val iconPaint = Paint()

    // 圆圈的画笔
    private val circlePaint = Paint()
    private val todayColor = Color.parseColor("#E64B3A")
    private val selectedBgColor = Color.parseColor("#FBEDE9")

    // 标识当天
    private var todayIndex: Int = -1

    // 选中的日子
    private var selectedIndex: Int = -1

    private val todayRect = RectF()
    private val selectedRect = RectF()

    private val iconRect = RectF()
    private val labelRect = RectF()

    /**
     * Reused to measure festival text on every draw, so onDraw creates no Rect.
     */
    private val textBounds = Rect()

    // 表示本周每天左右之间的间距
    private var horizontalPadding: Float = 0f

    // 表示数字的半径大小
    private var numberHalfWidth: Float

    /**
     * numberHalfWidth is measured from "88" after dayPaint has its size and typeface, so it is
     * half the width of a two-digit number in that font; that measurement must come after the
     * dayPaint setup.
     */
    init {
        // 数字
        configurePaint(
            paint = dayPaint,
            textSize = LUNAR_OFFSET,
            color = textColor,
            style = Paint.Style.FILL,
            typeface = AppFonts.weekNumberFont
        )
        // 农历
        configurePaint(
            paint = lunarPaint,
            textSize = LUNAR_TEXT_SIZE,
            color = grayColor,
            style = Paint.Style.FILL
        )
        // 文字
        configurePaint(
            paint = festivalPaint,
            textSize = FESTIVAL_TEXT_SIZE,
            color = festivalColor,
            style = Paint.Style.FILL
        )
        configurePaint(
            paint = unusedPaint,
            textSize = LUNAR_TEXT_SIZE,
            color = grayColor
        )
        // 图标
        configurePaint(
            paint = iconPaint,
            textSize = LUNAR_TEXT_SIZE,
            color = grayColor,
            style = Paint.Style.FILL
        )

        // 画笔
        circlePaint.run {
            strokeWidth = LINE_WIDTH
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = todayColor
        }

        // 每天左右之间的间距
        horizontalPadding = ResourceUtils.getDimension(R.dimen.qfan_setting_week_padding_left_right)

        val rect = Rect()
        dayPaint.getTextBounds("88", 0, 2, rect)
        numberHalfWidth = rect.width() / 2f
    }

    // 根据横坐标计算对应的日期
    fun dayAt(x: Float): Calendar? {
        // Touches inside the side paddings map to no day.
        if (x < horizontalPadding || x > viewWidth - horizontalPadding) {
            return null
        }
        // Column index from the inner width split into seven, e.g. viewWidth 720 and padding 10
        // give inner 700, and x=360 gives 350*7/700=3.5, truncated to 3, the fourth day.
        val offset =
            ((x - horizontalPadding) * 7 / (viewWidth - horizontalPadding - horizontalPadding)).toInt()
        // Starts from the bound week start, or from the current time if none was bound, then adds
        // the column count in days.
        var instance = Calendar.getInstance().apply {
            timeInMillis = mWeekStartDay?.timeInMillis ?: timeInMillis
            add(Calendar.DATE, offset)
        }
        return instance
    }

    // 传递数据进来绑定页面
    fun bindWeek(
        weekDay: Calendar?, select: Calendar?, weekHeight: Int, monthOfYear: Int
    ) {
        weekViewHeight = weekHeight
        mSelectedDay = select?.cloneCalendar()
        // weekDay must be non-null; the !! here throws otherwise.
        mWeekStartDay = weekDay!!.cloneCalendar()

        // Reset before the loop so a week holding neither today nor the selection leaves -1, and
        // onDraw then skips those highlights.
        todayIndex = -1
        selectedIndex = -1
        val iterDay = weekDay!!.cloneCalendar()
        val nowDay = Calendar.getInstance()
        // Walks iterDay through seven consecutive days; monthOfYear is compared with
        // Calendar.MONTH, so it is zero-based.
        for (index in 0 until 7) {
            // 拿到这周当天的数据
            val dayCell = dayCells[index]
            // 月份相等 就认为是本月的日历
            dayCell.inMonth = iterDay.get(Calendar.MONTH) == monthOfYear

            // 周六周日为周末
            dayCell.weekend = iterDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || iterDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

            if (DateUtils.isSameDay(iterDay, mSelectedDay)) {
                selectedIndex = index
            }
            if (DateUtils.isSameDay(iterDay, nowDay)) {
                todayIndex = index
            }
            val date = iterDay.get(Calendar.DAY_OF_MONTH)
            dayCell.dayText = date.toString()
            // Reset for each cell so a day whose label lookup fails draws no icon.
            dayCell.iconType = -1
            dayCell.iconOffset = 0f
            // 拿到当天的数据

            val monthKey = DateUtils.monthKey(iterDay)
            // Label lookup order is the cache at monthKey, then buildDayInfo, then a lunar
            // fallback; an entry without text counts as a miss.
            var dayInfo = CalendarInfoProvider.festivalCache[monthKey]
            if (null == dayInfo || !dayInfo.hasText()) {
                dayInfo = CalendarInfoProvider.buildDayInfo(iterDay)
                if (null == dayInfo || !dayInfo.hasText()) {
                    val tmpDay = iterDay.cloneCalendar()
                    val tmpKey = DateUtils.monthKey(tmpDay)
                    dayInfo = CalendarInfoProvider.festivalCache[tmpKey]
                    if (null == dayInfo) {

                        dayInfo = DayLabel()
                        val lunarDate = LunarCalendar.fromCalendar(tmpDay)

                        // After lunar day 5 the label is simply the lunar short name, type 0.
                        if (lunarDate.day > 5) {
                            dayInfo.setText(lunarDate.shortName)
                            dayInfo.setType(0)
                        } else {
                            // Otherwise it steps back lunarDate.day days and walks forward five,
                            // covering lunar days 1 to 5 and caching a label for each, e.g. lunar
                            // day 3 steps back 3 and the third step lands on this day again; the
                            // entry whose key equals tmpKey becomes this day's label.
                            tmpDay.add(Calendar.DAY_OF_MONTH, -lunarDate.day)
                            // Becomes true once a type-0 label is found or made; before that a
                            // generated day gets month plus day name, or the leap month name on a
                            // leap day 1, and after it just the short name.
                            var prevPageHit = false
                            for (i in 0 until 5) {
                                tmpDay.add(Calendar.DAY_OF_MONTH, 1)
                                val k = DateUtils.monthKey(tmpDay)
                                var pi = CalendarInfoProvider.festivalCache[k]
                                if (null != pi) {
                                    if (pi.type == 0) {
                                        prevPageHit = true
                                    }
                                    if (k == tmpKey) {
                                        dayInfo = pi
                                    }
                                    continue
                                }

                                // A built label is cached as returned; only a null result falls
                                // through to a generated lunar label.
                                pi = CalendarInfoProvider.buildDayInfo(tmpDay)
                                if (null != pi) {
                                    CalendarInfoProvider.cacheDayInfo(k, pi)
                                    if (k == tmpKey) {
                                        dayInfo = pi
                                    }
                                    continue
                                }

                                var localDate = LunarCalendar.fromCalendar(tmpDay)
                                pi = DayLabel()
                                pi.setType(0)
                                if (prevPageHit) {
                                    pi.setText(localDate.shortName)
                                } else {
                                    val dayName = if (localDate.isLeap && localDate.day == 1) {
                                        localDate.getMonthNameWithLeap()
                                    } else {
                                        localDate.getMonthName() + localDate.getDayName()
                                    }
                                    pi.setText(dayName)
                                    prevPageHit = true
                                }
                                CalendarInfoProvider.cacheDayInfo(k, pi)
                                if (k == tmpKey) {
                                    dayInfo = pi
                                }
                            }
                        }
                    }
                }
                // Whatever this branch ends with is cached at monthKey, so a later bind of the
                // same key with a text-bearing entry stops at the first lookup.
                CalendarInfoProvider.cacheDayInfo(monthKey, dayInfo)
            }
            // Only days with label text get holiday icons; the rest clear their text and colors
            // and keep iconType -1.
            if (null != dayInfo && dayInfo.hasText()) {
                dayCell.lunarText = dayInfo.text
                dayCell.lunarColor = dayInfo.textColor
                dayCell.festivalText = dayInfo.subText
                dayCell.festivalTextColor = dayInfo.subTextColor
                dayCell.festivalBgColor = dayInfo.background

                val year = iterDay.get(Calendar.YEAR)
                val month = iterDay.get(Calendar.MONTH)
                val date = iterDay.get(Calendar.DATE)
                // Statuses are read from the database once per year and kept in HolidayCache by
                // year; an empty map is cached too, so a year without rows is not queried again.
                var annualHolidays = HolidayCache.cache[year]
                if (null == annualHolidays) {
                    annualHolidays = HashMap<String, Int>()
                    val holidays = CalendarDatabase.instance.getHolidayDao().findByYear(year)
                    if (null != holidays && !holidays.isEmpty()) {
                        for (h in holidays) {
                            annualHolidays[HolidayCache.key(h.year, h.month, h.date)] = h.status
                        }
                    }
                    HolidayCache.cache.put(year, annualHolidays)
                }
                // Calendar.MONTH is zero-based, hence month + 1 when building the lookup key.
                val status = annualHolidays[HolidayCache.key(year, month + 1, date)]
                dayCell.iconType = status ?: -1
                // Single-digit days are narrower, so the icon sits a quarter of the "88" width
                // right of centre instead of half, e.g. numberHalfWidth 20 gives 10 for day 5 and
                // 20 for day 15, since ICON_OFFSET is 0dp.
                dayCell.iconOffset = if (date < 10) numberHalfWidth / 2 + ICON_OFFSET
                else numberHalfWidth + ICON_OFFSET
            } else {
                dayCell.lunarText = ""
                dayCell.lunarColor = 0
                dayCell.festivalText = null
                dayCell.festivalTextColor = 0
                dayCell.festivalBgColor = 0
            }
            // Advances to the day for the next cell.
            iterDay.add(Calendar.DATE, 1)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the spec's size in any mode; the height is always weekViewHeight.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(widthSize, weekViewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Stored for the column maths in dayAt and onDraw.
        viewWidth = w
    }

    override fun onDraw(canvas: Canvas) {

        if (null == canvas) return

        // Today's background is a rounded rect one column wide, inset by half a line width, from
        // the top down to the middle of the label strip.
        if (todayIndex != -1) {
            // 当天选中底下的圆圈
            todayRect.apply {
                top = LINE_WIDTH / 2
                bottom = weekViewHeight - PADDING_BOTTOM - LABEL_HEIGHT / 2 - top
                val cellWidth = (viewWidth - horizontalPadding * 2) / 7
                val cellOffset = horizontalPadding + cellWidth * (todayIndex + 0.5f)
                left = cellOffset - cellWidth / 2 + top
                right = cellOffset + cellWidth / 2 - top
            }
            // 圆圈的半径
            val corner = dpToPx(10f)
            circlePaint.style = Paint.Style.FILL

            // When today is also selected it is filled with todayColor and its text is drawn white
            // below; otherwise it is filled with the lighter selectedBgColor.
            if (todayIndex == selectedIndex) {
                // 选中的
                circlePaint.color = todayColor
            } else {
                circlePaint.color = selectedBgColor
            }
            val todayCell = dayCells[todayIndex] // 每天
            // Alpha is set after color because assigning a color also replaces alpha; 0x33 dims
            // days outside the month.
            circlePaint.alpha = if (todayCell.inMonth) 255 else 0x33
            // 画当天的圆圈
            canvas.drawRoundRect(
                todayRect, corner, corner, circlePaint
            )
        }
        // 选中的圆圈
        if (selectedIndex != -1 && selectedIndex != todayIndex) {
            // 画圆圈
            selectedRect.apply {
                top = LINE_WIDTH / 2
                bottom = weekViewHeight - PADDING_BOTTOM - LABEL_HEIGHT / 2 - top
                val width = (viewWidth - horizontalPadding * 2) / 7
                val x = horizontalPadding + width * (selectedIndex + 0.5f)
                left = x - width / 2 + top
                right = x + width / 2 - top
            }
            val corner = dpToPx(10f)
            // circlePaint is shared with today's fill, so style, color and alpha are all set again
            // for the outlined selection.
            circlePaint.style = Paint.Style.STROKE
            circlePaint.color = todayColor
            circlePaint.alpha = 255
            canvas.drawRoundRect(
                selectedRect,
                corner,
                corner,
                circlePaint
            )
        }

        // 计算偏移
        val tmpY1 = abs(lunarPaint.ascent() - lunarPaint.descent())
        // 底部标签顶部的y坐标
        val tmpY2 = weekViewHeight - PADDING_BOTTOM - LABEL_HEIGHT
        // 日期数字的y坐标
        val y1 = tmpY2 - tmpY1 - abs(dayPaint.descent()) + dpToPx(2f)
        // 农历的y坐标（往上偏移一些）
        val y2 = tmpY2 - abs(lunarPaint.descent()) - dpToPx(1f)
        // 底下那一排字的y坐标（往下偏移一些）
        val y3 = tmpY2 + abs(festivalPaint.ascent()) + dpToPx(0.5f)
        // 节假日和工作日的偏移值
        val y4 = y1 - LUNAR_OFFSET

        // Vertical layout measured from the label strip top tmpY2: the lunar baseline sits just
        // above it, the number baseline one lunar line height higher, the festival baseline inside
        // the strip, and the icons LUNAR_OFFSET above the number baseline.
        for (index in 0 until 7) {
            // 拿到正在遍历的日期数据
            val dayCell = dayCells[index]
            // White only when today is also selected, matching the filled todayColor behind it;
            // otherwise month and weekend pick one of four colors.
            val color = if (index == todayIndex && index == selectedIndex) {
                Color.WHITE
            } else {
                when {
                    dayCell.inMonth -> if (dayCell.weekend) weekendTextColor else textColor
                    else -> if (dayCell.weekend) weekendDimTextColor else dimTextColor
                }
            }
            dayPaint.color = color
            // Column centre is inner width times (2i+1)/14 plus padding, e.g. inner width 700
            // gives 50 for index 0 and 650 for index 6; the paints are centre-aligned, so text is
            // centred on x.
            val x = ((viewWidth - horizontalPadding * 2) * (1 + (index * 2)) / 14) + horizontalPadding
            // 画dayPaint
            canvas.drawText(dayCell.dayText, x.toFloat(), y1.toFloat(), dayPaint)

            val lunarText = dayCell.lunarText
            if (lunarText?.isNotEmpty() == true) {
                // Only today's lunar text turns white, and only when today is selected.
                lunarPaint.color = when (index) {
                    todayIndex -> when (todayIndex) {
                        selectedIndex -> Color.WHITE
                        else -> dayCell.lunarColor
                    }
                    else -> dayCell.lunarColor
                }
                lunarPaint.alpha = if (dayCell.inMonth) 255 else 0x33
                // 画lunarPaint
                canvas.drawText(lunarText, x.toFloat(), y2.toFloat(), lunarPaint)
            }
            // 显示底下那一排的文字
            val festivalText = dayCell.festivalText
            if (festivalText?.isNotEmpty() == true) {
                // festivalPaint draws both the background rect and then the text, so its color and
                // alpha are set twice.
                festivalPaint.color = dayCell.festivalBgColor
                festivalPaint.alpha = if (dayCell.inMonth) 255 else 0x33
                // 测量文字的宽度
                festivalPaint.getTextBounds(festivalText, 0, festivalText.length, textBounds)
                // The label is the text width plus 6dp, but never narrower than MIN_LABEL_WIDTH,
                // and it spans LABEL_HEIGHT down from the strip top.
                var width = textBounds.width().toFloat() + dpToPx(6f)
                if (width < MIN_LABEL_WIDTH) {
                    width = MIN_LABEL_WIDTH
                }
                // 画圆角矩形
                labelRect.apply {
                    left = x.toFloat() - width / 2f
                    right = x.toFloat() + width / 2f
                    top = weekViewHeight - PADDING_BOTTOM - LABEL_HEIGHT
                    bottom = top + LABEL_HEIGHT
                }
                canvas.drawRoundRect(labelRect, LABEL_RADIUS, LABEL_RADIUS, festivalPaint)
                festivalPaint.color = dayCell.festivalTextColor
                festivalPaint.alpha = if (dayCell.inMonth) 255 else 0x33
                // 画文字
                canvas.drawText(festivalText, x.toFloat(), y3.toFloat(), festivalPaint)
            }

            val icon = dayCell.iconType
            // The icon keeps its bitmap size, with its left edge offset right of the column centre
            // and its top at y4.
            iconRect.left = (x + dayCell.iconOffset).toFloat()
            iconRect.top = y4
            // 51 equals 0x33, the same dimming used for the text.
            iconPaint.alpha = if (dayCell.inMonth) 255 else 51

            // 画节假日或工作日图标
            when {
                // Only status 1 with holidayIcon set or status 0 with workIcon set draws; any
                // other case draws nothing.
                icon == 1 && holidayIcon != null -> {
                    iconRect.right = iconRect.left + holidayIcon!!.width
                    iconRect.bottom = iconRect.top + holidayIcon!!.height
                    // 节假日
                    canvas.drawBitmap(holidayIcon!!, null, iconRect, iconPaint)
                }
                icon == 0 && workIcon != null -> {
                    iconRect.right = iconRect.left + workIcon!!.width
                    iconRect.bottom = iconRect.top + workIcon!!.height
                    // 工作日
                    canvas.drawBitmap(workIcon!!, null, iconRect, iconPaint)
                }
            }
        }
    }

}
