/*
 * Runs one payment request step, and mode decides how. In mode 0, execute adds the session's
 * deviceInfo to the JSON request, encrypts it with the shared RSA key and posts it to serverHost.
 * It then checks the reply's signature and builds a success, failure or error TaskMessage from the
 * reply map. Any other mode reports progress, posts params[0] to serverUrl through decryptPayload
 * and parses the form-encoded reply. It then picks success or failure with isFailure. Both paths
 * return errorMessage() when no reply arrives.
 */
package app.pay;

import androidx.appcompat.app.u_2;

import app.crypto.CryptoHelper;
import app.pay.keys.RsaKeyHolder;
import app.pay.keys.ServerAddressHolder;
import payment.PaymentSession;
import app.network.WeatherWidgetUtils;
import paylog.PluginLogger;
import app.task.TaskContext;
import util.ResourceUtils;

import com.amap.api.mapcore.util.Records;
import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_ERROR_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.utils.StringUtils;

import java.util.HashMap;
import java.util.Objects;

import app.reflect.AppHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResultTask extends BaseTask {
    public final int mode;

    /**
     * 0: 调用SK001接口生成报文
     */
    public PayResultTask(TaskContext taskContext, int mode) {
        super(taskContext);
        // Both execute and decryptPayload read mode, and only the value 0 gets its own branch.
        this.mode = mode;
    }

    @Override
    public TaskMessage execute(String... params) {
        switch (mode) {
            /* SK001接口 */
            case 0: {
                TaskMessage message;
                try {
                    String requestJson = params[0];
                    Records.payLog("调用了SK001接口");
                    /* 拼接设备信息 */
                    PaymentSession environment = PaymentSession.INSTANCE;
                    String responseBody;
                    try {
                        JSONObject tradeParams = new JSONObject(requestJson);
                        tradeParams.put("deviceInfo", environment.deviceInfo);
                        responseBody = tradeParams.toString();
                    } catch (JSONException error) {
                        PluginLogger.instance.logError(error);
                        error.printStackTrace();
                        // With a null body, content.getBytes() below throws, and the outer catch
                        // turns that into errorMessage().
                        responseBody = null;
                    }
                    Records.payLog(responseBody);
                    String content = responseBody; //原始数据
                    String rsaKey = RsaKeyHolder.rsaKey;
                    // The same rsaKey is used again below to check the reply's signature.
                    String encryptedRequest = CryptoHelper.encrypt(rsaKey, content.getBytes());
                    Records.payLog("请求的原始报文 = " + encryptedRequest);
                    String responseBodyEncrypted = sendRequest(ServerAddressHolder.serverHost, encryptedRequest);
                    // An empty or whitespace-only reply counts as no reply and yields
                    // errorMessage().
                    if (StringUtils.isBlank(responseBodyEncrypted)) {
                        message = errorMessage();
                    } else {
                        // The helpers turn the reply into a map and a string. That string, the
                        // map's signature entry and rsaKey then go to the check below.
                        HashMap resultMap = u_2.i(responseBodyEncrypted);
                        String businessContent = u_2.h(resultMap);
                        Records.payLog("验签的报文 = " + businessContent);
                        String rsaSignature = (String) resultMap.get("signature");
                        // If the check returns false, the shared taskMessage is marked
                        // HANDLE_ERROR with code PE011 and its message text.
                        if (!AppHelpers.q(businessContent, rsaSignature, rsaKey)) {
                            String errorMsg = IPAYNOW_ERROR_CODE.PE011.a();
                            TaskMessage failed = taskMessage;
                            // The nested assignment sets status first, then copies that status's
                            // code into respCode.
                            failed.respCode = (failed.status = BASIC_STATUS_CODE.HANDLE_ERROR).a();
                            message = taskMessage;
                            message.errorCode = "PE011";
                            message.respMsg = errorMsg;
                        } else {
                            Records.payLog("收到的报文 = " + responseBodyEncrypted);
                            String respCode = (String) resultMap.get("responseCode");
                            // Only a responseCode equal to the SUCCESS code leads to
                            // successMessage, and any other value goes to failureMessage.
                            message = !StringUtils.isEquals(IPAYNOW_STATUS_CODE.SUCCESS.a(), respCode)
                                    ? failureMessage(resultMap)
                                    : successMessage(resultMap);
                        }
                    }
                } catch (Throwable error) {
                    PluginLogger.instance.logError(error);
                    error.printStackTrace();
                    Thread.currentThread();
                    ResourceUtils.handleError(error);
                    message = errorMessage();
                }
                return message;
            }

            default: {
                listener.onProgress("订单处理中...");
                // For a non-zero mode this posts params[0] to serverUrl, so params needs at least
                // one element.
                String responseBody = this.decryptPayload(params);
                if (responseBody == null) {
                    return errorMessage();
                }
                // This throws NullPointerException if responseParser is unset, before the body is
                // parsed.
                Objects.requireNonNull(responseParser);
                // The second argument is passed as true to parseFormString.
                HashMap resultMap = StringUtils.parseFormString(
                        responseBody,
                        true
                );
                if (this.isFailure(resultMap)) {
                    return failureMessage(resultMap);
                }
                return successMessage(resultMap);
            }
        }
    }

    @Override
    public final String decryptPayload(String... values) {
        // Mode 0 sends its request inside execute and gets null here. Other modes post values[0]
        // to serverUrl.
        switch (mode) {
            /* SK001接口 */
            case 0:
                return null;
            default:
                return sendRequest(ServerAddressHolder.serverUrl, values[0]);
        }
    }
}
