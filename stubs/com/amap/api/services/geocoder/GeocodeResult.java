// Stand-in for AMap search SDK's GeocodeResult (com.amap.api:search); forward geocoding is not
// offered here, so nothing is in it.
package com.amap.api.services.geocoder;

public class GeocodeResult { }
