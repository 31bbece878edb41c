// Stand-in for AMap location SDK's AMapLocation (com.amap.api:location): a Location plus the
// error code and the administrative names the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int LOCATION_TYPE_LOCATE_FAILED = 6;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province, city, district, street, poiName, aoiName;

    public AMapLocation(String provider) { super(provider); }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public String getPoiName() { return poiName; }
    public String getAoiName() { return aoiName; }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lon=" + getLongitude()
                + ", lat=" + getLatitude() + ", province=" + province + ", city=" + city + ", district=" + district + "}";
    }
}
