package app.almanac.dao;

import com.dordenia.database.core.model.DailyYiJi;

import java.util.List;

public interface DailyYiJiDao {
    void insertAll(List<? extends DailyYiJi> list);

    void clear();

    int countEntries();

    DailyYiJi findByJxGz(int jx, int gz);
}
