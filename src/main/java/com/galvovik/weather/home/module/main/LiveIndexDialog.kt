/*
 * Shows one life index in a dialog: its name and status, its description, and a line with the
 * city's short name, today's condition and temperature range. The caller stores the three inputs
 * with setLifeIndexData, and onInitializeView reads them once to fill the views. So the data must
 * be set before the view is initialized. The dialog closes from the close icon or from the static
 * dismissFromClick helper, and both use dismissAllowingStateLoss.
 */
package com.galvovik.weather.home.module.main

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding2.LiveIndexDialogBinding
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.database.core.model.DBMenuCity
import app.reflect.AppHelpers

// 生活指数对话框
class LiveIndexDialog : KiiBaseDialog<LiveIndexDialogBinding>() {
    // 生活指数数据
    private var mLiveIndex: LiveIndex? = null
    // 当前城市
    private var mMenuCity: DBMenuCity? = null
    // 当前天气
    private var mTodayWeather: DailyWeather? = null

    /**
     * Width is AppHelpers.getScreenWidth() minus AppHelpers.dpToPx(90f), truncated toward zero by toInt().
     */
    override fun getDialogWidth(): Int {
        return (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(90f)).toInt()
    }

    override fun onInitializeView(bundle: Bundle?) {
        // The field is copied into a local first so the smart cast to non-null holds. If there is
        // no index, the name and content views keep their layout defaults.
        val liveIndex = mLiveIndex
        if (liveIndex != null) {
            binding.textLifeName.text = "${liveIndex.name}：${liveIndex.status}"
            binding.textContent.text = liveIndex.desc
        }
        val menuCity = mMenuCity
        // The locate icon is shown only for a city marked as located. A null city hides it the
        // same way as an unlocated one.
        if(menuCity != null && menuCity.isLocated) {
            binding.imgLifeLocate.visibility = View.VISIBLE
        } else {
            binding.imgLifeLocate.visibility = View.GONE
        }
        // The three parts are joined with single spaces, and the temperature range is formatted
        // with the Celsius sign as its unit.
        binding.textCityCondition.text = "${menuCity?.shortName} ${mTodayWeather?.conditionText} ${mTodayWeather?.formatTemperatureRange("℃")}"
        binding.imgLifeClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): LiveIndexDialogBinding {
        return LiveIndexDialogBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * This only stores the values. Call it before the dialog's view is initialized, because later
     * calls do not refresh views that are already filled.
     */
    public fun setLifeIndexData(liveIndex: LiveIndex?, menuCity: DBMenuCity?, todayWeather: DailyWeather?) {
        mLiveIndex = liveIndex
        mMenuCity = menuCity
        mTodayWeather = todayWeather
    }

    companion object {
        /**
         * JvmStatic makes this callable as a static method from Java or from generated binding
         * code.
         */
        @JvmStatic
        fun dismissFromClick(dialog: LiveIndexDialog, view: View?) {
            dialog.dismissAllowingStateLoss()
        }
    }

}
