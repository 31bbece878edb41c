package user.login

import com.amap.api.mapcore.util.ToastUtils
import android.os.Bundle

/**
 * 微信登陆
 */
class WeChatLogin {
    private val marker = object {
    }

    /**
     * Always shows the not-installed prompt and returns false; extras is ignored.
     */
    fun launchWeChatLogin(extras: Bundle?): Boolean {
        ToastUtils.show("您还未安装微信客户端")
        return false
    }

    /** Nothing is registered with the WeChat SDK here, so there is nothing to release. */
    fun eliminate() {}
}
