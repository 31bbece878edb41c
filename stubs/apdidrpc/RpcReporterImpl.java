// Stand-in for the Alipay APDID SDK's RPC reporter (package as the app imports it). There is no
// Alipay security service here: both services stay null, so reports and log uploads are not made.
package apdidrpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class RpcReporterImpl implements RpcReporter {
    public interface DataReportService { DataReportResult reportData(DataReportRequest request); }

    public interface BugTrackService { String logCollect(String content); }

    /** Result of the last ReportTask; the app polls it. */
    public static volatile DataReportResult lastReportResult;

    public DataReportService dataReportService;
    public BugTrackService bugTrackService;
}
