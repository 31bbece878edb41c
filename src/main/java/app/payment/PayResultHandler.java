/*
 * Receives the outcome callbacks of a payment task for one PayMethodActivity, with mode choosing
 * between two behaviours. Error callbacks log a code through PluginLogger, then call activity.d()
 * and reset PaymentSession. In mode 0, requestVoucher builds a VOUCHER_GET form from the
 * response's order number and reserve sign plus the activity's request params, and dispatches it
 * through the PayRequester cast from activity.c. In any other mode it reads payVoucher from the
 * response and launches the UPMP, WECHAT_WAPORBANK_PAY or QQ_PAY flow. PayChannelHandler reuses
 * the error and dismiss callbacks in mode 0 and replaces requestVoucher.
 */
package app.payment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.u_2;

import com.amap.api.mapcore.util.Records;
import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.conf.code.TRANS_TYPE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.ipaynow.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.presenter.BasePresenter;
import com.ipaynow.plugin.presenter.PayMethodActivity;
import com.ipaynow.plugin.utils.StringUtils;
import com.unionpay.UPPayAssistEx;

import payment.PaymentSession;
import callback.TaskCallback;
import dialog.LoadingDialog;
import paylog.PluginLogger;
import request.PayRequester;

import java.util.HashMap;

/**
 * 支付结果处理器
 */
public class PayResultHandler extends TaskCallback {

    /**
     * 0 selects the first case of each switch, and every other value, not just 1, takes default;
     * the field is public and not final, so it can change after construction.
     */
    public int mode;

    public final PayMethodActivity activity;

    /**
     * Always starts in mode 0, whatever marker is.
     */
    public PayResultHandler(PayMethodActivity activity, char marker) {
        this.mode = 0;
        this.activity = activity;
    }

