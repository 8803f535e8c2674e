/*
 * Callback contract with separate notifications for detected moves and zooms.
 */
package com.jalrira.maps.view;

public interface IMoveListener{

	public abstract void onMoveDetected();
	
	public abstract void onZoomDetected();
}
