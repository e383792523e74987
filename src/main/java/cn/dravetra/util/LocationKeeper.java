/*
 * Keeps the last known province, city, address and coordinates in a private SharedPreferences file
 * named location-keeper. Each setter writes one key and commits synchronously, and clear removes
 * every key at once. Coordinates are stored as ints in millionths of a degree, with -1 meaning
 * unset.
 */
package cn.dravetra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.GeoPoint;

public class LocationKeeper {

    private SharedPreferences sp;
    
    public LocationKeeper(Context context) {
        sp = context.getSharedPreferences("location-keeper", Context.MODE_PRIVATE);
    }
    
    public void clear() {
        sp.edit().clear().commit();
    }
    
    public String getProvince() {
        return sp.getString("province", null);
    }
    
    public void setProvince(String provice) {
        sp.edit().putString("province", provice).commit();
    }
    
    public String getCity() {
        return sp.getString("city", null);
    }
    
    public void setCity(String city) {
        sp.edit().putString("city", city).commit();
    }
    
    public String getAddress() {
        return sp.getString("address", null);
    }
    
    public void setAddress(String address) {
        sp.edit().putString("address", address).commit();
    }
    
    public String getLocation() {
    	// Builds "longitude,latitude" in degrees, longitude first. For example, lat 39915000 and
    	// lon 116404000 give about "116.404,39.915". If either stored value equals -1, the result
    	// is an empty string.
    	double lat = getLatitude()*1e-6;
    	double lon = getLongitude()*1e-6;
        if (getLatitude() != -1 && getLongitude() != -1)
            return new StringBuilder().append(lon).append(",").append(lat).toString();
        else
            return "";
    }
    
    /**
     * Does not check for the -1 default, so with nothing stored it returns a point built from -1
     * and -1.
     */
    public GeoPoint getGeoPoint() {
    	return new GeoPoint(getLatitude(), getLongitude());
    }
    
    public int getLatitude() {
        return sp.getInt("latitude", -1);
    }
    
    public void setLatitude(int lat) {
        sp.edit().putInt("latitude", lat).commit();
    }
    
    public int getLongitude() {
        return sp.getInt("longitude", -1);
    }
    
    public void setLongitude(int lon) {
        sp.edit().putInt("longitude", lon).commit();
    }
}
