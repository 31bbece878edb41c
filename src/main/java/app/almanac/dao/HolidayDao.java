package app.almanac.dao;

import com.dordenia.database.core.model.Holiday;

import java.util.List;

public interface HolidayDao {
    List<Holiday> findByYear(int year);
}
