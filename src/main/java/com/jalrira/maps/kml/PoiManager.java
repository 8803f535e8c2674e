/*
 * An SQLite store for points of interest, their categories and named tracks. Each instance opens
 * the app-private database file itself and creates the three tables if they are missing, so
 * instances in different screens share data through the file. FreeDatabases closes the connection
 * and must be the last call. Points are read into PoiPoint objects and written back by id, and
 * EMPTY_ID() marks rows still to be inserted. Categories are found by title, and the "Main POI"
 * category decides which points each bulk delete removes.
 */
package com.jalrira.maps.kml;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.andnav.osm.util.GeoPoint;

import java.util.ArrayList;

/**
 * The POI store: POIs, their categories and tracks, in the database "poi.db".
 */
public class PoiManager {
	/** Set by SmsReceiver when it added a POI. */
	public static boolean postInvalidateMap = false;

	private SQLiteDatabase mDatabase;

	public PoiManager(Context context) {
		// MODE_PRIVATE keeps the file to this app, and the file is created on first open.
		mDatabase = context.openOrCreateDatabase("poi.db", Context.MODE_PRIVATE, null);
		// IF NOT EXISTS makes these statements harmless on every construction; tables that already
		// exist keep their columns even if these statements change.
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS category (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, hidden INTEGER, iconid INTEGER, minzoom INTEGER)");
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS points (id INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL, lon REAL, title TEXT, descr TEXT, categoryid INTEGER, hidden INTEGER)");
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS tracks (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, points TEXT)");
	}

	public void FreeDatabases() {
		// Every other method then fails on the closed connection.
		mDatabase.close();
	}

	/** The stored POI, or null when there is none with that id. */
	public PoiPoint getPoiPoint(int id) {
		// The id is bound as an argument rather than pasted into the SQL.
		ArrayList<PoiPoint> points = getPoiList("id = ?", new String[] { String.valueOf(id) });
		return points.isEmpty() ? null : points.get(0);
	}

	public ArrayList<PoiPoint> getPoiList() {
		return getPoiList(null, null);
	}

	private ArrayList<PoiPoint> getPoiList(String selection, String[] selectionArgs) {
		ArrayList<PoiPoint> points = new ArrayList<PoiPoint>();
		// Rows come in ascending id order; the column indexes below follow this projection.
		Cursor c = mDatabase.query("points", new String[] { "id", "lat", "lon", "title", "descr", "categoryid", "hidden" },
				selection, selectionArgs, null, null, "id");
		while (c.moveToNext()) {
			PoiPoint point = new PoiPoint();
			point.Id = c.getInt(0);
			point.GeoPoint = new GeoPoint(c.getDouble(1), c.getDouble(2));
			point.Title = c.getString(3);
			point.Descr = c.getString(4);
			point.CategoryId = c.getInt(5);
			// Any non-zero value reads as hidden; updatePoi always writes 0 or 1.
			point.Hidden = c.getInt(6) != 0;
			points.add(point);
		}
		c.close();
		return points;
	}

	/** Stores a new POI, giving it its id, or updates a stored one. */
	public void updatePoi(PoiPoint point) {
		ContentValues values = new ContentValues();
		values.put("lat", point.GeoPoint.getLatitude());
		values.put("lon", point.GeoPoint.getLongitude());
		values.put("title", point.Title);
		values.put("descr", point.Descr);
		values.put("categoryid", point.CategoryId);
		values.put("hidden", point.Hidden ? 1 : 0);
		// A new point gets the row id from insert written back into point.Id, so saving the same
		// object again updates it instead of inserting a copy. An Id with no matching row updates
		// nothing.
		if (point.Id == PoiPoint.EMPTY_ID())
			point.Id = (int) mDatabase.insert("points", null, values);
		else
			mDatabase.update("points", values, "id = ?", new String[] { String.valueOf(point.Id) });
	}

	/** The id of the category with that title, or -1. */
	public int getPoiCategoryID(String title) {
		Cursor c = mDatabase.rawQuery("SELECT id FROM category WHERE title = ?", new String[] { title });
		// If several categories share one title, whichever row the query returns first is used.
		int id = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return id;
	}

	public void updatePoiCategory(PoiCategory category) {
		ContentValues values = new ContentValues();
		values.put("title", category.Title);
		values.put("hidden", category.Hidden ? 1 : 0);
		values.put("iconid", category.IconId);
		values.put("minzoom", category.MinZoom);
		// Unlike updatePoi, this never writes the new row id back; use getPoiCategoryID to look it
		// up.
		if (category.Id == PoiPoint.EMPTY_ID())
			mDatabase.insert("category", null, values);
		else
			mDatabase.update("category", values, "id = ?", new String[] { String.valueOf(category.Id) });
	}

	/** Deletes the POIs of the "Main POI" category. */
	public void DeleteAllMainPoi() {
		// With no "Main POI" category the bound id is -1, so nothing is deleted unless some point
		// carries category -1.
		mDatabase.delete("points", "categoryid = ?", new String[] { String.valueOf(getPoiCategoryID("Main POI")) });
	}

	/** Deletes every other POI; categories and tracks stay. */
	public void DeleteAllPoiWithoutDeleteAllPoints() {
		// With no "Main POI" category this matches every point whose category id is not -1.
		mDatabase.delete("points", "categoryid <> ?", new String[] { String.valueOf(getPoiCategoryID("Main POI")) });
	}

	/** Stores a track, points as "lat,lon;lat,lon", in place of any track of the same name. */
	public void updateTrack(String name, String points) {
		// Deleting first means only one track per name remains after the insert.
		mDatabase.delete("tracks", "name = ?", new String[] { name });
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("points", points);
		mDatabase.insert("tracks", null, values);
	}
}
