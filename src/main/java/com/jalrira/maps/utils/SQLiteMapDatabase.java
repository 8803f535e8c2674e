/*
 * Reads a map file and copies its contents into a PoiManager. setFile must be called first; it
 * opens the file read-only and checks it is a database. The copy methods read each table in full
 * and insert rows through PoiManager. Running them twice therefore stores every point twice, while
 * tracks are replaced by name.
 */
package com.jalrira.maps.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrira.maps.kml.PoiManager;
import com.jalrira.maps.kml.PoiPoint;

import org.andnav.osm.util.GeoPoint;

/**
 * A map file: an SQLite database with the tables legend (color, text), mainpoints and points
 * (lat, lon, title, descr) and tracks (name, points).
 */
public class SQLiteMapDatabase {
	private SQLiteDatabase mDatabase;

	public void setFile(String file) {
		mDatabase = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
		// reads the header now, so a file that is no database fails here
		mDatabase.getVersion();
	}

	/** Rows of {colour as a decimal int, text}. */
	public String[][] getMapLegendRows() {
		Cursor c = mDatabase.rawQuery("SELECT color, text FROM legend", null);
		// The array is sized from the row count, and the colour comes back as text.
		String[][] rows = new String[c.getCount()][];
		for (int i = 0; c.moveToNext(); i++)
			rows[i] = new String[] { c.getString(0), c.getString(1) };
		c.close();
		return rows;
	}

	/** Copies the map's main POIs into the "Main POI" category. */
	public void setMainPoints(PoiManager poiManager) {
		// If that category is missing, the points get category id -1.
		copyPoints("mainpoints", poiManager.getPoiCategoryID("Main POI"), poiManager);
	}

	public void setPoints(PoiManager poiManager) {
		// All other points go into category 0.
		copyPoints("points", 0, poiManager);
	}

	private void copyPoints(String table, int categoryId, PoiManager poiManager) {
		// The table name is joined into the SQL; only the two fixed names above ever reach here.
		Cursor c = mDatabase.rawQuery("SELECT lat, lon, title, descr FROM " + table, null);
		while (c.moveToNext()) {
			// A fresh point has EMPTY_ID(), so updatePoi always inserts it; Hidden stays false.
			PoiPoint point = new PoiPoint();
			point.GeoPoint = new GeoPoint(c.getDouble(0), c.getDouble(1));
			point.Title = c.getString(2);
			point.Descr = c.getString(3);
			point.CategoryId = categoryId;
			poiManager.updatePoi(point);
		}
		c.close();
	}

	public void setTracks(PoiManager poiManager) {
		Cursor c = mDatabase.rawQuery("SELECT name, points FROM tracks", null);
		while (c.moveToNext())
			poiManager.updateTrack(c.getString(0), c.getString(1));
		c.close();
	}
}
