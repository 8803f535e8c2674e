/*
 * Tests SearchResultActivity by sending it ACTION_SEARCH intents and pointing pref_search_url at
 * the local server's /search. The expected text comes from answer(), which fetches the same query
 * itself, parses the JSON and re-renders it with toString(2), so the activity must show exactly
 * that two-space-indented form. Later queries arrive through newIntent on the same controller, and
 * the second test stops the server first so the activity must show the connection error instead.
 */
package com.jalrira.maps;

import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalrira.mobileEbook.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.StandInServer;

/** A search shows the server's answer, indented; new queries replace it; a dead server shows the error. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;
	/**
	 * Records whether the server is still listening, so tearDown does not stop it a second time
	 * after stoppedServerShowsTheError.
	 */
	private boolean running;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(tmp.getRoot());
		running = true;
		// The URL ends in "q=" so the activity can append the query; the application context
		// shares these default preferences with the activity.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_search_url", server.url("/search?v=1.0&q=")).commit();
	}

	@After
	public void tearDown() {
		if (running)
			server.stop();
	}

	/**
	 * The query must already be URL-encoded, for example "tabiat%20bridge" for a space; the server
	 * decodes it before matching.
	 */
	private String answer(String encodedQuery) throws Exception {
		try (InputStream in = new URL(server.url("/search?v=1.0&q=" + encodedQuery)).openStream()) {
			// toString(2) indents two spaces per level, so each result's "title" line starts with
			// six spaces (top-level object, then results array, then result object).
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).toString(2);
		}
	}

	private static Intent search(String query) {
		return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
	}

	private static String shown(ActivityController<SearchResultActivity> c) {
		return ((TextView) c.get().findViewById(R.id.TextView01)).getText().toString();
	}

	@Test
	public void showsIndentedAnswersForEachQuery() throws Exception {
		ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, search("azadi")).setup();
		String text = shown(c);
		assertEquals(answer("azadi"), text);
		// "azadi" matches both Azadi Tower and Azadi Stadium because the server matches
		// case-insensitive substrings.
		assertTrue(text.contains("Azadi Tower") && text.contains("Azadi Stadium") && text.contains("\n      \"title\""));

		c.newIntent(search("tabiat bridge"));
		text = shown(c);
		assertEquals(answer("tabiat%20bridge"), text);
		// Only Tabiat Bridge contains "tabiat bridge".
		assertEquals(1, new JSONObject(text).getJSONArray("results").length());

		c.newIntent(search("nowhere"));
		assertEquals(answer("nowhere"), shown(c));
		// A query that matches nothing still gets a normal answer, with an empty results array.
		assertEquals(0, new JSONObject(shown(c)).getJSONArray("results").length());
	}

	@Test
	public void stoppedServerShowsTheError() {
		server.stop();
		running = false;
		ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, search("azadi")).setup();
		// The error text starts with the exception's class name, and the activity stays open
		// rather than closing.
		assertTrue(shown(c), shown(c).startsWith("java.net.ConnectException"));
		assertFalse(c.get().isFinishing());
		assertFalse(c.get().isDestroyed());
	}
}
