/*
 * Settings page activity that wires each settings card to its own click listener and fills its
 * views from stored preferences and package info. Construction creates an AppUpdateChecker in
 * silent mode, and initListeners subscribes the page to VersionStateChangedEvent through
 * CardManager. initViews reads three flags: whether the widget settings entry has been visited,
 * whether personalized recommendations are on, and whether a new update exists. It also shows the
 * installed version name.
 */
package com.galvovik.weather.module.setting

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View

import app.contract.CallbackDispatcher
import ui.click.DebouncedClickListener
import com.galvovik.weather.common.rxevent.VersionStateChangedEvent
import com.dordenia.common.app.KiiBaseActivity
import app.binding2.SettingsPageBinding
import bus.CardManager
import io.reactivex.functions.Consumer
import app.settings.click.AboutClickListener
import app.settings.click.PersonalCenterClickListener
import listener.PersonalizedRecommendListener
import app.settings.click.RefreshClickListener
import app.settings.click.SettingClickListener
import app.settings.click.WidgetSettingClickListener
import app.log.AppLog
import navigation.ActivityNavigator
import prefs.AppPrefs
import app.update.AppUpdateChecker

// 设置
class PersonalCenterActivity : KiiBaseActivity<SettingsPageBinding>() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Closes this page through ActivityNavigator by class. As a nested class, not an inner one, it
     * holds no reference to the activity instance.
     */
    class SafeClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            ActivityNavigator.finishActivity(PersonalCenterActivity::class.java)
        }
    }

    @JvmField
    var presenter: AppUpdateChecker

    init {
        presenter = AppUpdateChecker(this)
        presenter.silent = true
    }

    override fun createBinding(inflater: LayoutInflater): SettingsPageBinding {
        return SettingsPageBinding.inflate(inflater)
    }

    override fun initListeners() {
        // The cast to Consumer<VersionStateChangedEvent> is unchecked because of generic erasure,
        // and the suppression only silences the compiler warning.
        @Suppress("UNCHECKED_CAST")
        CardManager.subscribe(this, VersionStateChangedEvent::class.java, CallbackDispatcher(this, 10) as Consumer<VersionStateChangedEvent>)
    }

    override fun initViews() {
        (binding as SettingsPageBinding).iconImage.setOnClickListener(SafeClickListener())
        (binding as SettingsPageBinding).cardE.setOnClickListener(WidgetSettingClickListener(this))
        // The key defaults to true, so the divider shows until something stores false for it.
        val isEnter = AppPrefs.getBoolean("sp_widget_setting_first_enter_key", true)
        if (isEnter) {
            (binding as SettingsPageBinding).dividerB.visibility = View.VISIBLE
        } else {
            (binding as SettingsPageBinding).dividerB.visibility = View.GONE
        }
        (binding as SettingsPageBinding).cardC.setOnClickListener(SettingClickListener(this))
        (binding as SettingsPageBinding).cardB.setOnClickListener(PersonalCenterClickListener(this))
        (binding as SettingsPageBinding).cardD.setOnClickListener(RefreshClickListener(this))
        (binding as SettingsPageBinding).cardA.setOnClickListener(AboutClickListener(this))

        // The stored state is applied before the listener is attached, so restoring it never
        // reaches PersonalizedRecommendListener; the default is on.
        val enableRecommend = AppPrefs.getBoolean("sp_personalized_recommend_setting_key", true)
        (binding as SettingsPageBinding).switchButton.setCheckedImmediatelyNoEvent(enableRecommend)
        (binding as SettingsPageBinding).switchButton.setOnCheckedChangeListener(PersonalizedRecommendListener)
        var versionName: String? = null
        // Any Throwable from the package lookup is logged and leaves versionName null.
        try {
            val manager: PackageManager? = packageManager
            val info: PackageInfo? = manager?.getPackageInfo(packageName, 16384)
            if (info != null) {
                versionName = info.versionName
            }
        } catch (e: Throwable) {
            AppLog.e("Utils.runSafety", e)
        }
        (binding as SettingsPageBinding).textA.text = StringBuilder().append('V').append(versionName).toString()
        // The update hint is shown only when the flag is stored as true; a missing key counts as
        // false.
        if (AppPrefs.getBoolean("sp_app_has_new_update_key", false)) {
            (binding as SettingsPageBinding).textB.visibility = View.VISIBLE
        } else {
            (binding as SettingsPageBinding).textB.visibility = View.GONE
        }
    }

    /**
     * Hands the base activity the view that stands in for the status bar area on this page.
     */
    override fun getStatusBarTargetView(): View? {
        return (binding as SettingsPageBinding).personalCenterStatusView
    }
}
