package app.pay;

import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.conf.flags.IPAYNOW_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;
import com.ipaynow.plugin.utils.StringUtils;

import java.util.HashMap;

import api.ApiConfig;
import app.task.TaskContext;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import paylog.PluginLogger;

/**
 * One exchange with the pay server: decryptPayload sends the request and gives the form-encoded
 * reply, whose responseCode decides between a failure and a success message.
 */
public abstract class BaseTask {
    public final TaskContext listener;
    public final TaskMessage taskMessage = new TaskMessage();
    public final StringUtils responseParser = new StringUtils();

    public BaseTask(TaskContext taskContext) {
        this.listener = taskContext;
    }

    public abstract String decryptPayload(String... values);

    public TaskMessage execute(String... params) {
        String responseBody = decryptPayload(params);
        if (responseBody == null) {
            return errorMessage();
        }
        HashMap resultMap = StringUtils.parseFormString(responseBody, true);
        return isFailure(resultMap) ? failureMessage(resultMap) : successMessage(resultMap);
    }

    /** Posts body to url; the reply body, or null when the request fails. */
    public String sendRequest(String url, String body) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiConfig.redirectInterceptor).build();
        try (Response response = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.get("application/x-www-form-urlencoded;charset=UTF-8"))).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            PluginLogger.INSTANCE.logError(e);
            return null;
        }
    }

    public boolean isFailure(HashMap resultMap) {
        return !StringUtils.isEquals(IPAYNOW_STATUS_CODE.SUCCESS.a(), (String) resultMap.get("responseCode"));
    }

    /** No usable reply. */
    public TaskMessage errorMessage() {
        taskMessage.respCode = (taskMessage.status = BASIC_STATUS_CODE.HANDLE_ERROR).a();
        return taskMessage;
    }

    public TaskMessage failureMessage(HashMap resultMap) {
        errorMessage();
        taskMessage.respCode = (String) resultMap.get("responseCode");
        taskMessage.errorCode = (String) resultMap.get("errorCode");
        taskMessage.respMsg = (String) resultMap.get("responseMsg");
        return taskMessage;
    }

    /** The reply's fields go to mask for the next step. */
    public TaskMessage successMessage(HashMap resultMap) {
        taskMessage.respCode = (String) resultMap.get("responseCode");
        taskMessage.mask = resultMap;
        return taskMessage;
    }
}
