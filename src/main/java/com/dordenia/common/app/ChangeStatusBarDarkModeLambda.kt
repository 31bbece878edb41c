package com.dordenia.common.app

import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

/** Applies the dark mode flag to a status bar config. */
private class ChangeStatusBarDarkModeLambda : (BarConfig) -> Unit {
    var isDark = false

    override fun invoke(config: BarConfig) {
        // isDark is copied straight into config.light, so true selects light mode.
        config.light = isDark
    }
}
