/*
 * Orders DBChinaCity objects by city name through the given Collator, so the order follows that
 * collator's rules rather than raw char codes. Null and empty names count as the same.
 */
package app.core;

import com.dordenia.database.core.model.DBChinaCity;

import java.text.Collator;
import java.util.Comparator;

/**
 * Uses the raw Comparator type, so compare casts both arguments; anything that is not a
 * DBChinaCity throws ClassCastException.
 */
public final class CityNameComparator implements Comparator {
    public final Collator collator;

    @Override
    public final int compare(Object first, Object second) {
        Collator collator = this.collator;
        DBChinaCity city = (DBChinaCity) first;
        DBChinaCity otherCity = (DBChinaCity) second;
        String cityName = city.getCityName();
        if(cityName != null && cityName.length() != 0) {
            String otherName = otherCity.getCityName();
            if(otherName != null && otherName.length() != 0) {
                return collator.compare(city.getCityName(), otherCity.getCityName());
            }
            return 1;
        }
        String otherName = otherCity.getCityName();
        // Cities without a name are ordered before named cities and as equal to each other
        return otherName != null && otherName.length() != 0 ? -1 : 0;
    }

    public CityNameComparator(Collator collator) {
        this.collator = collator;
    }
}
