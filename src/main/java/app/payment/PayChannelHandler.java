/*
 * Turns a payment voucher response into a launch for the transaction type held in payActivity.e.
 * requestVoucher pulls tn, appId and respOutputType from the response mask and dismisses the
 * LoadingDialog cast from payActivity.a. It then tests TRANS_TYPE ALIPAY, WECHAT_WAPORBANK_PAY,
 * QQ_PAY and UPMP in that order, and each match starts an activity, an l0_2 or UPPayAssistEx.
 * Failures log a PE code through PluginLogger, call payActivity.d() and reset PaymentSession,
 * while the error and dismiss callbacks are inherited from PayResultHandler.
 */
package app.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.mapcore.util.l0_2;
import com.ipaynow.plugin.conf.code.TRANS_TYPE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.inner_plugin.alipaywp.activity.AlipayNotifyActivity;
import com.ipaynow.plugin.inner_plugin.miniprogram.activity.MiniProgramPayActivity;
import com.ipaynow.plugin.inner_plugin.qqwp.activity.QQWapPayActivity;
import com.ipaynow.plugin.inner_plugin.wechatwp.activity.WeChatNotifyActivity;
import com.ipaynow.plugin.presenter.PayMethodActivity;
import com.ipaynow.plugin.utils.StringUtils;
import com.unionpay.UPPayAssistEx;

import payment.PaymentSession;
import dialog.LoadingDialog;
import paylog.PluginLogger;

import java.util.HashMap;

public final class PayChannelHandler extends PayResultHandler {
    public final PayMethodActivity payActivity;

    public PayChannelHandler(PayMethodActivity activity, byte marker) {
        // Passing byte 0 and mode 0 selects PayResultHandler's clamping constructor, so this
        // handler always runs in mode 0 whatever marker is; requestVoucher is overridden and does
        // not read mode.
        super(activity, (byte) 0, 0);
        this.payActivity = activity;
    }

