/*
 * Shows a message whose title comes from the intent extras, with a single button; both the button
 * and the back key end in doOkAction. When the isAddMap extra is true, closing first refills
 * Common.mPoiManager from the current map database, which is named by the pref_file_currentmap
 * preference.
 */
package com.jalrira.maps;

import CustomClass.Common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrira.maps.kml.PoiCategory;
import com.jalrira.maps.utils.SQLiteMapDatabase;
import com.jalrira.mobileEbook.R;

public class MessabeBox extends Activity{

	// *****************************************************************************
	
	boolean isAddMap=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagebox);
			
		Bundle extras = getIntent().getExtras();
		isAddMap = extras.getBoolean("isAddMap");
		TextView theTitle = (TextView) findViewById(R.id.messageBox_Title);
		theTitle.setText( extras.getString("title"));

		Button theOk = (Button) findViewById(R.id.messageBox_OkButton);
		theOk.setText("\ufe97\ufe8e\ufef3\ufef4\ufeaa");
		theOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doOkAction();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ******************************************************************************

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	doOkAction();
		    	// Returning true consumes the back key, so only doOkAction handles it.
		    	return true;
		    default:
		    	break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ******************************************************************************

	private void doOkAction() {
		if(isAddMap){
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			String mDBFile = sharedPref.getString("pref_file_currentmap", null);
			if(mDBFile!=null && !mDBFile.equals("")){
				SQLiteMapDatabase db =  new SQLiteMapDatabase();
				try {
					db.setFile(mDBFile);
				} catch (Exception e) {
					// the stored POIs stay when the map can't be opened
					Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
					MessabeBox.this.finish();
					return;
				}

				// The Main POI category is created when the lookup returns -1, before any points
				// are imported.
				if(Common.mPoiManager.getPoiCategoryID("Main POI")==-1){
					PoiCategory category = new PoiCategory(-777,"Main POI",false,R.drawable.poired,14);
					Common.mPoiManager.updatePoiCategory(category);
				}
				// Existing POIs are deleted first. Afterwards the map's main points, points and
				// tracks are read into the manager, in that order.
				Common.mPoiManager.DeleteAllMainPoi();
				Common.mPoiManager.DeleteAllPoiWithoutDeleteAllPoints();

				db.setMainPoints(Common.mPoiManager);
				db.setPoints(Common.mPoiManager);
				db.setTracks(Common.mPoiManager);
			}
		}
		
		// Without isAddMap, or with no current map stored, the box just closes.
		MessabeBox.this.finish();
	}	
	
}
