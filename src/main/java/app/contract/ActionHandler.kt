/*
 * One class serves as both an RxJava Function and a Consumer, with kind choosing the behaviour,
 * and the companion holds one shared instance per kind. As a Function, kinds 0 and 1 take an
 * ApiRequest and kind 2 takes an ApiResponse. As a Consumer, kind 3 forwards page-change events,
 * kind 4 shows the offline dialog and kind 5 logs errors. A value of the wrong type for the kind
 * fails with a ClassCastException.
 */
package app.contract

import androidx.fragment.app.FragmentActivity
import api.ApiRequest
import api.ApiResponse
import app.log.AppLog
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.galvovik.weather.event.EventPageChanged
import com.galvovik.weather.home.module.main.CityWeatherFrag
import com.zalnevan.uc.R
import com.zalnevan.uc.widget.JBUserCommonDialog
import listeners.ContactClickListener
import navigation.ActivityNavigator
import util.ResourceUtils

class ActionHandler(val kind: Int) : Function<Any?, Any?>, Consumer<Any?> {
    companion object {
        @JvmField
        val NULL_MAPPER = ActionHandler(0)
        @JvmField
        val QUERY_MAPPER = ActionHandler(1)
        @JvmField
        val VALUE_MAPPER = ActionHandler(2)
        @JvmField
        val EVENT_HANDLER = ActionHandler(3)
        @JvmField
        val OFFLINE_HANDLER = ActionHandler(4)
        @JvmField
        val ERROR_HANDLER = ActionHandler(5)
    }

    /**
     * Kind 0 returns null after the cast, kind 1 returns query(), and every other kind, including
     * the Consumer kinds, casts to ApiResponse and returns body().
     */
    override fun apply(response: Any): Any? {
        return when (kind) {
            0 -> {
                val request = response as ApiRequest
                null
            }
            1 -> (response as ApiRequest).query()
            else -> (response as ApiResponse<*>).body()
        }
    }

    @Suppress("DEPRECATION")
    override fun accept(value: Any?) {
        // Every kind other than 3 and 4 falls to the else branch and treats the value as a
        // Throwable to log.
        when (kind) {
            3 -> {
                val event = value as EventPageChanged
                CityWeatherFrag.handlePageChangedEvent(event)
            }
            4 -> {
                (value as Boolean)
                // The dialog needs a FragmentManager, so it is skipped when there is no current
                // activity, when it is not a FragmentActivity, or when it is finishing.
                val context = ActivityNavigator.currentActivity() ?: return
                if (context !is FragmentActivity
                        || context.isFinishing) {
                    return
                }

                val title = ResourceUtils.getString(R.string.jbuser_offline_dialog_title_string)
                val content = ResourceUtils.getString(R.string.jbuser_offline_dialog_content_string)
                val okText = ResourceUtils.getString(R.string.jbuser_offline_dialog_confirm_string)
                val dialog = JBUserCommonDialog()
                // The dialog cannot be dismissed by touching outside it; the positive button runs
                // ContactClickListener.
                dialog.setCancelOutside(false)
                dialog.setTitleString(title)
                dialog.setContentString(content)
                dialog.setPositiveString(okText)
                dialog.setPositiveClickListener(ContactClickListener)
                dialog.show(context.supportFragmentManager, "offline_dialog")
            }
            else -> {
                val e = value as Throwable
                AppLog.errorThrowable("RxJava uncaught exception", e)
            }
        }
    }
}
