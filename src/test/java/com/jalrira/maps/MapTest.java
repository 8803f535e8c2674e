/*
 * Tests the map workflow under Robolectric: downloading a map, importing it, showing its legend,
 * and handling failed downloads. Each test gets a fresh StandInServer over a temporary folder and
 * a fresh MainActivity, and points pref_map_url at the server's /maps/Map. The download helper
 * runs DownloadTask, blocks until it returns, then drains the main looper so anything the task
 * posts back to the main thread has run before the asserts. After a successful download, a
 * MessabeBox is started; its OK button imports the map's POIs into Common.mPoiManager and its
 * track into poi.db. The legend tests set pref_file_currentmap directly, and the error tests check
 * that a failure shows a toast and starts nothing.
 */
package com.jalrira.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import CustomClass.Common;
import com.jalrira.maps.kml.PoiListActivity;
import com.jalrira.maps.kml.PoiPoint;
import com.jalrira.mobileEbook.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.andnav.osm.util.GeoPoint;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** The map download, adding its POIs and track, its legend, and the download's error paths. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Each test gets its own folder, which is also the server's file folder; the server writes the
	 * map database "Map" into it when it is built.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;
	private MainActivity main;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(tmp.getRoot());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// commit() writes synchronously, so the URL is already stored before any activity or task
		// reads it.
		prefs.edit().putString("pref_map_url", server.url("/maps/Map")).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the task's result string: null on success, otherwise the error text that the failure
	 * toast also shows. The state picks the temp file name, so "Map" writes Map.zarrinmehrdb and
	 * "Version" writes Version.zarrinmehrdb.
	 */
	private String download(String state, String url) throws Exception {
		DownloadTask task = new DownloadTask(main, state);
		task.execute(url);
		// The 10-second timeout makes a silent server fail the test with TimeoutException instead
		// of hanging it.
		String result = task.get(10, TimeUnit.SECONDS);
		// Work posted back to the main thread runs only when the main looper is idled, so without
		// this the toast, the preference write and the started MessabeBox would not be visible
		// yet.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Downloaded files land under jalriraMapTemp on external storage, named as the state plus
	 * .zarrinmehrdb.
	 */
	private File temp(String name) {
		return new File(Environment.getExternalStorageDirectory(), "jalriraMapTemp/" + name);
	}

	@Test
	public void downloadedMapAddsItsPoisAndTrackOnce() throws Exception {
		assertNull(download("Map", prefs.getString("pref_map_url", null)));
		File map = temp("Map.zarrinmehrdb");
		// The saved copy must equal the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "Map").toPath()), Files.readAllBytes(map.toPath()));
		// The current-map preference now points at the downloaded copy, which the OK click below
		// opens.
		assertEquals(map.getPath(), prefs.getString("pref_file_currentmap", null));
		Intent box = shadowOf(main).getNextStartedActivity();
		assertEquals(MessabeBox.class.getName(), box.getComponent().getClassName());
		assertTrue(box.getBooleanExtra("isAddMap", false));
		assertFalse(box.getStringExtra("title").isEmpty());

		// The import runs twice from the same intent; both rounds expect exactly four POIs and one
		// track, so repeating the import must not duplicate them.
		for (int ok = 0; ok < 2; ok++) {
			MessabeBox mb = Robolectric.buildActivity(MessabeBox.class, box).setup().get();
			mb.findViewById(R.id.messageBox_OkButton).performClick();
			assertTrue(mb.isFinishing());
			ArrayList<PoiPoint> pois = Common.mPoiManager.getPoiList();
			int mainCat = Common.mPoiManager.getPoiCategoryID("Main POI");
			assertTrue(mainCat != -1);
			assertEquals(4, pois.size());
			String[] titles = { "Tehran", "Isfahan", "Azadi Tower", "Milad Tower" };
			for (int i = 0; i < 4; i++) {
				assertEquals(titles[i], pois.get(i).Title);
				// The first two POIs (Tehran, Isfahan) belong to the "Main POI" category and the
				// other two to category 0.
				assertEquals(i < 2 ? mainCat : 0, pois.get(i).CategoryId);
			}
			assertEquals(35.6892, pois.get(0).GeoPoint.getLatitude(), 1e-9);
			SQLiteDatabase db = main.openOrCreateDatabase("poi.db", 0, null);
			Cursor c = db.rawQuery("SELECT name, points FROM tracks", null);
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("Road", c.getString(0));
			// Track points are stored as "lat,lng" pairs joined by ';', so this track has three
			// points.
			assertEquals("35.6997,51.3380;35.7200,51.3550;35.7448,51.3753", c.getString(1));
			c.close();
			db.close();
		}

		// PoiListActivity reads the same POI store and lists the titles in stored order.
		ListAdapter list = Robolectric.buildActivity(PoiListActivity.class).setup().get().getListAdapter();
		assertEquals(4, list.getCount());
		assertEquals("Tehran", list.getItem(0));
		assertEquals("Milad Tower", list.getItem(3));
	}

	@Test
	public void legendShowsColoursAndShapedTexts() {
		// Points the legend straight at the server's source map, skipping the download.
		prefs.edit().putString("pref_file_currentmap", new File(tmp.getRoot(), "Map").getPath()).commit();
		MapLegendHelp legend = Robolectric.buildActivity(MapLegendHelp.class).setup().get();
		ListAdapter a = legend.getListView().getAdapter();
		assertEquals(2, a.getCount());
		// These are ARGB colour ints: -65536 is 0xFFFF0000 (opaque red) and -16776961 is
		// 0xFF0000FF (opaque blue).
		int[] colours = { -65536, -16776961 };
		String[] texts = { "جاده", "رودخانه" };
		for (int i = 0; i < 2; i++) {
			View row = a.getView(i, null, legend.getListView());
			assertEquals(colours[i], ((ColorDrawable) row.findViewById(R.id.maplegendhelpRow_imgItem).getBackground()).getColor());
			String shown = ((TextView) row.findViewById(R.id.maplegendhelpRow_lblItem)).getText().toString();
			// The shown text must be the output of Common.GetText_Keyboard. The loop below checks
			// that every character lies between U+FB50 and U+FEFF, the span of the Arabic
			// presentation-form blocks, so no base letter from U+06xx is left in it.
			assertEquals(Common.GetText_Keyboard(texts[i]), shown);
			for (char ch : shown.toCharArray())
				assertTrue(ch >= '\ufb50' && ch <= '\ufeff');
		}
	}

	@Test
	public void legendIsEmptyWithoutAReadableMap() {
		// With no current map set, the legend is empty; a path to a file that does not exist gives
		// an empty list too, not a crash.
		assertEquals(0, Robolectric.buildActivity(MapLegendHelp.class).setup().get().getListAdapter().getCount());
		prefs.edit().putString("pref_file_currentmap", new File(tmp.getRoot(), "none").getPath()).commit();
		assertEquals(0, Robolectric.buildActivity(MapLegendHelp.class).setup().get().getListAdapter().getCount());
	}

	@Test
	public void addMapKeepsThePoisWhenTheMapWontOpen() throws Exception {
		// This POI is stored before the failed import and must still come first afterwards.
		PoiPoint poi = new PoiPoint();
		poi.GeoPoint = new GeoPoint(35.7, 51.4);
		poi.Title = "Home";
		Common.mPoiManager.updatePoi(poi);
		// a page that a server gave in place of the map
		File page = tmp.newFile("page");
		// SQLite rejects these HTML bytes with "file is not a database", the text the toast is
		// expected to contain.
		Files.write(page.toPath(), "<html>Not here</html>".getBytes("UTF-8"));
		prefs.edit().putString("pref_file_currentmap", page.getPath()).commit();
		// Builds the same intent a download would start (a title plus isAddMap), without
		// downloading anything.
		Intent box = new Intent(main, MessabeBox.class).putExtra("title", "t").putExtra("isAddMap", true);
		MessabeBox mb = Robolectric.buildActivity(MessabeBox.class, box).setup().get();
		mb.findViewById(R.id.messageBox_OkButton).performClick();
		assertTrue(mb.isFinishing());
		assertEquals("Home", Common.mPoiManager.getPoiList().get(0).Title);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("file is not a database"));
	}

	@Test
	public void badUrlsToastTheirMessageAndOpenNoBox() throws Exception {
		// Three ways to fail: an empty string cannot be parsed as a URL, loopback port 1 is
		// expected to refuse the connection, and an unknown name gets a 404 from the server's map
		// handler.
		String[] urls = { "", "http://127.0.0.1:1/none", server.url("/maps/none") };
		String[] starts = { "java.net.MalformedURLException", "java.net.ConnectException", "Server returned HTTP 404" };
		for (int i = 0; i < urls.length; i++) {
			String result = download("Map", urls[i]);
			// The result doubles as the assertion message, so a failure shows the actual text.
			assertTrue(result, result.startsWith(starts[i]));
			assertEquals(result, ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity returns null here, meaning no MessabeBox was started.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		assertNull(prefs.getString("pref_file_currentmap", null));
	}

	@Test
	public void versionDownloadWritesTheVersionFileOnly() throws Exception {
		byte[] version = "2.1\n".getBytes("UTF-8");
		Files.write(new File(tmp.getRoot(), "version").toPath(), version);
		// The "Version" state writes only Version.zarrinmehrdb; it leaves no Map file, starts no
		// box, shows no toast and does not change the current map.
		assertNull(download("Version", server.url("/maps/version")));
		assertArrayEquals(version, Files.readAllBytes(temp("Version.zarrinmehrdb").toPath()));
		assertFalse(temp("Map.zarrinmehrdb").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		assertNull(prefs.getString("pref_file_currentmap", null));
	}
}
