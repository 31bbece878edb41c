package app.almanac.dao;

import com.dordenia.database.core.base.DBBaseModel;
import com.dordenia.database.core.model.DBMenuCity;

import java.util.List;

public interface MenuCityDao {
    void deleteCity(DBBaseModel baseCity);

    long insertCity(DBBaseModel baseCity);

    void updateCity(DBBaseModel baseCity);

    void updateCities(List<? extends DBMenuCity> cities);

    void deleteByIdLike(String idLike);

    void clearAttention();

    void clearReminder();

    List<DBMenuCity> getAllCities();

    DBMenuCity getReminderCity();

    DBMenuCity getAttentionCity();

    DBMenuCity getLocationCity();

    int countCities();
}