    @Override
    public final void requestVoucher(TaskMessage taskMessage) {

        // Each value is cast to String, so a non-String entry throws ClassCastException; a missing
        // key gives null, which goes into the bundles unchanged.
        HashMap mask = taskMessage.mask;
        String tn = (String) mask.get("tn");
        String appId = (String) mask.get("appId");

        ((LoadingDialog) payActivity.a).dismiss();

        // The four type checks are separate ifs tested in order; equals(null) is false, so a null
        // payActivity.e matches none of them.
        if (TRANS_TYPE.ALIPAY.a().equals(payActivity.e)) {
            // Output type "9" forwards tn, appId, mhtOrderNo and the type itself to
            // AlipayNotifyActivity; any other value takes the else branch.
            if (StringUtils.isEquals((String) mask.get("respOutputType"), "9")) {
                Intent intent = new Intent(payActivity, AlipayNotifyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tn", tn);
                bundle.putString("appId", appId);
                bundle.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
                bundle.putString("respOutputType", (String) mask.get("respOutputType"));
                intent.putExtras(bundle);
                payActivity.startActivity(intent);
                payActivity.i = Boolean.TRUE;
            } else {
                PayMethodActivity alipayActivity = payActivity;
                // This path calls start() on a new l0_2 built from the activity and tn, and unlike
                // the "9" path it leaves payActivity.i untouched.
                new l0_2(alipayActivity, tn).start();
            }
        }

        if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.a().equals(payActivity.e)) { //微信支付
            String outputType = (String) mask.get("respOutputType");
            // Values "0", "1" and "2" skip to the else branch below; inside, "3", "8" and "10"
            // each launch something and every other value is treated as an error.
            if (!StringUtils.isEquals(outputType, "0") && !StringUtils.isEquals(outputType, "1") && !StringUtils.isEquals(outputType, "2")) {
                if (StringUtils.isEquals(outputType, "3")) {
                    //走微信原生支付方式
                    Log.d("ipaynow", "PayMethodActivity准备调用微信原生支付方式");
                    Intent intent3 = new Intent();
                    String packageName = payActivity.getPackageName();
                    // The target class is named only by string inside the host app's own package,
                    // e.g. package com.example.shop resolves to
                    // com.example.shop.wxapi.WXPayEntryActivity, so the app must declare it or
                    // startActivity fails.
                    intent3.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                    Bundle bundle3 = new Bundle();
                    // From here on appId comes from payActivity.g rather than the mask, and tn
                    // travels under the key payVoucher.
                    bundle3.putString("appId", payActivity.g.appId);
                    bundle3.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
                    bundle3.putString("payVoucher", tn);
                    intent3.putExtras(bundle3);
                    payActivity.startActivity(intent3);
                    payActivity.i = Boolean.TRUE;
                } else if (StringUtils.isEquals(outputType, "8")) {
                    Log.d("ipaynow", "PayMethodActivity准备调用微信小程序支付方式");
                    Intent intent4 = new Intent(payActivity, MiniProgramPayActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("appId", payActivity.g.appId);
                    bundle4.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
                    bundle4.putString("payVoucher", tn);
                    bundle4.putString("type", outputType);
                    intent4.putExtras(bundle4);
                    payActivity.startActivity(intent4);
                } else if (StringUtils.isEquals(outputType, "10")) {
                    Log.d("ipaynow", "PayMethodActivity准备调用微信跳转银商小程序支付");
                    Intent intent4 = new Intent(payActivity, MiniProgramPayActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("appId", payActivity.g.appId);
                    bundle4.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
                    bundle4.putString("payVoucher", tn);
                    bundle4.putString("type", outputType);
                    intent4.putExtras(bundle4);
                    payActivity.startActivity(intent4);
                } else {
                    // Unrecognised output types end the flow in the same order as the inherited
                    // error handlers: log PE014, call payActivity.d(), then reset PaymentSession.
                    PluginLogger.INSTANCE.logError("PE014", IPAYNOW_ERROR_CODE.PE014.a());
                    payActivity.d();
                    PaymentSession.INSTANCE.reset();
                }
            } else {
                Log.d("ipaynow", "PayMethodActivity准备调用微信H5支付方式");
                Intent intent5 = new Intent(payActivity, WeChatNotifyActivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putString("tn", tn);
                bundle5.putString("appId", appId);
                bundle5.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
                bundle5.putString("respOutputType", (String) mask.get("respOutputType"));
                intent5.putExtras(bundle5);
                payActivity.startActivity(intent5);
                payActivity.i = Boolean.TRUE;
            }
        }
        if (TRANS_TYPE.QQ_PAY.a().equals(payActivity.e)) { //QQ钱包支付
            // QQ_PAY ignores respOutputType and the mask's appId, sending payActivity.g.appId with
            // tn as payVoucher.
            Intent intent2 = new Intent(payActivity, QQWapPayActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("appId", payActivity.g.appId);
            bundle2.putString("mhtOrderNo", (String) mask.get("mhtOrderNo"));
            bundle2.putString("payVoucher", tn);
            intent2.putExtras(bundle2);
            payActivity.startActivity(intent2);
            payActivity.i = Boolean.TRUE;
        }

        if (TRANS_TYPE.UPMP.a().equals(payActivity.e)) { //调用银联支付
            try {
                // Both nulls and "00" are passed as given with tn as the voucher; catching
                // Throwable rather than Exception also covers Errors such as a class or native
                // library that fails to load.
                UPPayAssistEx.startPay(
                        payActivity,
                        null,
                        null,
                        tn,
                        "00"
                );
                payActivity.i = Boolean.TRUE;
                return;
            } catch (Throwable throwable) {
                PluginLogger.INSTANCE.logThrowable(throwable);
                Log.e("ipaynow", Log.getStackTraceString(throwable));
                payActivity.i = Boolean.FALSE;
                PluginLogger.INSTANCE.logError("PE010", IPAYNOW_ERROR_CODE.PE010.a());
                payActivity.d();
                PaymentSession.INSTANCE.reset();
                return;
            }

        }

    }


}
