// Stand-in for Alipay APDID security SDK's DataReportResult (com.alipay.tscenter).
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportResult {
    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;
}
