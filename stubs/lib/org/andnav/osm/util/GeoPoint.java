/*
 * Stand-in for the old map library's GeoPoint, which no registry serves: a point in degrees,
 * with only the members the app calls. Compiled with the app.
 */
package org.andnav.osm.util;

public class GeoPoint {
	private final double mLatitude;
	private final double mLongitude;

	public GeoPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/** Latitude then longitude, as every constructor takes them. */
	public static GeoPoint from2DoubleString(String latitude, String longitude) {
		return new GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
