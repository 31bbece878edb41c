package app.almanac.dao;

import com.dordenia.database.core.model.Festival;

import java.util.List;

public interface FestivalDao {
    void insertAll(List<? extends Festival> data);

    List<Festival> findFestivals(int month, int date, int lMonth, int lDate);

    int countByType();

    List<Festival> getAll();
}
