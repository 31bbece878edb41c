/*
 * Shows one weather pre-alert in a dialog whose width is the screen width minus 40 dp on each
 * side. setAlertData must be called before onInitializeView. That method reads the stored alert to
 * choose the icon background, title and content text, and passes a null alert on to NumberParser
 * as is.
 */
package com.galvovik.weather.home.module.main.dialog

import android.view.View
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.dordenia.common.app.KiiBaseDialog
import app.reflect.AppHelpers
import numbers.NumberParser
import app.binding2.WeatherAlertDialogBinding

class WeatherAlertDialog : KiiBaseDialog<WeatherAlertDialogBinding>() {

    private var mPreAlert: PreAlert? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): WeatherAlertDialogBinding {
        return WeatherAlertDialogBinding.inflate(inflater, parent, attachToParent)
    }

    override fun getDialogWidth(): Int {
        // For example, on a 1080 px screen at density 3, 40 dp is 120 px, so the width is 1080 -
        // 240 = 840.
        return (AppHelpers.getScreenWidth() - (2 * AppHelpers.dpToPx(40.0f))).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.icon.setBackgroundResource(NumberParser.getLevelBackground(mPreAlert?.level))
        binding.title.text = NumberParser.getAlertTitle(mPreAlert, false)
        binding.content.text = mPreAlert?.content
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun setAlertData(preAlert: PreAlert?) {
        mPreAlert = preAlert
    }

    companion object {
        @JvmStatic
        fun onCloseClicked(dialog: WeatherAlertDialog, view: View?) {
            dialog.dismissAllowingStateLoss()
        }
    }

}
