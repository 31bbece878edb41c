// Stand-in for Alipay APDID security SDK's DataReportRequest (com.alipay.tscenter).
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public String os, rpcVersion, bizType;
    public Map<String, String> bizData, deviceData;
}
