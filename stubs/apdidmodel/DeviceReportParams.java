// Stand-in for the Alipay APDID SDK's device report parameters (package as the app imports it).
package apdidmodel;

import java.util.Map;

public class DeviceReportParams {
    public String os, rpcVersion, apdid, apdidToken, umidToken, dynamicKey;
    public Map<String, String> deviceData;
}
