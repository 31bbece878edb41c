/*
 * Builds the settings screen: a view binding from id lookups, a switch for the resident
 * notification stored in AppPrefs, an entry to PushTimeActivity, and a label summarising reminder
 * times. initViews wires the listeners, then reads the stored switch flag and applies it silently
 * before calling updateNotifyState once. updateNotifyState combines that flag with the system
 * notification permission from checkNotificationEnable: when both are on it refreshes the
 * notification, otherwise it cancels the notification and its alarm, and in every case it sets a
 * status text. onResume rebuilds the reminder-time label each time the screen comes back, so it
 * reflects preference values that may have changed while another screen was on top.
 */
package com.galvovik.weather.home.module.menu

import androidx.viewbinding.ViewBindings
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.click.DebouncedClickListener
import com.amap.api.mapcore.util.PlatformHelpers
import com.kyleduo.switchbutton.SwitchButton
import com.galvovik.weather.module.notify.NotificationReceiver
import com.galvovik.weather.module.setting.PushTimeActivity
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import app.core.DataManager
import app.binding2.SettingBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import notification.NotificationStatusChecker
import prefs.AppPrefs

class SettingActivity : KiiBaseActivity<SettingBinding>() {

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }

    /**
     * Inflates the layout without a parent and resolves each child in a fixed order, so the first
     * missing view decides the error message; the root is cast to LinearLayout, which throws
     * ClassCastException if the layout root is some other type.
     */
    override fun createBinding(layoutInflater: LayoutInflater): SettingBinding {
        val view = layoutInflater.inflate(2131427365, null, false)
        // 逐个查找子视图，缺少任一视图即抛出异常
        var id = 2131231612
        val backView: ImageView? = ViewBindings.findChildViewById(view, 2131231612)
        if (backView != null) {
            id = 2131231615
            val firstItemLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, 2131231615)
            if (firstItemLayout != null) {
                id = 2131231616
                val firstItemSwitch: SwitchButton? = ViewBindings.findChildViewById(view, 2131231616)
                if (firstItemSwitch != null) {
                    id = 2131231617
                    val secondItemLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, 2131231617)
                    if (secondItemLayout != null) {
                        id = 2131231618
                        val secondItemText: TextView? = ViewBindings.findChildViewById(view, 2131231618)
                        if (secondItemText != null) {
                            id = 2131231619
                            val thirdItemLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, 2131231619)
                            if (thirdItemLayout != null) {
                                id = 2131231620
                                val thirdItemSwitch: SwitchButton? = ViewBindings.findChildViewById(view, 2131231620)
                                if (thirdItemSwitch != null) {
                                    id = 2131231621
                                    val statusView: View? = ViewBindings.findChildViewById(view, 2131231621)
                                    if (statusView != null) {
                                        id = 2131231623
                                        val firstTextView: TextView? = ViewBindings.findChildViewById(view, 2131231623)
                                        if (firstTextView != null) {
                                            id = 2131231624
                                            val secondTextView: TextView? = ViewBindings.findChildViewById(view, 2131231624)
                                            if (secondTextView != null) {
                                                id = 2131231625
                                                val thirdTextView: TextView? = ViewBindings.findChildViewById(view, 2131231625)
                                                if (thirdTextView != null) {
                                                    id = 2131231626
                                                    val fourthTextView: TextView? = ViewBindings.findChildViewById(view, 2131231626)
                                                    if (fourthTextView != null) {
                                                        // Reached only when all twelve lookups above
                                                        // returned non-null views.
                                                        return SettingBinding(
                                                            view as LinearLayout, backView, firstItemLayout,
                                                            firstItemSwitch, secondItemLayout, secondItemText,
                                                            thirdItemLayout, thirdItemSwitch, statusView,
                                                            firstTextView, secondTextView, thirdTextView,
                                                            fourthTextView
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the id of the first lookup that returned null, because each assignment
        // happens before its lookup; getResourceName turns it into a readable name for the
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The checked-change listener is registered before the initial state is applied, and the
     * NoEvent setter below keeps that listener from firing during setup.
     */
    override fun initViews() {
        // 返回按钮
        binding.mainSettingBackView.setOnClickListener(BackClickListener())

        // 监听提醒时间
        binding.mainSettingPushTimeLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                Utils.startActivity(this@SettingActivity, PushTimeActivity::class.java)
            }
        })

        // 住通知栏
        binding.mainSettingResidentSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.putBoolean("sp_resident_notification_setting_key", isChecked)
            // System permission is queried again on every toggle rather than cached, so a
            // permission change made outside the app is picked up.
            updateNotifyState(checkNotificationEnable(), isChecked)
        }

        // 开启/关闭通知栏
        val isSystemEnable = checkNotificationEnable()
        // Defaults to true, so a user who never touched the switch gets the resident notification.
        val isResidentNotificationEnable = AppPrefs.getBoolean("sp_resident_notification_setting_key", true)
        // Applying the value without an event keeps the listener from rewriting the same pref and
        // from calling updateNotifyState a second time.
        binding.mainSettingResidentSwitch.setCheckedImmediatelyNoEvent(isResidentNotificationEnable)
        updateNotifyState(isSystemEnable, isResidentNotificationEnable)
    }

    override fun getStatusBarTargetView(): View {
        return binding.mainSettingStatusView
    }

    /**
     * Any Throwable from building or querying the checker counts as disabled: the catch yields
     * null and the elvis turns that into false.
     */
    private fun checkNotificationEnable(): Boolean {
        val isEnabled = try {
            NotificationStatusChecker(this).isNotificationEnabled
        } catch (e: Throwable) {
            null
        }
        return isEnabled ?: false
    }

    /**
     * Three outcomes: resident on and system on refreshes the notification and shows "已开启";
     * resident on and system off cancels it and asks the user to enable system notifications;
     * resident off cancels it and shows "已关闭" whatever the system state.
     */
    fun updateNotifyState(isSystemEnable: Boolean, isResidentNotificationEnable: Boolean) {
        if (isResidentNotificationEnable) {
            // 需要住通知点
            if (isSystemEnable) {
                PlatformHelpers.notification.refreshNotification(this, false)
                binding.mainSettingNotifyStateView.text = "已开启"
            } else {
                // 取消住通知栏
                try {
                    // Failures are swallowed so the status text below is still set even if the
                    // service lookup or cancel throws.
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    notificationManager?.cancel(20201203)
                } catch (e: Throwable) {

                }
                try {
                    // To cancel the alarm, the PendingIntent must match the one used to schedule
                    // it: the same request code 20201204, the same receiver component and the same
                    // action string. Any exception here is swallowed.
                    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                    alarmManager?.cancel(PendingIntent.getBroadcast(
                        DataManager.application.applicationContext,
                        20201204,
                        Intent(
                            DataManager.application.applicationContext,
                            NotificationReceiver::class.java
                        ).apply {
                            action = "action_notify_alarm_event"
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT
                    ))
                } catch (e: Throwable) {

                }
                binding.mainSettingNotifyStateView.text = "请在设置中开启系统通知"
            }
        } else {
            // 取消住通知栏
            try {
                // Same notification and alarm cancellation as in the branch above; both copies
                // need the same ids and action to stay in step.
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.cancel(20201203)
            } catch (e: Throwable) {

            }
            try {
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager?
                alarmManager?.cancel(PendingIntent.getBroadcast(
                    DataManager.application.applicationContext,
                    20201204,
                    Intent(
                        DataManager.application.applicationContext,
                        NotificationReceiver::class.java
                    ).apply {
                        action = "action_notify_alarm_event"
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                ))
            } catch (e: Throwable) {

            }
            binding.mainSettingNotifyStateView.text = "已关闭"
        }
    }

    /**
     * Each enabled slot reads stored epoch millis, where -1 means never set and falls back to
     * "07:30" or "17:30". A disabled slot yields null. Example: both enabled, AM unset, PM stored
     * as a time of 18:00 gives "07:30/18:00"; only PM enabled gives "18:00"; neither enabled gives
     * "已关闭".
     */
    override fun onResume() {
        super.onResume()
        // 提醒时间
        val isEnableAm = AppPrefs.getBoolean("sp_push_time_enable_am_key", true)
        val isEnablePm = AppPrefs.getBoolean("sp_push_time_enable_pm_key", true)
        val textAm = if (isEnableAm) {
            val time = AppPrefs.getLong("sp_reminder_time_am_key", -1)
            if (time == -1L) {
                "07:30"
            } else {
                // Only hour and minute of the stored timestamp are shown, formatted in the
                // device's default time zone and locale, so the date part of the value has no
                // effect on the label.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
            }
        } else {
            null
        }
        val textPm = if (isEnablePm) {
            val time = AppPrefs.getLong("sp_reminder_time_pm_key", -1)
            if (time == -1L) {
                "17:30"
            } else {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
            }
        } else {
            null
        }
        val text = if (isEnableAm && isEnablePm) {
            "$textAm/$textPm"
        } else if (isEnableAm || isEnablePm) {
            // With exactly one slot enabled, this picks that slot's text.
            if (!textAm.isNullOrEmpty()) {
                textAm
            } else if (!textPm.isNullOrEmpty()) {
                textPm
            } else {
                "已关闭"
            }
        } else {
            "已关闭"
        }
        binding.mainSettingPushTimeView.text = text
    }

}
