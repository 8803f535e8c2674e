/*
 * Lets the user pick one phone number from the device contacts in two steps and hands it back to
 * the calling activity. loadContactsInfo reads every contact that reports a phone number into
 * contactData, sorted by name, and contactsName follows the same order. listPaintable is the array
 * on screen. A tap at the name level swaps it for that contact's numbers, and a tap at the number
 * level finishes with the number in the "strPhoneNumber" extra. Back goes from numbers to names
 * and restores the saved scroll position; from names it finishes without a result.
 */
package com.jalrira.maps.kml;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrira.mobileEbook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ContactList extends ListActivity  {
	ListView list;
	GestureDetector gestureDetector;	
	String [] contactNumbers;		  
	String [] contactsName;			  		
	String [] listPaintable;		  
	int screenWidth = 0;
	int screenHeight = 0;
	
	int currentlevelIndex = 0;
	
	//
	//	activity states
	//  1   = Contacts List
	//	2   = Phone List		
	//  
	final int CONTACTSLIST = 1;
	final int CONTACTNUMBER = 2;    
	
	/**
	 * Starts at -1, which matches neither case, until initialActivity sets CONTACTSLIST.
	 */
	int activityState = -1;	
	
	/**
	 * Scroll state of the name list, saved before switching to numbers: the adapter position of
	 * the first visible row and that row's pixel offset from the list top. btnBackAction passes
	 * both to setSelectionFromTop.
	 */
	int firstVisiblePositionList = 0;
	int topList = 0;	
	
	/**
	 * One map per contact: "name" holds a one-element array with the display name, and "number"
	 * holds all of its phone numbers. After sorting, index i here matches contactsName[i] and the
	 * row position tapped at the name level.
	 */
	ArrayList<HashMap<String, String[]>> contactData = new ArrayList<HashMap<String, String[]>>();
	String selectedContactName = "";
	int selectedContactIndex = -1;
	boolean isLongListItemClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.contactlist);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	    
	    
	    list = getListView();			    
	    // The listener is a plain SimpleOnGestureListener with no overrides, so touches reach the
	    // detector but start no action of their own.
	    gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
	    initialActivity();
	}
	
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		listItemClickAction(position);
		super.onListItemClick(l, v, position, id);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return gestureDetector.onTouchEvent(event);
	}
	

	
	/**
	 * Replaces the default finish, so back steps from the number list to the name list first.
	 */
	@Override
	public void onBackPressed(){
		btnBackAction();
	}

	
	private void initialActivity() {

		//	1) get screen dimension
		Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        //	activities initializations
        contactNumbers = null;			//	Array of contact's Numbers
		contactsName = null;		    //	Array of All contacts
		contactData.clear();
        loadContactsInfo();

        
        // With no contacts, listPaintable stays null and no adapter is set, so the list is empty
        // and taps do nothing.
        if (contactsName != null && contactsName.length>0)
        {
        	selectedContactName = contactsName[0];
        	listPaintable = contactsName;
        }
        else
        	listPaintable = null;
		activityState = CONTACTSLIST;
        if (listPaintable != null && listPaintable.length>0)
        	setListAdapter(new IconicAdapter());
	
	}

	/**
	 * Rows come from listPaintable as it was at construction, because that array is handed to
	 * ArrayAdapter. Each swap of listPaintable is therefore followed by a new IconicAdapter.
	 */
	private class IconicAdapter extends ArrayAdapter<String> {
	    public IconicAdapter() {
	      super(ContactList.this, R.layout.list_row, listPaintable);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	        // convertView is a recycled row of the same layout; inflating only when it is null
	        // avoids building a new view for every item while scrolling.
	        View row = convertView; 	  
	        if (row == null) {	        	
	          LayoutInflater inflater = getLayoutInflater();	          
	          row = inflater.inflate(R.layout.list_row, parent, false);	          
	        }
	        
	        TextView  row_lblItem = ((TextView)row.findViewById(R.id.row_lblItem_TextView));	        
	        row_lblItem.setVisibility(View.VISIBLE);
	        row_lblItem.setText(listPaintable[position]);
	        ((TextView)row.findViewById(R.id.row_lblItem)).setVisibility(View.INVISIBLE);
	              
	        return(row);
	    }
	}
	
	private void listItemClickAction(int position) {

		if (listPaintable !=null && listPaintable.length >0)
		{
			currentlevelIndex++;
			
			switch (activityState)
			{		
				case (CONTACTSLIST):
					//	first level clicked Item (Contact name)
					firstVisiblePositionList = list.getFirstVisiblePosition();
		        	// getChildAt(0) is the first visible row, and it is null when the list has no
		        	// children, so topList falls back to 0.
		        	View v = list.getChildAt(0);
		        	topList = (v == null) ? 0 : v.getTop();		        	
					selectedContactIndex = position;
					// position indexes contactData directly, because the name list is
					// contactsName, built in contactData's order.
					initialContactNumbers();
					
					if (contactNumbers !=null && contactNumbers.length >0)
			        {
						listPaintable = contactNumbers;
					}
					else
						listPaintable = null;		
					activityState = CONTACTNUMBER;	
					break;
				case (CONTACTNUMBER):
					if (contactNumbers !=null && contactNumbers.length >0)
					{
						//	select the phone number
						Intent intent = new Intent();
				        intent.putExtra("strPhoneNumber", listPaintable[position]);
				        setResult(RESULT_OK, intent);					
				        finish();
					}
					// Returning here skips the adapter rebuild below.
					return;
 			}				 
		}

		// Only the name-to-number switch reaches this point, so the new adapter shows the chosen
		// contact's numbers.
		if (listPaintable !=null && listPaintable.length >0)		
			setListAdapter(new IconicAdapter());
	}
	
	
	private void btnBackAction() {

		currentlevelIndex--;
		
		switch (activityState)
		{			
			case (CONTACTSLIST):
					// Finishing without setResult gives the caller a non-OK result code, which
					// PoiSendActivity.onActivityResult ignores.
					finish();															
					break;
			case (CONTACTNUMBER):
					listPaintable = contactsName;
					activityState = CONTACTSLIST;					
					if (listPaintable !=null && listPaintable.length >0)
						setListAdapter(new IconicAdapter());
					// Puts the name list back at the row and pixel offset saved when the contact
					// was tapped.
					list.setSelectionFromTop(	firstVisiblePositionList, 
												topList);							
					break;

		}
		
	}

	
	public void loadContactsInfo() 
	{	Cursor contacts = getContentResolver().query(	Contacts.CONTENT_URI, 
	    												null, 
	    												null, 
				                                       	null, 
				                                       	null);
	    contacts.getCount();	   
	    while (contacts.moveToNext()) 
	    {
	    	String id = contacts.getString(contacts.getColumnIndex(Contacts._ID));
	    	String name = contacts.getString(contacts.getColumnIndex(Contacts.DISPLAY_NAME));
	    	String hasPhoneNumber = contacts.getString(contacts.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
	    	// HAS_PHONE_NUMBER is read as a string. Only contacts whose value is "1" get a phone
	    	// query and a place in the list.
	    	if (hasPhoneNumber.equals("1")) 
	    	{
            	// Phone rows are filtered by this contact's _ID, through a selection string built
            	// from the id.
            	Cursor telPhones = getContentResolver()
            							.query(	Phone.CONTENT_URI, 
            									null, 
            									"contact_id = " + id, 
            									null, 
            									null);	                	
            	//	extract phone numbers and add it to the array           	            	     	
            	String [] telNumber = new String [telPhones.getCount()];
            	// telNumber is sized from the row count before reading, and j fills it in cursor
            	// order.
            	int j = 0;
            	while (telPhones.moveToNext()) 
	            	telNumber[j++] = telPhones.getString(telPhones.getColumnIndex(Phone.NUMBER));    		
            	telPhones.close();
	            	
            	//	add info to list
            	HashMap<String,String[]> amap = new HashMap<String, String[]>();
            	amap.put("name", new String [] {name});
            	amap.put("number",telNumber);
            	contactData.add(amap);	            	
	    	}
		}
	    contacts.close();	    

	    //	sort the list
	    Collections.sort(contactData, new Comparator<HashMap<String, String[]>>() {
			// Orders by String.compareTo on the display names, which compares UTF-16 values and is
			// case-sensitive: "Zoe" sorts before "adam" because 'Z' (90) is less than 'a' (97).
			public int compare(	HashMap<String, String[]> object1, 
								HashMap<String, String[]> object2) {			    			
			    			
						String string1 = object1.get("name")[0];
						String string2 = object2.get("name")[0];				    					    	    	
						return string1.compareTo(string2);
			    }
		});
		
	    // Built after sorting, so the displayed names and contactData share indices.
	    contactsName = new String[contactData.size()];
	    for (int i=0; i<contactData.size(); i++) 
				contactsName[i] = contactData.get(i).get("name")[0];
	}
	  
	/**
	 * Must run after selectedContactIndex is set from the tapped position. It takes that contact's
	 * stored number array itself, with no copy.
	 */
	private void initialContactNumbers() {
		contactNumbers = contactData.get(selectedContactIndex).get("number");		
	}
	
	

}
