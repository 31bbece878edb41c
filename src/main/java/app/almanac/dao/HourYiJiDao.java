package app.almanac.dao;

import com.dordenia.database.core.model.HourYiJi;

import java.util.List;

public interface HourYiJiDao {
    void insertAll(List<? extends HourYiJi> data);

    HourYiJi findByJxAndGz(int jx, int gz);

    int count();

    void clear();
}
