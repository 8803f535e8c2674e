/*
 * Sends a search query to a web service and shows either the JSON reply, pretty-printed, or the
 * exception text. Search intents arrive in onCreate or, for a reused instance, in onNewIntent.
 * Both pass ACTION_SEARCH intents to doSearchQuery, which fetches and parses the reply
 * synchronously.
 */
package com.jalrira.maps;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalrira.mobileEbook.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.andnav.osm.views.util.StreamUtils;
import org.json.JSONObject;

public class SearchResultActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.searchresult);
			Intent intent = getIntent();
			String queryAction = intent.getAction();
			
			if(Intent.ACTION_SEARCH.equals(queryAction))
				doSearchQuery(intent);
	}
	 
	@Override
	protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent keeps getIntent in step with the latest search.
			setIntent(intent);
			String queryAction = intent.getAction();
			
			if(Intent.ACTION_SEARCH.equals(queryAction))
				doSearchQuery(intent);
		}
	private void doSearchQuery(Intent intent) {

		String queryText = intent.getStringExtra(SearchManager.QUERY);
		
		InputStream in = null;
		OutputStream out = null;
		
		try {
			// encode the whole query so it cannot add or alter URL parameters
			queryText = URLEncoder.encode(queryText, "UTF-8").replace("+", "%20");
			// The encoded query is appended directly to the stored base URL, so that URL has to
			// end ready for a query value.
			String searchUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_search_url", "http://ajax.googleapis.com/ajax/services/search/local?v=1.0&q=");
 			in = new BufferedInputStream(new URL(searchUrl+queryText).openStream(), 8192);
 			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
 			out = new BufferedOutputStream(dataStream, 8192);
 			StreamUtils.copy(in, out);
 			out.flush();
 			// The whole reply is buffered in memory and decoded with the platform default charset
 			// before JSON parsing.
 			String response = dataStream.toString();
			JSONObject json = new JSONObject(response);
 			
 			TextView resultText = (TextView) findViewById(R.id.TextView01);
 			// The JSON is shown re-serialised with an indent of two spaces.
 			resultText.setText(json.toString(2));
 			
 		} catch (Exception e) {
 			e.printStackTrace();
 			((TextView) findViewById(R.id.TextView01)).setText(e.toString());
 		} finally {
 			StreamUtils.closeStream(in);
 			StreamUtils.closeStream(out);
 		} 

	}


}
