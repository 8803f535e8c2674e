/*
 * A mutable point-of-interest record matching a row of the points table; PoiManager and
 * SQLiteMapDatabase set its public fields directly.
 */
package com.jalrira.maps.kml;

import org.andnav.osm.util.GeoPoint;

/**
 * A point of interest as PoiManager stores it. Id stays EMPTY_ID() until it is stored.
 */
public class PoiPoint {
	public int Id = EMPTY_ID();
	public GeoPoint GeoPoint;
	public String Title;
	public String Descr;
	public int CategoryId;
	public boolean Hidden;

	/** The id of a point or category that is not stored yet. */
	public static int EMPTY_ID() {
		// A method rather than a constant, returning the same sentinel each time; SQLite row ids
		// start at 1, so stored ids never equal it.
		return -777;
	}
}
