/*
 * Shows the AQI explanation page and closes it when its content is tapped. The page is built from
 * ForecastPageBinding and uses aqiExplainStatusView as the status bar target view. A tap on
 * contentLayout reaches ExplainClickListener, which asks ActivityNavigator to finish this activity
 * by class.
 */
package com.galvovik.weather.home.module.aqi

import android.view.LayoutInflater
import android.view.View

import ui.click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import app.binding2.ForecastPageBinding
import app.log.AppLog
import navigation.ActivityNavigator

class AqiExplainActivity : KiiBaseActivity<ForecastPageBinding>() {

    override fun createBinding(inflater: LayoutInflater): ForecastPageBinding {
        return ForecastPageBinding.inflate(inflater)
    }

    override fun initViews() {
        binding.contentLayout.setOnClickListener(ExplainClickListener())
    }

    override fun getStatusBarTargetView(): View {
        return binding.aqiExplainStatusView
    }

    class ExplainClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            try {
                // Any Throwable thrown while finishing is logged and swallowed, so the tap never
                // crashes the screen.
                ActivityNavigator.finishActivity(AqiExplainActivity::class.java)
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }
}
