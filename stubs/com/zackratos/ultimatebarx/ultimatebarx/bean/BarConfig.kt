// Stand-in for UltimateBarX's BarConfig (com.gitee.zackratos:UltimateBarX): one system bar's
// colour (null keeps the window's), light mode (dark icons) and whether content stays clear of it.
package com.zackratos.ultimatebarx.ultimatebarx.bean

class BarConfig {
    var color: Int? = null
    var light: Boolean = false
    var fitWindow: Boolean = true
}
