/*
 * Loads the app's shared typefaces from font files in the application's assets and exposes them as
 * read-only properties for number, card title, week number and date-style text.
 */
package app.font

import android.graphics.Typeface
import app.core.DataManager

/**
 * All five typefaces are created together the first time any property is read, so
 * DataManager.application must already be set by then, and a missing asset fails that first
 * access.
 */
object AppFonts {

    /**
     * 通用数字字体，Roboto Light
     */
    val globalNumberFont: Typeface = Typeface.createFromAsset(DataManager.application.applicationContext.assets,
        "fonts/font_number_roboto_light.otf")

    /**
     * 卡片标题字体
     */
    val cardTitleFont: Typeface = Typeface.createFromAsset(DataManager.application.applicationContext.assets,
            "fonts/font_all_card_title.otf")

    /**
     * 周数字体
     */
    val weekNumberFont: Typeface = Typeface.createFromAsset(DataManager.application.applicationContext.assets,
            "fonts/week_number_font.otf")

    /**
     * 黄历日期字体
     */
    val huangDateFont: Typeface = Typeface.createFromAsset(DataManager.application.applicationContext.assets,
            "fonts/huang_date_font.otf")

    /**
     * 黄历其他字体
     */
    val huangOtherFont: Typeface = Typeface.createFromAsset(DataManager.application.applicationContext.assets,
            "fonts/huang_other_font.ttf")

}
