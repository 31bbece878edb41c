package app.core

import android.widget.ImageView
import java.util.Calendar
import app.reflect.n_2

val Float.dpToPx: Float get() = n_2.T(this)

fun dpToPx(dp: Float): Float = n_2.T(dp)

val Float.dp: Float get() = n_2.T(this)

fun dp(dp: Float): Float = n_2.T(dp)

val Float.sp: Float get() = n_2.f1(this)

fun ImageView.M0(url: String?) = n_2.M0(this, url, null, null)

fun ImageView.loadImage(resId: Int) = n_2.N0(this, resId, null, null)

fun copyCalendar(calendar: Calendar): Calendar = n_2.K(calendar)

fun Calendar.cloneCalendar(): Calendar = n_2.K(this)
