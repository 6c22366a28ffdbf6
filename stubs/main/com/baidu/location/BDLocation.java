/*
 * Stand-in for Baidu's location SDK (not served by any registry): one location fix with its
 * address.
 */
package com.baidu.location;

public class BDLocation {
    private final String district;
    private final String city;
    private final double latitude;
    private final double longitude;

    public BDLocation(String district, String city, double latitude, double longitude) {
        this.district = district;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
