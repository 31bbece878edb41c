/*
 * Gson-mapped, serializable set of operator ad groups, one per JSON key: index, index_top, aqi,
 * fifteen, forty and cesuan. Setters are private, so values come only from deserialization.
 */
package com.galvovik.weather.operator

import com.galvovik.weather.operator.model.OperatorAdver
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @Package  com.galvovik.weather.operator
 * @FileName OperatorData
 */
class OperatorData : Serializable {

    @SerializedName("index")
    var operatorVip: OperatorAdvers? = null
        private set

    @SerializedName("index_top")
    var operatorIndexs: OperatorAdvers? = null
        private set

    @SerializedName("aqi")
    var operatorAqi: OperatorAdvers? = null
        private set

    @SerializedName("fifteen")
    var operatorFifteen: OperatorAdvers? = null
        private set

    @SerializedName("forty")
    var operatorForty: OperatorAdvers? = null
        private set

    @SerializedName("cesuan")
    var operatorCesuan: OperatorAdvers? = null
        private set

    /**
     * Each group carries a version string and the list of OperatorAdver entries for its key;
     * either is null when absent from the JSON.
     */
    class OperatorAdvers : Serializable {

        @SerializedName("version")
        var version: String? = null
            private set

        @SerializedName("operations")
        var operations: List<OperatorAdver>? = null
            private set
    }

}
