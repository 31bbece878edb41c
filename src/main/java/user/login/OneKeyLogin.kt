package user.login

import android.os.Bundle
import com.amap.api.mapcore.util.z6_2

/**
 * 一键登录
 */
class OneKeyLogin {
    var listener: LoginListener? = null

    /**
     * No carrier one-key SDK is bundled, so this shows the unavailable prompt and returns false.
     */
    internal fun launchOneKeyLogin(extras: Bundle?): Boolean {
        z6_2.w("当前环境不支持一键登录")
        return false
    }
}
