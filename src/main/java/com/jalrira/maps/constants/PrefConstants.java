/*
 * Two fixed string prefixes for preference keys, one for predefined maps and one for user maps.
 */
package com.jalrira.maps.constants;

public interface PrefConstants {

	public static final String PREF_PREDEFMAPS_ = "pref_predefmaps_";
	public static final String PREF_USERMAPS_ = "pref_uesrMaps_";
	
}
