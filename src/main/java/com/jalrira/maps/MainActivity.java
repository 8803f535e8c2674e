/*
 * The main screen: it sets up shared state, draws the frame and owns the option menu. onCreate
 * stores a PoiManager and the display density in Common. It then reads the screen size, draws the
 * frame textures scaled to it and builds the menu from ids and captions. The MENU key toggles the
 * menu, and CustomOptionMenu calls back into OptionsItemSelected. That method starts the screen
 * for the chosen id, or runs search or the map download.
 */
package com.jalrira.maps;

import CustomClass.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrira.maps.kml.PoiListActivity;
import com.jalrira.maps.kml.PoiManager;
import com.jalrira.mobileEbook.ChangeFontSize;
import com.jalrira.mobileEbook.CustomMenuItem;
import com.jalrira.mobileEbook.CustomOptionMenu;
import com.jalrira.mobileEbook.Finish;
import com.jalrira.mobileEbook.R;

import java.util.ArrayList;

/**
 * The framed main screen. The MENU key opens the option menu, and closes it again; its items open
 * the program's screens.
 */
public class MainActivity extends Activity {
	int screenWidth = 0;
	int screenHeight = 0;
	CustomOptionMenu mMenu;

	// *****************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Replaced each time this activity is created.
		Common.mPoiManager = new PoiManager(this);
		Common.density = getResources().getDisplayMetrics().density;
		// Must come after setContentView, because it looks up the frame views by id.
		initialActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The MENU key is consumed whether the menu opens or closes; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mMenu.isShowing())
				mMenu.hide();
			else
				mMenu.show(findViewById(R.id.main_rtlBackGround));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// *****************************************************************************

	private void initialActivity() {
		Display display = getWindowManager().getDefaultDisplay();
		// The screen size is read before drawing because the header, footer and background
		// textures are scaled to it.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		initializeActivitiesLayout();

		// List order sets grid position. In portrait the first five items fill the grid and the
		// last three go in the "more" list, as MainMenuTest checks.
		ArrayList<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
		items.add(menuItem(R.id.menu_poiList, "\ufedf\ufbff\ufeb4\ufe96 \ufee7\ufed8\ufe8e\ufec1"));//POI list
		items.add(menuItem(R.id.menu_mapLegend, "\ufead\ufe8d\ufeeb\ufee8\ufee4\ufe8e\ufbfc \ufee7\ufed8\ufeb8\ufeea"));//Map legend
		items.add(menuItem(R.id.menu_search, "\ufe9f\ufeb4\ufe98\ufea0\ufeee"));//Search
		items.add(menuItem(R.id.menu_downloadMap, "\ufea9\ufead\ufbfe\ufe8e\ufed3\ufe96 \ufee7\ufed8\ufeb8\ufeea"));//Download map
		items.add(menuItem(R.id.menu_fontSize, "\ufe8d\ufee7\ufeaa\ufe8d\ufeaf\ufee9 \ufed7\ufee0\ufee2"));//Font size
		items.add(menuItem(R.id.menu_help, "\ufead\ufe8d\ufeeb\ufee8\ufee4\ufe8e"));//Help
		items.add(menuItem(R.id.menu_about, "\ufea9\ufead\ufe91\ufe8e\ufead\ufee9 \ufee3\ufe8e"));//About
		items.add(menuItem(R.id.menu_exit, "\ufea7\ufeae\ufeed\ufe9d"));//Exit
		mMenu = new CustomOptionMenu(this, getLayoutInflater());
		try {
			mMenu.setMenuItems(items);
		} catch (Exception e) {
		}
	}

	private CustomMenuItem menuItem(int id, String caption) {
		CustomMenuItem item = new CustomMenuItem();
		item.setId(id);
		item.setCaption(caption);
		return item;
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
		// The inner area: with a 480 by 800 screen and the default borders this is 460 by 720.
		Common.drawBackground((RelativeLayout) findViewById(R.id.main_rtlBackGround),
				screenWidth - Common.leftRightBorder * 2,
				screenHeight - Common.topBottomBorder * 2);
	}

	// *****************************************************************************

	/**
	 * Called by CustomOptionMenu for the item chosen; "more" opens nothing here.
	 */
	public void OptionsItemSelected(CustomMenuItem item) {
		// Ids not listed here fall through and do nothing.
		switch (item.getId()) {
		case R.id.menu_poiList:
			startActivity(new Intent(this, PoiListActivity.class));
			break;
		case R.id.menu_mapLegend:
			startActivity(new Intent(this, MapLegendHelp.class));
			break;
		case R.id.menu_search:
			// Opens the system search; the manifest routes the query to SearchResultActivity,
			// which MainMenuTest confirms.
			onSearchRequested();
			break;
		case R.id.menu_downloadMap:
			// The URL comes from the pref_map_url preference, or an empty string when it is unset,
			// and is passed to DownloadTask as it is.
			new DownloadTask(this, "Map").execute(
					PreferenceManager.getDefaultSharedPreferences(this).getString("pref_map_url", ""));
			break;
		case R.id.menu_fontSize:
			startActivity(new Intent(this, ChangeFontSize.class));
			break;
		case R.id.menu_help:
			startActivity(new Intent(this, Help.class));
			break;
		case R.id.menu_about:
			startActivity(new Intent(this, About.class));
			break;
		case R.id.menu_exit:
			startActivity(new Intent(this, Finish.class));
			break;
		}
	}
}
