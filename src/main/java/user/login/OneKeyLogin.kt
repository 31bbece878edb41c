package user.login

import com.amap.api.mapcore.util.ToastUtils
import android.os.Bundle

/**
 * 一键登录
 */
class OneKeyLogin {
    var listener: LoginListener? = null

    /**
     * No carrier one-key SDK is bundled, so this shows the unavailable prompt and returns false.
     */
    internal fun launchOneKeyLogin(extras: Bundle?): Boolean {
        ToastUtils.show("当前环境不支持一键登录")
        return false
    }
}
