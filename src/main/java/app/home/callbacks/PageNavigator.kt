package app.home.callbacks

import android.os.Bundle

/**
 * 页面导航接口，定义页面打开、重置和选择的操作
 */
interface PageNavigator {

    /**
     * 打开页面
     * @param pageKey 页面标识键
     * @param params 页面参数，可为空
     */
    fun openPage(pageKey: String, params: Bundle? = null)

    /**
     * 重置
     */
    fun reset()

    /**
     * 是否启用导航器
     * @return true表示已启用，false表示未启用
     */
    fun isEnabled(): Boolean

    /**
     * 关闭
     */
    fun dismiss()

    /**
     * 选择导航项
     * @param position 位置索引
     * @param itemKey 项标识键
     */
    fun selectItem(position: Int, itemKey: String?)
}
