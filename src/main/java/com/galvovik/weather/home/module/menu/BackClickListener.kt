/*
 * Debounced click handler that asks ActivityNavigator to go back to the home screen from
 * SettingActivity.
 */
package com.galvovik.weather.home.module.menu

import android.view.View
import ui.click.DebouncedClickListener
import navigation.ActivityNavigator

class BackClickListener : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        ActivityNavigator.backToHome(SettingActivity::class.java)
    }

}
