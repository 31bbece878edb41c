/*
 * Handles the logout response. A status of 1 clears local state for the current account, whose id
 * is read from preferences: its token, its cached profile, the stored current-account id and the
 * cached pay orders. Logout listeners and the optional callback are then told. Any other status is
 * reported as an internal error with code -1.
 */
package app.account2

import app.account.AccountSessionManager
import app.account3.AccountTokenStore
import app.account4.AccountProfileCache
import app.log.AppLog
import prefs.AppPrefs
import app.retrofit.HttpObserver
import com.zalnevan.uc.objects.JBUserCommonResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback
import pay.storage.PayOrderStorage
import app.core.DataManager

/**
 * 登出回调包装。
 */
class LogoutCallback(
    private val callback: HttpCallback<JBUserCommonResult>?
) : HttpObserver<JBUserCommonResult>() {

    override fun showError(
        ex: BaseHttpException,
        exType: HttpExceptionType
    ) {
        callback?.onError(ex, exType)
    }

    override fun onSuccess(result: JBUserCommonResult) {
        if (result.getResultStatus() == 1) {
            val accountId = AppPrefs.getString("jb_user_center_current_account_id")
            AccountTokenStore.remove(accountId)
            AccountProfileCache.removeProfile(accountId)
            // 移除当前账号记录
            val prefsStore = AppPrefs.default.prefs
            // A failure while removing the current-account key is logged and does not stop the
            // rest of the cleanup.
            try {
                val editor = prefsStore.prefs.edit()
                editor.remove("jb_user_center_current_account_id")
                // commit writes synchronously, so the key is already gone before listeners run.
                editor.commit()
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
            }
            // 清空本地支付订单
            val orders = PayOrderStorage.orders
            orders.clear()
            // The emptied list is also persisted under the cache key, not only cleared in memory.
            DataManager.writeCache("jb_pay_order_storage_key", orders)
            // 通知登出监听者
            val listeners = AccountSessionManager.listeners
            if (listeners.isNotEmpty()) {
                for (listener in listeners) {
                    listener.onLogout()
                }
            }
            callback?.onSuccess(result)
        } else {
            callback?.onError(BaseHttpException(-1, "failed"), HttpExceptionType.EX_INTERNAL_TYPE)
        }
    }
}
