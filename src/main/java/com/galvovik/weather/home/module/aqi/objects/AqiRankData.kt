/*
 * Gson-mapped model of an AQI ranking response: the "rank" object becomes RankInfo and the "list"
 * array becomes AqiRankItem entries. Setters are private, so values arrive only through
 * deserialization. Any key missing from the JSON leaves its property at its initial value.
 */
package com.galvovik.weather.home.module.aqi.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AqiRankData : Serializable {

    @SerializedName("rank")
    var rankInfo: RankInfo? = null
        private set

    @SerializedName("list")
    var aqiCityList: List<AqiRankItem>? = null
        private set

    class AqiRankItem : Serializable {
        @SerializedName("province_abbr_name")
        var provinceName: String? = null
            private set
        @SerializedName("city_abbr_name")
        var cityName: String? = null
            private set
        @SerializedName("aqi")
        var aqiValue: Int? = null
            private set

        @SerializedName("ad_code")
        private var cityId: String? = null
    }

    class RankInfo : Serializable {

        /**
         * Starts at 0, but an explicit JSON null here yields null, so readers must still handle
         * null.
         */
        @SerializedName("city_rank")
        var cityRank: Int? = 0
            private set

        @SerializedName("beat_city_per")
        private var beatCityPer: Int? = 0

        @SerializedName("city_count")
        private var cityCount: Int? = 0
    }

}
