/*
 * Checks the app environment and the payment request before the payment screen is launched.
 * checkEnvironment runs its gates in a fixed order: plugin initialization, main-thread call,
 * manifest permissions, request parsing, channel sub-package presence, WeChat and QQ client
 * installation, and native library loading. It returns false at the first failure, usually after a
 * toast and a log entry. Gates that pass are remembered as flags on the shared PaymentSession
 * singleton, so later calls skip them. The parsed request and the raw string are kept in fields
 * that startPayActivity later packs into the intent, so a successful check has to come first.
 */
package app.pay.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.mapcore.util.Records;
import com.ipaynow.plugin.conf.code.TRANS_TYPE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.presenter.PayMethodActivity;
import com.ipaynow.plugin.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.DualValueHolder;
import app.pay.keys.PayConstants;
import payment.PaymentSession;
import app.network.WeatherWidgetUtils;
import paylog.PluginLogger;
import app.permission.PermissionConfig;
import app.task.TaskMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayLauncher implements TaskMessageListener {
    /**
     * Set by checkEnvironment, either by parsing a string request or by taking a RequestParams
     * directly. It is read by startPayActivity.
     */
    public RequestParams requestParams;

    /**
     * Set only when a string request parses with a non-blank mhtOrderAmt. Passing a RequestParams
     * leaves whatever an earlier call stored.
     */
    public String preSignStr;

    /**
     * object is expected to be a request String or a RequestParams. With any other type, the
     * method depends on requestParams left by an earlier call, because requestParams is
     * dereferenced right after the parsing step.
     */
    public final boolean checkEnvironment(Context context, Object object) {
        boolean result = false;
        DualValueHolder check = PermissionConfig.requiredPermissions;

        PaymentSession instance = PaymentSession.INSTANCE;
        instance.init();

        // Stored globally so that every toast in this method and startPayActivity use this
        // context.
        PayConstants.appContext = context;


        // This gate comes first and shows no toast, only a log line.
        if (!instance.pluginInitialized) {
            Log.e("ipaynow", "未进行插件初始化");
            return false;
        }

        Records.payLog("SDK开始进行环境检查");
        // The thread check runs only until it passes once. After mainThreadChecked is true, later
        // calls skip it whatever thread they come from.
        if (!instance.mainThreadChecked) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Context curContext = PayConstants.appContext;
                if (curContext == null) {
                    Records.payLogError("Context为空");
                }
                Toast.makeText(curContext, "请传入请在主线程调用插件", Toast.LENGTH_LONG).show();
                Records.payLogError("主线程调用验证失败");
                instance.mainThreadChecked = false;
                return false;
            } else {
                Records.payLog("主线程调用验证成功");
                instance.mainThreadChecked = true;
            }
        }

        if (!instance.permissionsChecked) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] ps = pi.requestedPermissions;
                int count = 0;
                // Counts how many required permissions appear in the manifest's requested list,
                // ignoring case. The break counts each required entry at most once, so 3 required
                // with 2 declared gives count 2 and a failure. If the app declares no permissions,
                // the array is null, the loop throws, and result stays false.
                for (String p1 : (ArrayList<String>) check.first) {
                    for (String p2 : ps) {
                        if (p2.equalsIgnoreCase(p1)) {
                            count++;
                            break;
                        }
                    }
                }
                if (count == ((ArrayList<String>) check.first).size()) {
                    result = true;
                }
            } catch (Exception e) {
                Records.payLogError(e.getMessage());
                PluginLogger.instance.logException(e);
            }
            // An exception in the permission lookup also lands here as a failure, because result
            // is still false.
            if (!result) {
                Context curContext = PayConstants.appContext;
                if (curContext == null) {
                    Records.payLogError("Context为空");
                }
                Toast.makeText(curContext, "请传入请在AndroidManifest中添加所需权限", Toast.LENGTH_LONG).show();
                Records.payLogError("权限验证校验失败");
                instance.permissionsChecked = false;
                return false;
            } else {
                Records.payLog("权限验证校验成功");
                instance.permissionsChecked = true;
            }
        }

        if (object instanceof java.lang.String) {

            // request params
            String data = (String) object;
            RequestParams req = new RequestParams();
            try {

                // Each declared field of RequestParams whose name equals a parsed key receives
                // that value through reflection, so a key mhtOrderAmt with value 100 sets
                // req.mhtOrderAmt to "100". Keys with no matching field are ignored, and if any
                // set throws, the whole request is discarded.
                HashMap<String, String> args = StringUtils.parseFormString(data, true);
                Field[] sourceFields = RequestParams.class.getDeclaredFields();
                for (Field field : sourceFields) {
                    String k = field.getName();
                    for (java.util.Map.Entry<String, String> entry : args.entrySet()) {
                        if (StringUtils.isEquals(k, entry.getKey())) {
                            field.set(req, entry.getValue());
                        }
                    }
                }
            } catch (Throwable e) {
                req = null;
            }
            // Stored even when null, which replaces any earlier request.
            requestParams = req;

            // mhtOrderAmt is the only field required here to be non-blank.
            if (req == null || StringUtils.isBlank(req.mhtOrderAmt)) {
                Context curContext = PayConstants.appContext;
                if (curContext == null) {
                    Records.payLogError("Context为空");
                }
                Toast.makeText(curContext, "支付信息解析失败", Toast.LENGTH_LONG).show();
                Records.payLogError("请求串转换失败");
                return false;
            } else {
                preSignStr = data;
                Records.payLog("请求串转换成功");
            }
        }

        if (object instanceof RequestParams) {
            requestParams = (RequestParams) object;
        }

        // The session gets the request before the remaining gates, and again at the end of the
        // method.
        instance.payParams = requestParams;
        instance.appVersion = requestParams.version;

        if ("13".equals(requestParams.payChannelType)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.tencent.mm");
        }

        // Built once per PaymentSession. If building fails, the empty string is stored, so it
        // is not retried.
        if (instance.deviceInfo == null) {
            String appId = requestParams.appId;
            String channelType = requestParams.payChannelType;
            // pluginType mirrors channelType below. org.json removes a key when put with null, so
            // only non-null values end up in the string.
            String phoneSystem = com.ipaynow.plugin.b.a.a_2.ANDROID.a();
            JSONObject jsonObject = new JSONObject();
            String ret = "";
            try {
                jsonObject.put("appId", appId);
                jsonObject.put("appIp", null);
                jsonObject.put("appName", null);
                jsonObject.put("appPackage", null);
                jsonObject.put("appSignature", null);
                jsonObject.put("appVersion", null);
                jsonObject.put("channelType", channelType);
                jsonObject.put("mobileType", null);
                jsonObject.put("networkType", null);
                jsonObject.put("phoneDeviceinfo", null);
                jsonObject.put("phoneMacaddr", null);
                jsonObject.put("phoneOsVersion", null);
                jsonObject.put("phoneSystem", phoneSystem);
                jsonObject.put("phoneUniquekey", null);
                jsonObject.put("pluginType", channelType);
                jsonObject.put("pluginVersion", "2.0.0");
                jsonObject.put("rootFlag", null);
                jsonObject.put("screenDensity", null);
                jsonObject.put("screenResolution", null);
                ret = jsonObject.toString();
            } catch (JSONException e) {
                PluginLogger.instance.logException(e);
            }
            instance.deviceInfo = ret;
        }

        // check sdk contains the sub package
        boolean subPackageUsable = true;
        // A channel fails only when it was requested and its SDK class cannot be loaded by name.
        // For example, a channel equal to TRANS_TYPE.UPMP.a() without com.unionpay.UPPayAssistEx
        // on the classpath makes subPackageUsable false.
        String payChannelType = requestParams.payChannelType;
        boolean blank = StringUtils.isBlank(payChannelType);
        boolean baiduPayPresent = false;
        try {
            Class.forName("com.baidu.paysdk.api.BaiduPay");
            baiduPayPresent = true;
        } catch (ClassNotFoundException e) {
            // sub package not bundled
        }
        if (!baiduPayPresent && StringUtils.isEquals(TRANS_TYPE.BAIDU_PAY.a(), payChannelType)) {
            subPackageUsable = false;
        }
        boolean qqWapPayPresent = false;
        try {
            Class.forName("com.ipaynow.plugin.inner_plugin.qqwp.activity.QQWapPayActivity");
            qqWapPayPresent = true;
        } catch (ClassNotFoundException e) {
            // sub package not bundled
        }
        if (!qqWapPayPresent && StringUtils.isEquals(TRANS_TYPE.QQ_PAY.a(), payChannelType)) {
            subPackageUsable = false;
        }
        boolean unionPayPresent = false;
        try {
            Class.forName("com.unionpay.UPPayAssistEx");
            unionPayPresent = true;
        } catch (ClassNotFoundException e) {
            // sub package not bundled
        }
        if (!unionPayPresent && StringUtils.isEquals(TRANS_TYPE.UPMP.a(), payChannelType)) {
            subPackageUsable = false;
        }
        // A blank channel type passes whatever the class lookups found.
        if (blank) {
            subPackageUsable = true;
        }
        if (!subPackageUsable) {
            Context curContext = PayConstants.appContext;
            if (curContext == null) {
                Records.payLogError("Context为空");
            }
            Toast.makeText(curContext, "未添加该支付渠道子包", Toast.LENGTH_LONG).show();
            PluginLogger.instance.logEvent("PE012", IPAYNOW_ERROR_CODE.PE012.a());
            Records.payLog("未添加" + requestParams.payChannelType + "渠道子包");
            return false;
        }

        // check task environment
        // check weChat install
        boolean wechatInstall = true;
        try {
            PackageManager pm = PayConstants.appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (pi == null) {
                wechatInstall = false;
            } else {
                wechatInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            wechatInstall = true;
        }
        // This fails only when checkEnabled is on and the channel is one of the two WeChat types.
        // It shows no toast and only logs the PE007 event.
        if (wechatInstall != true && instance.checkEnabled) {
            if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.a().equals(requestParams.payChannelType)
                    || TRANS_TYPE.WECHAT_PLUGIN_PAY.a().equals(requestParams.payChannelType)) {
                PluginLogger.instance.logEvent("PE007", IPAYNOW_ERROR_CODE.PE007.a());
                Records.payLog("微信客户端未安装");
                return false;
            }
            if (StringUtils.isBlank(requestParams.payChannelType)) {

            }
        } else {
            Records.payLog("微信客户端已安装");
        }

        // check qq install
        boolean qqInstall = false;
        // Scans every installed package for the QQ package name, ignoring case. Only the QQ_PAY
        // channel fails when QQ is absent and checkEnabled is on.
        PackageManager pm1 = context.getPackageManager();
        List<PackageInfo> packages = pm1.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            if (p.packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                qqInstall = true;
                Records.payLogError("已安装QQ客户端");
                break;
            }
        }
        if (!qqInstall && instance.checkEnabled) {
            if (TRANS_TYPE.QQ_PAY.a().equals(requestParams.payChannelType)) {
                Context curContext = PayConstants.appContext;
                if (curContext == null) {
                    Records.payLogError("Context为空");
                }
                Toast.makeText(curContext, "QQ客户端未安装", Toast.LENGTH_LONG).show();
                PluginLogger.instance.logEvent("PE007", IPAYNOW_ERROR_CODE.PE007.a());
                Records.payLog("QQ客户端未安装");
                return false;
            }
            if (StringUtils.isBlank(requestParams.payChannelType)) {

            }
        }

        // The native library is loaded at most once per PaymentSession. Catching Throwable
        // also covers UnsatisfiedLinkError.
        if (!instance.soLoaded) {
            boolean loaded = false;
            try {
                System.loadLibrary("plugin_phone");
                loaded = true;
            } catch (Throwable e) {
                PluginLogger.instance.logException(e);
                Log.e("so_error", e.getMessage());
                loaded = false;
            }
            // On failure soLoaded stays false, so the next call tries the load again.
            if (!loaded) {
                Context curContext = PayConstants.appContext;
                if (curContext == null) {
                    Records.payLogError("Context为空");
                }
                Toast.makeText(curContext, "加载动态库失败", Toast.LENGTH_LONG).show();
                instance.soLoaded = false;
                Records.payLog("SDK加载动态库失败");
                return false;
            }
        }
        // Also reached when the library was already loaded, so payParams always ends as the
        // request checked in this call.
        instance.soLoaded = true;
        instance.payParams = requestParams;
        Records.payLog("SDK环境检查完毕");
        return true;
    }

    /**
     * Relies on a successful checkEnvironment for the stored context and both fields. preSignStr
     * may be null, or left from an earlier string call, when a RequestParams object was passed.
     */
    public final void startPayActivity() {
        Records.payLog("SDK准备启动PayMethodActivity");
        RequestParams r = requestParams;
        String s = preSignStr;
        Context context = PayConstants.appContext;
        Intent localIntent = new Intent(context, PayMethodActivity.class);
        Bundle localBundle = new Bundle();
        // This compiles only because RequestParams is Serializable. The whole object is copied
        // into the bundle.
        localBundle.putSerializable("REQUEST_PARAMS", r);
        localBundle.putString("PRE_SIGN_STR", s);
        localIntent.putExtras(localBundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so recent Android versions accept this only when the
        // stored context is an Activity.
        context.startActivity(localIntent);
    }

    /**
     * Every task message is ignored.
     */
    @Override
    public final void onTaskMessage(TaskMessage taskMessage) {
    }


}
