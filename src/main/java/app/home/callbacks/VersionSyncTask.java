/*
 * Asks the server for all operation data, sending the locally recorded version of six operation
 * types, and hands the reply to a new OperatorDataConsumer. The request runs on the IO scheduler
 * and the result is delivered on the main scheduler.
 */
package app.home.callbacks;

import com.amap.api.mapcore.util.Records;
import com.galvovik.weather.home.service.OperatorApi;
import com.galvovik.weather.home.service.OperatorDataConsumer;

import app.retrofit.ServiceFactory;
import app.scheduler.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

/**
 * One shared instance holds no state, since each run builds its own consumer, service and
 * parameter map.
 */
public final class VersionSyncTask implements Runnable {
  // <editor-fold defaultstate="collapsed" desc="单例模式">
  public static final VersionSyncTask INSTANCE = new VersionSyncTask();
  // </editor-fold>

  @Override
  public void run() {
    var consumer = new OperatorDataConsumer();
    // 拉取远程资源数据列表
    var service = ServiceFactory.INSTANCE.create(OperatorApi.class);
    var paramsMap = new LinkedHashMap<String, String>();
    String cesuan = Records.operatorVersion("cesuan");
    // A missing version is sent as an empty string, so every one of the six keys is present in
    // each request.
    paramsMap.put(
        "ver_cesuan",
        cesuan == null ? "" : cesuan
    );
    String indexTop = Records.operatorVersion("index_top");
    paramsMap.put(
        "ver_index_top",
        indexTop == null ? "" : indexTop
    );
    String fifteen = Records.operatorVersion("fifteen");
    paramsMap.put(
        "ver_fifteen",
        fifteen == null ? "" : fifteen
    );
    String forty = Records.operatorVersion("forty");
    paramsMap.put(
        "ver_forty",
        forty == null ? "" : forty
    );
    String aqi = Records.operatorVersion("aqi");
    paramsMap.put(
        "ver_aqi",
        aqi == null ? "" : aqi
    );
    String index = Records.operatorVersion("index");
    paramsMap.put(
        "ver_index",
        index != null ? index : ""
    );
    service.fetchAllOperations(paramsMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.getMainScheduler())
        .subscribe(consumer);
  }
}
