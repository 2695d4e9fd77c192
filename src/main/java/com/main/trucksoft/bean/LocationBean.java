/*
 * Holds a latitude and a longitude as strings. The accessors use the long names while the fields
 * are lat and lon, and values are stored unchanged.
 */
package com.main.trucksoft.bean;

public class LocationBean {

    private String lat, lon;

    public String getLatitude() {
        return lat;
    }

    public void setLatitude(String latitude) {
        lat = latitude;
    }

    public String getLongitude() {
        return lon;
    }

    public void setLongitude(String longitude) {
        lon = longitude;
    }

}
