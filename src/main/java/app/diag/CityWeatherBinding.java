/*
 * Finds which registered SDK shows up in the main thread stack of the ANR trace file and reports
 * it, and builds, sends or schedules diagnostic JSON records. reportAnr scans
 * /data/anr/traces.txt, keeps the last ten main-thread lines in traceLines and calls report with
 * type 2 when a line matches an SdkInfo's packages. report builds a JSON body from device and SDK
 * fields, keys it by a hex digest of the detail text and passes it to Sender.send. uploadAnrLogs
 * and uploadGeneralLogs pair log types "d" and "b" with a cached CacheLimiter and hand them to
 * scheduleUpload. The static scan fields are shared by every caller and reset by each reportAnr
 * call.
 */
package app.diag;

import android.content.Context;
import android.os.Build;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

public class CityWeatherBinding {
    public static boolean enabled = true;
    /**
     * Weak references, so the upload methods rebuild a policy whenever the previous one has been
     * collected.
     */
    public static WeakReference<QuotaPolicy> anrPolicyRef;
    public static WeakReference<QuotaPolicy> generalPolicyRef;
    /**
     * Next slot in traceLines to write; it wraps from 9 back to 0, so after the scan it also marks
     * the oldest kept line.
     */
    public static int lineIndex;
    public static boolean sdkFound;
    /**
     * Lines read after the matching line; the scan stops once this reaches 5.
     */
    public static int extraLineCount;
    public static SdkInfo matchedSdk;
    // Ring buffer with the last ten lines of the main thread trace
    public static String[] traceLines = new String[10];

    /**
     * The static fields are reset at the start of each call. Returns
     * without reporting when there are no SDK infos or no trace file.
     */
    public static void reportAnr(final Context context) {
        lineIndex = 0;
        sdkFound = false;
        extraLineCount = 0;
        matchedSdk = null;
        traceLines = new String[10];
        List<SdkInfo> sdkList = TaskScheduler.getSdkInfos();
        if (sdkList == null) {
            return;
        }
        // The list is cast without a check, so getSdkInfos must return a Vector; any other List
        // type throws ClassCastException here, outside the try.
        Vector<SdkInfo> vector = (Vector) sdkList;
        if (vector.size() == 0) {
            return;
        }
        String anrText = null;
        InputStream inputStream = null;
        TraceReader traceReader = null;
        try {
            File file = new File("/data/anr/traces.txt");
            if (!file.exists()) {
                return;
            }
            inputStream = new FileInputStream(file);
            // Only the last part of a large trace file is read
            int available = inputStream.available();
            // For example, with 1,500,000 bytes available, 476,000 are skipped and only the final
            // 1,024,000 are parsed, which is where the latest trace is.
            if (available > 1024000) {
                inputStream.skip(available - 1024000);
            }
            traceReader = new TraceReader(inputStream, TraceConfig.CHARSET);
            try {
                boolean inMainThread = false;
                while (true) {
                    // An EOFException from the reader ends the scan through the catch below and
                    // keeps whatever lines were collected.
                    String line = traceReader.readLine().trim();
                    // A line with "pid" starts a process block; lines are skipped up to the "main"
                    // thread header, and everything from there on is buffered.
                    if (line.contains("pid")) {
                        while (!line.startsWith("\"main\"")) {
                            line = traceReader.readLine();
                        }
                        inMainThread = true;
                    }
                    // A blank line after the main thread marks the end of its stack, so the scan
                    // stops even when no SDK matched.
                    if (line.equals("") && inMainThread) {
                        break;
                    }
                    if (inMainThread) {
                        try {
                            if (lineIndex > 9) {
                                lineIndex = 0;
                            }
                            traceLines[lineIndex] = line;
                            lineIndex++;
                        } catch (Throwable th) {
                            ErrorLogger.log(th, "alg", "aDa");
                        }
                        // After a match the loop counts five more lines and stops on the next one,
                        // so up to six lines past the match stay in the buffer.
                        if (extraLineCount == 5) {
                            break;
                        }
                        if (!sdkFound) {
                            // Only the first matching SdkInfo is kept; once sdkFound is true,
                            // later lines are no longer checked.
                            for (SdkInfo sdkInfo : vector) {
                                if (sdkFound = TaskScheduler.isFromPackages(sdkInfo.getPackages(), line)) {
                                    matchedSdk = sdkInfo;
                                    break;
                                }
                            }
                            // Lines before a match do not add to extraLineCount.
                            continue;
                        }
                        extraLineCount++;
                    }
                }
            } catch (EOFException ignored) {
            }
        } catch (FileNotFoundException ignored) {
        } catch (Throwable th) {
            ErrorLogger.log(th, "alg", "getA");
        } finally {
            if (traceReader != null) {
                try {
                    traceReader.close();
                } catch (Throwable th) {
                    ErrorLogger.log(th, "alg", "getA");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th) {
                    ErrorLogger.log(th, "alg", "getA");
                }
            }
        }
        // Rebuilds the ring buffer oldest first: slots lineIndex to 9, then 0 to lineIndex-1. For
        // example, with lineIndex 3 the order is 3..9, 0, 1, 2.
        if (sdkFound) {
            StringBuilder sb = new StringBuilder();
            try {
                int index = lineIndex;
                while (index < 10 && index <= 9) {
                    sb.append(traceLines[index]);
                    index++;
                }
                for (int i = 0; i < lineIndex; i++) {
                    sb.append(traceLines[i]);
                }
            } catch (Throwable th) {
                ErrorLogger.log(th, "alg", "gLI");
            }
            anrText = sb.toString();
        }
        // Nothing is reported unless a match was found and the joined text is non-empty.
        if (anrText != null && !"".equals(anrText)) {
            SdkInfo sdkInfo = matchedSdk;
            if (sdkInfo != null) {
                report(context, sdkInfo, 2, "ANR", anrText);
            }
        }
    }

