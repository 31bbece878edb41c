/*
 * Shows an about screen whose header binding wires five click targets: the logo closes the screen,
 * two views hand taps to shared listeners, and the right and left layouts open the user agreement
 * and privacy policy pages in WebViewActivity. Every binding access casts the inherited binding to
 * LinearHeaderBinding, so createBinding must keep returning that type.
 */
package com.galvovik.weather.module.about

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.module.web.WebViewActivity
import com.dordenia.common.app.KiiBaseActivity
import app.core.DataManager
import app.binding2.LinearHeaderBinding
import listeners.ClickHandler
import listeners.ContactClickListener
import util.ResourceUtils

/**
 * 描述：关于我们<br></br>
 */
class AboutUsActivity() : KiiBaseActivity<LinearHeaderBinding>() {

    companion object {
        @JvmField
        val defaultValue: Int = 0
    }

    override fun createBinding(inflater: LayoutInflater): LinearHeaderBinding {
        return LinearHeaderBinding.inflate(inflater, null, false)
    }

    /**
     * The base activity's status bar handling is pointed at statusView of this layout.
     */
    override fun getStatusBarTargetView(): View {
        return (binding as LinearHeaderBinding).statusView;
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (binding as LinearHeaderBinding).logoImage.setOnClickListener(object:DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                finish();
            }
        });
        (binding as LinearHeaderBinding).labelText.setOnClickListener(ClickHandler);
        (binding as LinearHeaderBinding).iconImage.setOnClickListener(ContactClickListener);
        (binding as LinearHeaderBinding).rightLayout.setOnClickListener(
            UserAgreementClickListener()
        );
        (binding as LinearHeaderBinding).leftLayout.setOnClickListener(
            PrivacyPolicyClickListener()
        );
    }

    /**
     * 用户协议的点击事件
     */
    class UserAgreementClickListener : DebouncedClickListener() {
        /**
         * Starts WebViewActivity from the application context, since this nested, non-inner class
         * holds no reference to the screen; the page title comes from string resources.
         */
        override fun onDebouncedClick(v: View?) {
            val data = DataManager.application.applicationContext;
            val title = ResourceUtils.getString(R.string.about_us_service_protocol);

            WebViewActivity.start(data,
                    "https://cdn.weather-app.example/weather/xieyi/userProtocalBeidou.html", title
            );
        }
    }

    /**
     * 隐私协议的点击事件
     */
    class PrivacyPolicyClickListener : DebouncedClickListener() {
        /**
         * Same flow as the user agreement listener; only the title resource and page address
         * differ.
         */
        override fun onDebouncedClick(v: View?) {
            val data = DataManager.application.applicationContext;
            val title = ResourceUtils.getString(R.string.about_us_private_agreement);

            WebViewActivity.start(data,
                    "https://cdn.weather-app.example/weather/xieyi/secretProtocalBeidou.html", title
            );
        }
    }
}
