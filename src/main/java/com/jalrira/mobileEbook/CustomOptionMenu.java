/*
 * Builds a popup grid of menu items anchored to the bottom of the window, plus a second popup for
 * the items that do not fit. show() builds its popup only when none exists. It sizes the columns
 * by the display's orientation and caps the grid at two rows. When the list is longer than the
 * landscape column count, it first inserts a "more" entry in the last landscape slot. Tapping an
 * item hands it to the hosting MainActivity or PoiListActivity, then closes the popup through
 * hide(). For the "more" entry it instead calls showMoreMenuItem(), which lists the later items
 * one per row.
 */
package com.jalrira.mobileEbook;

import CustomClass.Common;
import CustomClass.CustomTextView;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.jalrira.maps.MainActivity;
import com.jalrira.maps.kml.PoiListActivity;

import java.util.ArrayList;

public class CustomOptionMenu {

	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	private OnMenuItemSelectedListener mListener;
	/**
	 * Items are laid out left to right, row by row. setMenuItems keeps the caller's reference, so
	 * the "more" entry that show() inserts goes into that same list.
	 */
	private ArrayList<CustomMenuItem> mMenuItems;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private PopupWindow mPopupWindow;
	/**
	 * Set true by show() and showMoreMenuItem() even when they draw nothing, and cleared only by
	 * hide(). setMenuItems refuses changes while it is true.
	 */
	private boolean mIsShowing;
	/**
	 * When false, taps still reach the host activity, but they neither close the popup nor open
	 * the overflow panel.
	 */
	private boolean mHideOnSelect;
	/**
	 * Row count that show() works out before the two-row cap is applied.
	 */
	private int mRows;
	private int mItemsPerLineInPortraitOrientation;
	/**
	 * Besides setting the landscape column count, this marks where the grid ends and the overflow
	 * begins, so it is read in portrait too.
	 */
	private int mItemsPerLineInLandscapeOrientation;

	/**
	 * Starts with 3 portrait columns, 6 landscape columns and hide-on-select on. No listener is
	 * stored.
	 */
	public CustomOptionMenu(Context context, LayoutInflater inflater) {
		this.mListener = null;
		this.mContext = null;
		this.mLayoutInflater = null;
		this.mPopupWindow = null;
		this.mIsShowing = false;
		this.mHideOnSelect = true;
		this.mRows = 0;
		this.mItemsPerLineInPortraitOrientation = 3;
		this.mItemsPerLineInLandscapeOrientation = 6;
		this.mMenuItems = new ArrayList<CustomMenuItem>();
		this.mContext = context;
		this.mLayoutInflater = inflater;
	}

	public CustomOptionMenu(Context context,
			OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		this.mListener = null;
		this.mContext = null;
		this.mLayoutInflater = null;
		this.mPopupWindow = null;
		this.mIsShowing = false;
		this.mHideOnSelect = true;
		this.mRows = 0;
		this.mItemsPerLineInPortraitOrientation = 3;
		this.mItemsPerLineInLandscapeOrientation = 6;
		this.mListener = listener;
		this.mMenuItems = new ArrayList<CustomMenuItem>();
		this.mContext = context;
		this.mLayoutInflater = inflater;
	}

	public boolean isShowing() {
		return this.mIsShowing;
	}

	public void setHideOnSelect(boolean doHideOnSelect) {
		this.mHideOnSelect = doHideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		this.mItemsPerLineInPortraitOrientation = count;
		// Landscape is set to twice the portrait count, e.g. 4 gives 8. To choose another
		// landscape value, call setItemsPerLineInLandscapeOrientation afterwards.
		setItemsPerLineInLandscapeOrientation(count * 2);
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		this.mItemsPerLineInLandscapeOrientation = count;
	}

	/**
	 * Throws while a popup is marked as showing, so callers must call hide() first.
	 */
	public synchronized void setMenuItems(ArrayList<CustomMenuItem> items)
			throws Exception {
		if (this.mIsShowing) {
			throw new Exception(
					"Menu list may not be modified while menu is displayed.");
		}
		this.mMenuItems = items;
	}

