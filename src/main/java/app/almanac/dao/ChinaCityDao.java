package app.almanac.dao;

import com.dordenia.database.core.model.DBChinaCity;

import java.util.List;

public interface ChinaCityDao {
    void insertAll(List<? extends DBChinaCity> cities);

    void clear();

    int countCities();

    List<String> findProvinces();

    List<String> findLeadersByProvince(String province);

    List<String> findLeadersByProvinceOrdered(String province);

    DBChinaCity findById(String cityId);

    List<DBChinaCity> findByLeader(String leader);

    List<DBChinaCity> findByLeaderOrdered(String leader);

    List<DBChinaCity> search(String key, int limit);
}
