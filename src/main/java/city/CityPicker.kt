/*
 * Contract for a picker exposing its selected position and its selected city, which may be null.
 */
package city

import com.dordenia.database.core.model.DBMenuCity

interface CityPicker {
    /**
     * 当前的选择位置
     */
    val currentPosition: Int

    /**
     * 返回选中的城市数据
     */
    val city: DBMenuCity?
}
