/*
 * Lists every stored POI by title and offers a one-item menu for the chosen one. onCreate loads
 * the points once into mPoints and builds the titles in the same order, so a list position is also
 * an index into mPoints. A click records that point before showing the menu, and
 * OptionsItemSelected reads it later.
 */
package com.jalrira.maps.kml;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrira.mobileEbook.CustomMenuItem;
import com.jalrira.mobileEbook.CustomOptionMenu;
import com.jalrira.mobileEbook.R;

import java.util.ArrayList;

/**
 * The stored POIs by title. Choosing one opens a menu whose "send" item hands it to
 * PoiSendActivity.
 */
public class PoiListActivity extends ListActivity {
	private PoiManager mPoiManager;
	private ArrayList<PoiPoint> mPoints;
	private PoiPoint mSelectedPoint;
	private CustomOptionMenu mMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poilist);
		// A PoiManager of its own, separate from Common's, and closed in onDestroy.
		mPoiManager = new PoiManager(this);

		// Loaded once, so POIs added later appear only when the screen is created again.
		mPoints = mPoiManager.getPoiList();
		String[] titles = new String[mPoints.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = mPoints.get(i).Title;
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_row, R.id.row_lblItem_TextView, titles));

		CustomMenuItem send = new CustomMenuItem();
		send.setCaption("\ufe8d\ufead\ufeb3\ufe8e\ufedd");//Send
		send.setId(R.id.menu_send);
		ArrayList<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
		items.add(send);
		mMenu = new CustomOptionMenu(this, getLayoutInflater());
		try {
			mMenu.setMenuItems(items);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Set before the menu shows, so the send callback always finds a chosen point.
		mSelectedPoint = mPoints.get(position);
		mMenu.show(l);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPoiManager.FreeDatabases();
	}

	/**
	 * Called by CustomOptionMenu for the item chosen.
	 */
	public void OptionsItemSelected(CustomMenuItem item) {
		if (item.getId() == R.id.menu_send) {
			Intent intent = new Intent(this, PoiSendActivity.class);
			intent.putExtra("pointid", mSelectedPoint.Id);
			startActivity(intent);
		}
	}
}
