/*
 * Robolectric tests of the option menus, driven through the real activities. The helpers press
 * MENU, take the newest popup from the application shadow and find cells by row and column in its
 * table. opened reports the class of the next started activity. The main test walks every grid
 * item and every "more" item, and the second checks the portrait layout for fewer items. The last
 * stores a POI and follows it through PoiListActivity's send item.
 */
package com.jalrira.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalrira.maps.kml.PoiListActivity;
import com.jalrira.maps.kml.PoiManager;
import com.jalrira.maps.kml.PoiPoint;
import com.jalrira.maps.kml.PoiSendActivity;
import com.jalrira.mobileEbook.ChangeFontSize;
import com.jalrira.mobileEbook.CustomMenuItem;
import com.jalrira.mobileEbook.CustomOptionMenu;
import com.jalrira.mobileEbook.Finish;
import com.jalrira.mobileEbook.R;

import java.util.ArrayList;

import org.andnav.osm.util.GeoPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The option menus: MainActivity's, with its grid, "more" list and routing, and the POI list's. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	private TableLayout pressMenu() {
		// Calls onKeyDown directly rather than dispatching a key event.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return table(shadowOf(app).getLatestPopupWindow());
	}

	private static TableLayout table(PopupWindow popup) {
		// Fails the test if the popup is closed, so every lookup also checks that the menu opened.
		assertTrue(popup.isShowing());
		return (TableLayout) popup.getContentView().findViewById(R.id.custom_menu_table);
	}

	private static ViewGroup cell(TableLayout table, int row, int column) {
		return (ViewGroup) ((ViewGroup) table.getChildAt(row)).getChildAt(column);
	}

	private static String caption(ViewGroup cell) {
		return ((TextView) cell.findViewById(R.id.custom_menu_item_caption)).getText().toString();
	}

	private String opened() {
		Intent next = shadowOf(main).getNextStartedActivity();
		// Null when a click started no activity, as for search and download.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void menuKeyShowsGridAndMoreAndEveryItemOpensItsScreen() throws Exception {
		// Runs AsyncTask work inline, so DownloadTask finishes during the click and its toast can
		// be checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// portrait: two rows of three, the sixth cell being "more"; MENU again closes it
		TableLayout grid = pressMenu();
		assertEquals(2, grid.getChildCount());
		assertEquals(3, ((ViewGroup) grid.getChildAt(1)).getChildCount());
		// With eight items, the grid shows five of them plus the "more" cell at row 1, column 2.
		assertEquals("\ufe91\ufbff\ufeb8\ufe98\ufeae", caption(cell(grid, 1, 2)));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(popup.isShowing());

		String[] gridScreens = { PoiListActivity.class.getName(), MapLegendHelp.class.getName(), null, null,
				ChangeFontSize.class.getName() };
		for (int i = 0; i < gridScreens.length; i++) {
			// Index i maps to row i / 3 and column i % 3, so the fifth item, i = 4, is at row 1,
			// column 1.
			cell(pressMenu(), i / 3, i % 3).performClick();
			// Idling the main looper runs any work posted by the click before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(gridScreens[i], opened());
		}
		// "download map" ran DownloadTask on pref_map_url, empty here
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.MalformedURLException"));
		// "search" asks for the search that the manifest sends to SearchResultActivity
		assertEquals(SearchResultActivity.class.getName(), app.getPackageManager().getActivityInfo(
				main.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));

		String[] moreScreens = { Help.class.getName(), About.class.getName(), Finish.class.getName() };
		for (int i = 0; i < moreScreens.length; i++) {
			// Each round opens the grid and then the "more" popup afresh.
			cell(pressMenu(), 1, 2).performClick();
			TableLayout more = table(shadowOf(app).getLatestPopupWindow());
			assertEquals(3, more.getChildCount());
			// The "more" list is one column, and row i holds the i-th of the last three items.
			cell(more, i, 0).performClick();
			assertEquals(moreScreens[i], opened());
		}
	}

	@Test
	public void portraitMenuOfFourItemsShowsThemInTwoRows() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ArrayList<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
		for (int i = 0; i < 4; i++) {
			CustomMenuItem item = new CustomMenuItem();
			item.setCaption("item " + i);
			items.add(item);
		}
		CustomOptionMenu menu = new CustomOptionMenu(main, main.getLayoutInflater());
		menu.setMenuItems(items);
		menu.show(main.getWindow().getDecorView());
		TableLayout grid = table(shadowOf(app).getLatestPopupWindow());
		// Four items make one row of three and a second row with the fourth item alone at column
		// 0.
		assertEquals(2, grid.getChildCount());
		assertEquals("item 3", caption(cell(grid, 1, 0)));
	}

	/** A chosen POI's menu item "send" opens PoiSendActivity with its id. */
	@Test
	public void poiListMenuSendsTheChosenPoi() {
		PoiPoint poi = new PoiPoint();
		poi.GeoPoint = new GeoPoint(35.7, 51.4);
		poi.Title = "Home";
		// Stored first so the list has a row; updatePoi writes the new id into poi.Id for the
		// check below.
		new PoiManager(app).updatePoi(poi);
		PoiListActivity list = Robolectric.buildActivity(PoiListActivity.class).setup().get();
		// Clicks position 0 without a view, which still reaches onListItemClick and shows the send
		// menu.
		list.getListView().performItemClick(null, 0, 0);

		ViewGroup send = cell(table(shadowOf(app).getLatestPopupWindow()), 0, 0);
		assertEquals("\ufe8d\ufead\ufeb3\ufe8e\ufedd", caption(send));
		send.performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(PoiSendActivity.class.getName(), next.getComponent().getClassName());
		// The -1 default tells a missing extra apart from any stored id.
		assertEquals(poi.Id, next.getIntExtra("pointid", -1));
	}
}