	public synchronized void show(final View v) {
		
		final CustomMenuItem moreItem = new CustomMenuItem();
		moreItem.setCaption("\ufe91\ufbff\ufeb8\ufe98\ufeae");//More
		moreItem.setId(R.id.menu_more1);
		// With the defaults and 8 items, the entry goes in at index 5 and the former items 5 to 7
		// shift to 6 to 8, giving 9 items. The id check stops a later show() from inserting a
		// second entry.
		if (mMenuItems.size() > mItemsPerLineInLandscapeOrientation)
		{
			if (mMenuItems.get(this.mItemsPerLineInLandscapeOrientation-1).getId() != R.id.menu_more1)
				this.mMenuItems.add(this.mItemsPerLineInLandscapeOrientation-1, moreItem);
		}
		
		this.mIsShowing = true;
		int MAX_ROWS = 2;
		int itemCount = this.mMenuItems.size();
		// If a popup already exists, nothing is rebuilt. An empty list draws nothing but still
		// leaves mIsShowing true.
		if ((itemCount >= 1) && (this.mPopupWindow == null)) {
			Display display = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Orientation comes from the display's current width and height, not from the
			// configuration.
			boolean isLandscape = display.getWidth() > display.getHeight();
			View mView = this.mLayoutInflater.inflate(R.layout.custom_menu, null);
			// The window is not focusable.
			this.mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			this.mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			this.mPopupWindow.setWidth(display.getWidth());
			this.mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			int divisor = this.mItemsPerLineInPortraitOrientation;
			if (isLandscape) {
				divisor = this.mItemsPerLineInLandscapeOrientation;
			}
			// Rows use integer division, e.g. 7 items at 3 per line give 2 rows, and round up when
			// there is no "more" entry, e.g. 4 items at 3 per line give 2 rows. MAX_ROWS caps the
			// grid at 2 rows, so at most 2 * divisor items appear here.
			if (itemCount < divisor) {
				this.mRows = 1;
			} else {
				this.mRows = itemCount / divisor;
				if (itemCount % divisor != 0 && itemCount <= this.mItemsPerLineInLandscapeOrientation) {
					this.mRows++;
				}
			}
			
			LinearLayout lnlcustom_optionmenu = (LinearLayout) mView.findViewById(R.id.lnlcustom_optionmenu);
			lnlcustom_optionmenu.setBackgroundColor(Common.backGroundColor);
			
			TableLayout table = (TableLayout) mView.findViewById(R.id.custom_menu_table);
			table.removeAllViews();
			// Worked example with the defaults and 9 items: portrait gives 3 rows, capped to 2,
			// showing items 0 to 5. Landscape gives 1 row, also items 0 to 5. Either way, the last
			// cell shown is the "more" entry at index 5.
			for (int i = 0; (i < this.mRows) && (i < MAX_ROWS); i++) {
				TableRow row = new TableRow(this.mContext);
				row.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
				// The second bound ends a short final row, e.g. 5 items in portrait put only
				// indices 3 and 4 in row 2.
				for (int j = 0; (j < divisor) && (i * divisor + j < itemCount); j++) {
					final CustomMenuItem cmi = this.mMenuItems.get(i * divisor + j);
					View itemLayout = this.mLayoutInflater.inflate(R.layout.custom_menu_item, null);
					CustomTextView tv = (CustomTextView) itemLayout.findViewById(R.id.custom_menu_item_caption);
					
					tv.isGravityCenter = true;
					// INVISIBLE still reserves the caption's space, so zero padding and text size
					// shrink that space and leave the icon alone in the cell.
					if ((cmi.getCaption() == null) || (cmi.getCaption().equals(""))) {
						tv.setPadding(0, 0, 0, 0);
						tv.setTextSize(0.0F);
						tv.setVisibility(View.INVISIBLE);
					} else {
						tv.setVisibility(View.VISIBLE);
						{
							// Converts 10 dp to pixels, rounding to nearest, e.g. density 1.5
							// gives 15.5, which becomes 15 px.
							tv.setPadding(0,
									(int) (10.0F * Common.density + 0.5), 0,
									(int) (10.0F * Common.density + 0.5));
						}
						tv.setText(cmi.getCaption());
					}
					
					ImageView iv = (ImageView) itemLayout.findViewById(R.id.custom_menu_item_icon);
					
					iv.setImageResource(cmi.getImageResourceId());
					 
					 Common.setColorForOptionMenu(itemLayout);
					
					itemLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v1) {
							// Dispatch matches the exact class name, so any other activity,
							// subclasses included, gets no callback. The popup still closes when
							// hide-on-select is on.
							if (mContext.getClass().getName().equals("com.jalrira.maps.MainActivity"))
			                      ((MainActivity)mContext).OptionsItemSelected(cmi);
							else if (mContext.getClass().getName().equals("com.jalrira.maps.kml.PoiListActivity"))
			                      ((PoiListActivity)mContext).OptionsItemSelected(cmi);
		
							if (mHideOnSelect) {
								// v is the anchor passed to show(), so the overflow panel opens at
								// the bottom of the same window.
								if (cmi.getId() == R.id.menu_more1)
									showMoreMenuItem(v);
								else
									hide();
							}
						}
					});
					
					row.addView(itemLayout);
				}
				table.addView(row);
			}
		}
	}
	
	/**
	 * Replaces the current popup with one listing the items from index
	 * mItemsPerLineInLandscapeOrientation onward, one per row. With the defaults and 9 items, that
	 * is 9 - 6 = 3 rows. With no items past that index, only mIsShowing changes.
	 */
	public synchronized void showMoreMenuItem(final View v) {

		this.mIsShowing = true;
		int itemCount = this.mMenuItems.size() - mItemsPerLineInLandscapeOrientation;
		if (itemCount >= 1) {
			if (this.mPopupWindow != null) {
				// Dismissing first keeps a single popup in the field, so hide() closes whichever
				// panel is up.
				this.mPopupWindow.dismiss();
				this.mPopupWindow = null;
			}

			Display display = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			boolean isLandscape = display.getWidth() > display.getHeight();
			View mView = this.mLayoutInflater.inflate(R.layout.custom_menu, null);
			this.mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			this.mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			this.mPopupWindow.setWidth(display.getWidth());
			this.mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			
			LinearLayout lnlcustom_optionmenu = (LinearLayout) mView.findViewById(R.id.lnlcustom_optionmenu);
			lnlcustom_optionmenu.setBackgroundColor(Common.backGroundColor);
			
			TableLayout table = (TableLayout) mView.findViewById(R.id.custom_menu_table);
			table.removeAllViews();
			for (int i = 0; i < itemCount; i++) {
				TableRow row = new TableRow(this.mContext);
				row.setLayoutParams(new WindowManager.LayoutParams(-2, -2));
				// Runs once, giving one cell per row.
				for (int j = 0; j < 1; j++) {
					// Offset by the landscape count in either orientation, matching the boundary
					// where show() placed the "more" entry.
					final CustomMenuItem cmi = this.mMenuItems.get(mItemsPerLineInLandscapeOrientation + i);
					View itemLayout = this.mLayoutInflater.inflate(
							R.layout.custom_menu_item, null);
					CustomTextView tv = (CustomTextView) itemLayout.findViewById(R.id.custom_menu_item_caption);
					
					tv.isGravityCenter = true;
					if ((cmi.getCaption() == null) || (cmi.getCaption().equals(""))) {
						tv.setPadding(0, 0, 0, 0);
						tv.setVisibility(View.INVISIBLE);
					} else {
						tv.setVisibility(View.VISIBLE);
						{
							// Here the padding is 10 raw pixels, not scaled by density as in
							// show().
							tv.setPadding(0, 10, 0, 10);
						}
						tv.setText(cmi.getCaption());
					}
					
					ImageView iv = (ImageView) itemLayout.findViewById(R.id.custom_menu_item_icon);
					iv.setImageResource(cmi.getImageResourceId());
					
					 Common.setColorForMenu(itemLayout);
					
					itemLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (mContext.getClass().getName().equals("com.jalrira.maps.MainActivity"))
			                      ((MainActivity)mContext).OptionsItemSelected(cmi);
							else if (mContext.getClass().getName().equals("com.jalrira.maps.kml.PoiListActivity"))
			                      ((PoiListActivity)mContext).OptionsItemSelected(cmi);
							
							// Taps in the overflow only close it; there is no further panel to
							// open.
							if (mHideOnSelect) {
								hide();
							}
						}
					});
					row.addView(itemLayout);
				}
				table.addView(row);
			}
		}
	}
	
	/**
	 * With no popup this only clears the flag. Because the field is null again, the next show()
	 * builds a fresh popup.
	 */
	public synchronized void hide() {
		this.mIsShowing = false;
		if (this.mPopupWindow != null) {
			this.mPopupWindow.dismiss();
			this.mPopupWindow = null;
		}
	}
}
