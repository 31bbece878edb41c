package app.core

import android.widget.ImageView
import java.util.Calendar
import app.reflect.AppHelpers

val Float.dpToPx: Float get() = AppHelpers.dpToPx(this)

fun dpToPx(dp: Float): Float = AppHelpers.dpToPx(dp)

val Float.dp: Float get() = AppHelpers.dpToPx(this)

fun dp(dp: Float): Float = AppHelpers.dpToPx(dp)

val Float.sp: Float get() = AppHelpers.spToPx(this)

fun ImageView.loadImage(url: String?) = AppHelpers.loadImage(this, url, null, null)

fun ImageView.loadImage(resId: Int) = AppHelpers.loadImage(this, resId, null, null)

fun copyCalendar(calendar: Calendar): Calendar = AppHelpers.cloneCalendar(calendar)

fun Calendar.cloneCalendar(): Calendar = AppHelpers.cloneCalendar(this)
