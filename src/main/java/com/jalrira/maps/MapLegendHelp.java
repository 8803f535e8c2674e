/*
 * Shows the current map's legend as a list, each row a colour swatch beside a label. onCreate
 * calls initialActivity, which measures the screen and loads legend rows from the map database
 * named by the pref_file_currentmap preference. It then draws the framed layout, colours the list,
 * and attaches the adapter and the gesture detector, in that order. A tap in the right third of
 * the bottom border, or the back key, closes the screen.
 */
package com.jalrira.maps;

import CustomClass.Common;
import CustomClass.CustomTextView;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalrira.maps.utils.SQLiteMapDatabase;
import com.jalrira.mobileEbook.R;

public class MapLegendHelp extends ListActivity {
	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * Legend rows read from the map database. Column 0 holds a colour as a decimal integer string
	 * and column 1 holds the label text. The field stays null when no current map is stored.
	 */
	String[][] listInfo;
	/**
	 * Only its length is used: the adapter counts rows from it. The empty initial value gives zero
	 * rows when no map is loaded.
	 */
	String[] listInfoPaintable = {};
	GestureDetector gestureDetector;
	ListView list;

	// *****************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maplegendhelp);
		list = getListView();
		initialActivity();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		listItemClickAction(position);

		super.onListItemClick(l, v, position, id);
	}

	// *****************************************************************************

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		btnBackAction();
	}
	// *****************************************************************************

	private void initialActivity() {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Rows must be loaded before setListAdapter. The adapter takes listInfoPaintable when it
		// is constructed, so a later reassignment of the field would not reach it.
		initialItemInfo();
		initializeActivitiesLayout();
		setColor();

		setListAdapter(new IconicAdapter());

		gestureDetector = new GestureDetector(this, new LearnGestureListener());
	}

	private void initializeActivitiesLayout() {
				
		Common.drawBorders((RelativeLayout) findViewById(R.id.header_rtlBorderTop1), 
				(RelativeLayout) findViewById(R.id.header_rtlBorderTop2),
				(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom1), 
				(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom2), 
				(RelativeLayout) findViewById(R.id.leftVerticalBorder_rtlBackGround), 
				(RelativeLayout) findViewById(R.id.rightVerticalBorder_rtlBackGround));

		Common.drawTopEdge((ImageView) findViewById(R.id.header_imgTopEdgeLeft), 
				(ImageView) findViewById(R.id.header_imgTopEdgeRight));
		Common.drawTopBackground((RelativeLayout) findViewById(R.id.header_rtlTopBgTexture), screenWidth);

		Common.drawBottomEdge((ImageView) findViewById(R.id.footer_imgBottomEdgeLeft), 
				(ImageView) findViewById(R.id.footer_imgBottomEdgeRight), screenWidth);
		Common.drawBottomBackground((RelativeLayout) findViewById(R.id.footer_rtlBottomBgTexture), screenWidth);

		// The background fills the area inside the frame, so one border width comes off each side.
		// For example, a 480 by 800 screen with borders of 20 and 40 gives 440 by 720.
		Common.drawBackground((RelativeLayout) findViewById(R.id.maplegendhelp_rtlBackGround),
				screenWidth - Common.leftRightBorder * 2,
				screenHeight - Common.topBottomBorder * 2);
	}

	private void setColor() {
		Common.setColor(list);
	}

	// *****************************************************************************

	private void listItemClickAction(int position) {
	}

	private void btnBackAction() {
		this.finish();
	}

	// *****************************************************************************

	private void initialItemInfo() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// With no current map stored, listInfo stays null and listInfoPaintable stays empty. The
		// list then shows no rows, and getView never reads listInfo.
		String mDBFile = sharedPref.getString("pref_file_currentmap", null);
		if(mDBFile!=null && !mDBFile.equals("")){
			SQLiteMapDatabase db =  new SQLiteMapDatabase();
			try {
				db.setFile(mDBFile);
				// A null result, or any failure opening the file, leaves both arrays empty rather
				// than null. Otherwise listInfoPaintable gets one null slot per legend row, which
				// is just enough to give the row count.
				listInfo = db.getMapLegendRows();
				if(listInfo==null){
					listInfo = new String[0][2];
					listInfoPaintable = new String[0];	
				}
				else
					listInfoPaintable = new String[listInfo.length]; 
			} catch (Exception e) {
				listInfo = new String[0][2];
				listInfoPaintable = new String[0];
			}
		}
	}
	// ********************************************************************************************************

	private class IconicAdapter extends ArrayAdapter<String> {
		public IconicAdapter() {
			super(MapLegendHelp.this, R.layout.maplegendhelp_row, listInfoPaintable);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.maplegendhelp_row, parent, false);
			}
			Common.setColor(row);

			CustomTextView lblItem = (CustomTextView) row.findViewById(R.id.maplegendhelpRow_lblItem);
			String txt = Common.GetText_Keyboard(listInfo[position][1]);
			lblItem.setText(txt);
			Common.setFont(lblItem);
			
			ImageView imgItem = (ImageView) row.findViewById(R.id.maplegendhelpRow_imgItem);
			// Column 0 must parse as a decimal int, which is used as an ARGB colour; for example,
			// -16777216 is opaque black. A value that does not parse throws NumberFormatException
			// out of getView.
			imgItem.setBackgroundColor(Integer.parseInt(listInfo[position][0]));
			
			return row;
		}
	}

	// *****************************************************************************

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			
			// Only taps in the footer band count, and its height is Common.topBottomBorder. For
			// example, on a 480 by 800 screen with a border of 40, that band is y above 760 up to
			// 800. The back action also needs x above 320.
			if (ev.getY() > screenHeight - Common.topBottomBorder && ev.getY() <= screenHeight) {
				if (ev.getX() > screenWidth * 2 / 3) { // Back Button
					btnBackAction();
				}
			}

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the down event keeps the detector tracking the gesture, so
			// onSingleTapUp can fire.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	}
	// *****************************************************************************

}
