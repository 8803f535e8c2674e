/*
 * Turns an incoming text message of the form N<lat>,<lon>,<title>N into a saved POI. onReceive
 * joins the user data of every PDU in the broadcast and parses the coordinates and title. It
 * stores the point through a new PoiManager, flags the map for redraw, then opens MessabeBox and
 * shows a toast.
 */
package com.jalrira.maps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;
import android.widget.Toast;

import com.jalrira.maps.kml.PoiManager;
import com.jalrira.maps.kml.PoiPoint;

import org.andnav.osm.util.GeoPoint;

public class SmsReceiver extends BroadcastReceiver {
	String[] arPhoneNumbers;
	int screenWidth, screenHeight;
	boolean inValidPhoneNumber = false;

	// ********************************************************************************************
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		SmsMessage messages[] = null;
		String messageTxt = "";
		if (bundle != null) {
			// A multipart message arrives as several PDUs. Their decoded user data is concatenated
			// in order, so the format check sees the whole text.
			Object[] pdus = (Object[]) bundle.get("pdus");
			messages = new SmsMessage[pdus.length];
			for (int i = 0; i < messages.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				byte[] userData = messages[i].getUserData();
				if (userData != null) {
					messageTxt += UTF8.UTF8Decode(userData, 0, userData.length);
				}
			}
		}

		PoiManager mPoiManager = new PoiManager(context);
		PoiPoint mPoiPoint = new PoiPoint(); 
		boolean newPoi = false;
		
		// expected format: N<lat>,<lon>,<title>N
		if(messageTxt.length()>6 && messageTxt.substring(0, 1).equals("N") && messageTxt.substring(messageTxt.length()-1).equals("N")){

			// For example, in N35.7,51.4,HomeN the first comma is at 5 and the second at 10. That
			// gives latitude 35.7, longitude 51.4 and title Home; any later commas stay in the
			// title.
			int pos = messageTxt.indexOf(",");
			if(pos>0){
				int pos2 = messageTxt.indexOf(",", pos+1);
				if(pos2>0){
					String strLat = messageTxt.substring(1, pos);
					String strLon = messageTxt.substring(pos+1, pos2);
					try {
						mPoiPoint.GeoPoint = GeoPoint.from2DoubleString(strLat, strLon); 
					} catch (NumberFormatException e) {
						// Unparsable coordinates drop the message with nothing saved or shown.
						return;
					}
					mPoiPoint.Title = messageTxt.substring(pos2+1,messageTxt.length()-1);
					mPoiPoint.Descr = "";
					mPoiPoint.CategoryId = 0;
					mPoiPoint.Hidden = false;

					mPoiManager.updatePoi(mPoiPoint);
					PoiManager.postInvalidateMap=true;
					newPoi = true;
				}
			}

			if(newPoi){
				// No isAddMap extra is sent, so the box only shows the title and closes.
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
				Intent myIntent = new Intent(context.getApplicationContext(), MessabeBox.class);
				myIntent.putExtra("title","\ufee7\ufeb8\ufe8e\ufee7\ufeea \ufe8d\ufeaf \ufec3\ufeae\ufef3\ufed6 \ufb58\ufef4\ufe8e\ufee1 \ufe8d\ufebf\ufe8e\ufed3\ufeea \ufeb7\ufeaa");
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
			}
		}
		
		if(newPoi)
			Toast.makeText(context, "\ufee7\ufeb8\ufe8e\ufee7\ufeea \ufe8d\ufeaf \ufec3\ufeae\ufef3\ufed6 \ufb58\ufef4\ufe8e\ufee1 \ufe8d\ufebf\ufe8e\ufed3\ufeea \ufeb7\ufeaa",Toast.LENGTH_SHORT).show();
	}
	// ********************************************************************************************
	
}
