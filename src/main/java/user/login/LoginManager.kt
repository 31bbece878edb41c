/*
 * Process-wide login entry point. startLogin opens the user-center login activity. notifyResult
 * reports a finished attempt to the auth listener held in callback, if there is one, and then
 * clears both callback and extras, so that listener hears at most one result.
 */
package user.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.account.AuthResultListener
import app.core.DataManager
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import com.dordenia.common.utils.Utils

/**
 * LoginManager
 *
 */
object LoginManager {
    val wechatLogin = WeChatLogin()

    val loginConfig = LoginConfig().apply {
        listener = object : LoginListener {
        }
    }

    private var callback: AuthResultListener? = null
    private var extras: Bundle? = null

    ///////////////////////////////////////////////////////////////////////////
    // exposed method
    ///////////////////////////////////////////////////////////////////////////
    fun startLogin(context: Context?, extras: Bundle?) {
        // A null context falls back to the application context, so the launch can be made without
        // an activity.
        val appContext = context ?: DataManager.application.applicationContext
        val intent = Intent(appContext, JBUserCenterLoginActivity::class.java)
        if (extras != null) {
            intent.putExtras(extras)
        }
        Utils.startActivity(appContext, intent)
    }

    ///////////////////////////////////////////////////////////////////////////
    // internal method
    ///////////////////////////////////////////////////////////////////////////
    internal fun notifyResult(result: Boolean, errorTips: String?) {
        // When no tip is given, success reads as a login-success message and failure reads as user
        // cancellation.
        callback?.onResult(result, errorTips ?: (if (result) "登录成功" else "用户取消"))
        callback = null
        extras = null
    }
}
