/*
 * An immutable value holding one row of the category table, one field per column;
 * updatePoiCategory writes every field except Id.
 */
package com.jalrira.maps.kml;

/**
 * A POI category; an Id of PoiPoint.EMPTY_ID() stores it as a new one.
 */
public class PoiCategory {
	public final int Id;
	public final String Title;
	public final boolean Hidden;
	public final int IconId;
	public final int MinZoom;

	public PoiCategory(int id, String title, boolean hidden, int iconId, int minZoom) {
		Id = id;
		Title = title;
		Hidden = hidden;
		IconId = iconId;
		MinZoom = minZoom;
	}
}
