// Stand-in for the Alipay APDID SDK's report task (package as the app imports it): runs one report
// and always leaves a result, a failed one when the service is missing or throws.
package apdidrpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportTask implements Runnable {
    private final RpcReporterImpl client;
    private final DataReportRequest request;

    public ReportTask(RpcReporterImpl client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        DataReportResult result = null;
        try {
            if (client.dataReportService != null) result = client.dataReportService.reportData(request);
        } catch (Throwable ignored) {
        }
        if (result == null) {
            result = new DataReportResult();
            result.resultCode = "not supported";
        }
        RpcReporterImpl.lastReportResult = result;
    }
}
