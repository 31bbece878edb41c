// Stand-in for the Alipay APDID SDK's device report result (package as the app imports it).
package apdidmodel;

public class DeviceReportResult {
    public boolean success;
    public String resultCode, apdid, apdidToken, dynamicKey, timeInterval, webrtcUrl, extraInfo;
    public String drmSwitchFirst, drmSwitchThird, apseDegrade;
}