    public PayResultHandler(PayMethodActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public PayResultHandler(PayMethodActivity activity, byte marker, int mode) {
        // Clamps mode to 0 or 1: 1 stays 1, and any other value, such as 5 or -1, becomes 0.
        this(activity, mode != 1 ? 0 : 1);
    }

    /**
     * 上报返回的错误并结束支付
     */
    @Override
    public void handleResponseError(TaskMessage taskMessage) {
        // Every branch logs one error, then calls activity.d() and resets PaymentSession, in
        // that order.
        switch (mode) {
            case 0:
                // Mode 0 logs errorCode and respMsg as they come, with no null check and no look
                // at respCode.
                PluginLogger.INSTANCE.logError(taskMessage.errorCode, taskMessage.respMsg);
                activity.d();
                PaymentSession.INSTANCE.reset();
                return;
            default:
                // Responses with respCode A002 or A003 log their own fields unchecked; for any
                // other code, a null errorCode or respMsg is replaced by the PE011 code and text.
                if ("A002".equals(taskMessage.respCode)) {
                    PluginLogger.INSTANCE.logError(taskMessage.errorCode, taskMessage.respMsg);
                } else if ("A003".equals(taskMessage.respCode)) {
                    PluginLogger.INSTANCE.logError(taskMessage.errorCode, taskMessage.respMsg);
                } else if (taskMessage.errorCode != null && taskMessage.respMsg != null) {
                    PluginLogger.INSTANCE.logError(taskMessage.errorCode, taskMessage.respMsg);
                } else {
                    PluginLogger.INSTANCE.logError("PE011", IPAYNOW_ERROR_CODE.PE011.a());
                }
                activity.d();
                PaymentSession.INSTANCE.reset();
                return;
        }
    }

    /**
     * 上报PE002错误并结束支付
     */
    @Override
    public void handleInitError(TaskMessage taskMessage) {
        IPAYNOW_ERROR_CODE code = IPAYNOW_ERROR_CODE.PE002;
        // Both cases do the same work, so mode makes no difference here.
        switch (mode) {
            case 0:
                PluginLogger.INSTANCE.logError("PE002", code.a());
                activity.d();
                PaymentSession.INSTANCE.reset();
                return;
            default:
                PluginLogger.INSTANCE.logError("PE002", code.a());
                activity.d();
                PaymentSession.INSTANCE.reset();
                return;
        }

    }

    /**
     * 关闭加载框
     */
    @Override
    public void onPayDismiss(TaskMessage taskMessage) {

        switch (mode) {
            case 0: {
                // Only mode 0 checks activity for null before casting activity.a to LoadingDialog
                // and dismissing it.
                BasePresenter presenter = activity;
                if (presenter != null) {
                    ((LoadingDialog) presenter.a).dismiss();
                }
                return;
            }
            default:
                ((LoadingDialog) activity.a).dismiss();
                return;
        }
    }

    /**
     * 请求支付凭证，或使用凭证调起支付
     */
    @Override
    public void requestVoucher(TaskMessage taskMessage) {

        switch (mode) {
            case 0: {
                String orderNo = (String) taskMessage.mask.get("nowPayOrderNo");
                String reserveSign = (String) taskMessage.mask.get("orderSysReserveSign");
                String transType = activity.e;
                // With a null or empty activity.e nothing is sent, logged or reset; the method
                // simply returns.
                if (transType != null && !"".equals(transType)) {
                    String nowPayOrderNo = (String) taskMessage.mask.get("nowPayOrderNo");
                    String orderSysReserveSign = (String) taskMessage.mask.get("orderSysReserveSign");
                    PayMethodActivity payActivity = activity;
                    RequestParams params = payActivity.g;
                    // Stores the request's mhtOrderNo in activity.d, which payWithVoucher later
                    // sends as mhtOrderNo.
                    payActivity.d = params.mhtOrderNo;
                    PayRequester requester = (PayRequester) payActivity.c;
                    String appId = params.appId;
                    String payChannelType = params.payChannelType;
                    // The map in paramHolder.b is cleared first, so the form holds only the six
                    // keys put below and never entries left from an earlier use of the same map.
                    u_2 paramHolder = requester.paramHolder;
                    ((HashMap) paramHolder.b).clear();
                    HashMap paramMap = (HashMap) paramHolder.b;
                    FUNCODE_CODE code = FUNCODE_CODE.VOUCHER_GET;
                    paramMap.put("funcode", code.a());
                    ((HashMap) paramHolder.b).put("appId", appId);
                    ((HashMap) paramHolder.b).put("nowPayOrderNo", nowPayOrderNo);
                    ((HashMap) paramHolder.b).put("orderSysReserveSign", orderSysReserveSign);
                    ((HashMap) paramHolder.b).put("payChannelType", payChannelType);
                    ((HashMap) paramHolder.b).put("deviceType", "01");
                    // The same form string is logged on the next line and then dispatched, so the
                    // log shows the exact payload.
                    String formString = StringUtils.createFormString((HashMap) paramHolder.b, false, false);
                    Records.payLog("\u53d1\u9001\u7684\u539f\u6587:" + formString);
                    // The request is keyed by REMOTE_SERVICE and VOUCHER_GET and passed along with
                    // requester.listener.
                    requester.dispatcher.dispatch(SERVICE_CODE.REMOTE_SERVICE, code, requester.listener, formString);
                }
                return;
            }
            default:
                // Any mode other than 0 expects the response itself to carry payVoucher.
                payWithVoucher(taskMessage);
                return;
        }
    }

    /**
     * 使用支付凭证调起银联、微信H5或QQ支付
     */
    private final void payWithVoucher(TaskMessage taskMessage) {

        String payVoucher = (String) taskMessage.mask.get("payVoucher");
        // Without a voucher nothing can be launched, so the flow ends with PE011, activity.d() and
        // a session reset.
        if (StringUtils.isBlank(payVoucher)) {
            PluginLogger.INSTANCE.logError("PE011", IPAYNOW_ERROR_CODE.PE011.a());
            activity.d();
            PaymentSession.INSTANCE.reset();
            return;
        }
        if (TRANS_TYPE.UPMP.a().equals(activity.e)) {
            // Catching Throwable also covers Errors such as a library that fails to load; on
            // failure activity.i becomes FALSE before PE010 is logged and the session is reset.
            try {
                UPPayAssistEx.startPay(
                        activity,
                        null,
                        null,
                        payVoucher,
                        "00"
                );
                activity.i = Boolean.TRUE;
            } catch (Throwable throwable) {
                PluginLogger.INSTANCE.logThrowable(throwable);
                Log.e("ipaynow", "银联动态库加载失败");
                throwable.printStackTrace();
                activity.i = Boolean.FALSE;
                PluginLogger.INSTANCE.logError("PE010", IPAYNOW_ERROR_CODE.PE010.a());
                activity.d();
                PaymentSession.INSTANCE.reset();
            }

        }
        TRANS_TYPE.ALIPAY.a().equals(activity.e);
        TRANS_TYPE.WECHAT_PLUGIN_PAY.a().equals(activity.e);
        if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.a().equals(activity.e)) { //调用微信H5支付
            // This bundle carries payVoucher, activity.g.appId, and activity.d as mhtOrderNo,
            // which is the value the mode-0 branch of requestVoucher stores there.
            Intent intent = new Intent(activity, WeChatNotifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payVoucher", payVoucher);
            bundle.putString("appId", activity.g.appId);
            bundle.putString("mhtOrderNo", activity.d);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.i = Boolean.TRUE;
        }
        if (TRANS_TYPE.QQ_PAY.a().equals(activity.e)) { //调用qq支付方法
            // QQ_PAY receives the same three values under the same keys as the H5 launch above.
            Intent intent2 = new Intent(activity, QQWapPayActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("appId", activity.g.appId);
            bundle2.putString("mhtOrderNo", activity.d);
            bundle2.putString("payVoucher", payVoucher);
            intent2.putExtras(bundle2);
            activity.startActivity(intent2);
            activity.i = Boolean.TRUE;
        }
    }
}