    /**
     * Each device lookup has its own catch, so a failed lookup leaves its default (empty string or
     * -1) and the other fields are still written. The values are appended without escaping.
     */
    public static void report(Context context, SdkInfo sdkInfo, int type, String className, String detail) {
        int networkType;
        String logType;
        String networkProvider = "";
        String timestamp = TextUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss:SSS");
        StringBuilder builder = new StringBuilder();
        String sim = networkProvider;
        try {
            sim = com.amap.api.col.s.g_2.c(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        int activeNetworkType = -1;
        try {
            builder.append("\"sim\":\"");
            builder.append(sim);
            builder.append("\",\"sdkversion\":\"");
            builder.append(sdkInfo.getSdkVersion());
            builder.append("\",\"product\":\"");
            builder.append(sdkInfo.getProduct());
            builder.append("\",\"ed\":\"");
            builder.append(sdkInfo.getEdition());
            builder.append("\",\"nt\":\"");
            try {
                networkType = com.amap.api.col.s.g_2.f(context);
            } catch (Throwable th) {
                th.printStackTrace();
                networkType = -1;
            }
            builder.append(networkType);
            builder.append("\",\"np\":\"");
            try {
                networkProvider = com.amap.api.col.s.g_2.d(context);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            builder.append(networkProvider);
            builder.append("\",\"mnc\":\"");
            String mnc = "";
            // The mnc field stays empty on API 29 and above. Below that it is characters 3 and 4
            // of the operator string, so "31026" gives "26".
            if (Build.VERSION.SDK_INT < 29) {
                try {
                    String operator = com.amap.api.col.s.g_2.u(context);
                    if (operator != null && operator.length() >= 5) {
                        mnc = operator.substring(3, 5);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    mnc = "";
                }
            }
            builder.append(mnc);
            builder.append("\",\"ant\":\"");
            try {
                activeNetworkType = com.amap.api.col.s.g_2.e(context);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            builder.append(activeNetworkType);
            builder.append("\"");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String header = builder.toString();
        try {
            DeviceInfo.prepare(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String json = new StringBuffer().append(header).append(",\"timestamp\":\"").append(timestamp).append("\",\"et\":\"").append(type).append("\",\"classname\":\"").append(className).append("\",").append("\"detail\":\"").append(detail).append("\"").toString();
        // The digest covers only the detail text, not the timestamp or header. If toHex throws,
        // hexDigest stays null and is still passed to Sender.send.
        if (json != null && !"".equals(json)) {
            byte[] digestBytes = new byte[0];
            try {
                digestBytes = Crypto.digest(detail);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            String[] values = TextUtil.VALUES;
            String hexDigest = null;
            try {
                hexDigest = TextUtil.toHex(digestBytes);
            } catch (Throwable th) {
                CrashReporter.report(th, "ut", "csb2h");
            }
            // The event type picks the log type: 1 is "b", 2 (used by reportAnr) is "d", 0 is "c".
            // Any other value returns without sending.
            if (type == 1) {
                Vector<SdkInfo> sdkInfos = TaskScheduler.sdkInfos;
                logType = "b";
            } else if (type == 2) {
                Vector<SdkInfo> sdkInfos = TaskScheduler.sdkInfos;
                logType = "d";
            } else if (type == 0) {
                Vector<SdkInfo> sdkInfos = TaskScheduler.sdkInfos;
                logType = "c";
            } else {
                return;
            }
            RequestConfig config = ConfigBuilder.create(null);
            ConfigBuilder.configure(context, config, logType, 1000, 4096000, "1");
            // Fills in a default counter spec when configure left none.
            if (config.counterSpec == null) {
                config.counterSpec = new CounterSpec(new Bucket(new CounterSpec(new Bucket(0), 1), 2), 0);
            }
            try {
                // Newlines in the JSON are replaced with "<br/>" before encoding, and any send
                // failure is ignored.
                Sender.send(hexDigest, TextUtil.toBytes(json.replaceAll("\n", "<br/>")), config);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Runs on ErrorLogger's executor, and the lock on the class lets only one of these uploads
     * build and send its config at a time.
     */
    public static void scheduleUpload(final Context context, final QuotaPolicy quotaPolicy, final String logType) {
        ErrorLogger.getExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    synchronized (CityWeatherBinding.class) {
                        RequestConfig config = ConfigBuilder.create(null);
                        ConfigBuilder.configure(context, config, logType, 1000, 4096000, "1");
                        config.quotaPolicy = quotaPolicy;
                        if (config.encoder == null) {
                            config.encoder = new JsonLogEncoder(new StatsSource(context, new StatsClock(), new Bucket(new CounterSpec(new Bucket(0), 1), 2), "QImtleSI6IiVzIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiZGl1IjoiJXMiLCJhZGl1IjoiJXMiLCJwa2ciOiIlcyIsIm1vZGVsIjoiJXMiLCJhcHBuYW1lIjoiJXMiLCJhcHB2ZXJzaW9uIjoiJXMiLCJzeXN2ZXJzaW9uIjoiJXMi", DeviceInfo.getIdentifier(context), com.amap.api.col.s.g_2.t(context), com.amap.api.col.s.g_2.s(context), DeviceInfo.getSource(context), Build.MODEL, DeviceInfo.getLabel(context), DeviceInfo.getRevision(context), Build.VERSION.RELEASE));
                        }
                        // 3600000 ms is one hour.
                        config.interval = 3600000;
                        Sender.upload(config);
                    }
                } catch (Throwable th) {
                    ErrorLogger.log(th, "lg", "pul");
                }
            }
        });
    }

    /**
     * True only for a non-null SdkInfo whose reportFlag is exactly 1.
     */
    public static boolean isReportEnabled(SdkInfo sdkInfo) {
        return sdkInfo != null && sdkInfo.reportFlag == 1;
    }

    public static void uploadAnrLogs(Context context) {
        // Reuses the cached policy while it is still reachable; otherwise makes a new one on
        // "hKey" for the ANR log type "d".
        if (anrPolicyRef == null || anrPolicyRef.get() == null) {
            anrPolicyRef = new WeakReference<>(new CacheLimiter(context, 3600000, "hKey", new KeyStore(context)));
        }
        QuotaPolicy policy = anrPolicyRef.get();
        Vector<SdkInfo> sdkInfos = TaskScheduler.sdkInfos;
        scheduleUpload(context, policy, "d");
    }

    public static void uploadGeneralLogs(Context context) {
        // Same pattern as uploadAnrLogs, but with "gKey" and log type "b", which report uses for
        // type 1.
        if (generalPolicyRef == null || generalPolicyRef.get() == null) {
            generalPolicyRef = new WeakReference<>(new CacheLimiter(context, 3600000, "gKey", new KeyStore(context)));
        }
        QuotaPolicy policy = generalPolicyRef.get();
        Vector<SdkInfo> sdkInfos = TaskScheduler.sdkInfos;
        scheduleUpload(context, policy, "b");
    }
}
