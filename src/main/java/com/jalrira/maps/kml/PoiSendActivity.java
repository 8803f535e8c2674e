/*
 * Sends one stored point of interest by SMS to a number the user types or picks from contacts.
 * onCreate loads the point whose id arrives in the "pointid" extra through PoiManager. The
 * contacts button starts ContactList with request code 1, and its result fills the number field.
 * Send builds a text from the point's latitude, longitude and title, sends it as a data SMS and
 * closes the screen. Each send registers two broadcast receivers; each shows a toast when its
 * report comes back and then unregisters itself.
 */
package com.jalrira.maps.kml;

import CustomClass.Common;
import CustomClass.CustomButton;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrira.mobileEbook.R;

import java.io.UnsupportedEncodingException;

public class PoiSendActivity extends Activity {
	// *****************************
	// *				MEMBERS		   *
	// *****************************
	

	EditText mNumber = null;
		
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * Created in onCreate and released in onDestroy through FreeDatabases.
	 */
	private PoiManager mPoiManager;
	
	private PoiPoint mPoiPoint;
	
	String receive_Message = "Recieve Message";
	/**
	 * deliver_Message and sent_Message are the toast texts shown by deliverReceiver and
	 * sentReceiver, which as inner classes read these fields from this activity.
	 */
	String deliver_Message = "\ufb58\ufef4\ufe8e\ufee1 \ufe97\ufea4\ufeee\ufef3\ufede \ufea9\ufe8d\ufea9\ufee9 \ufeb7\ufeaa";
	String sent_Message = "\ufb58\ufef4\ufe8e\ufee1 \ufe8d\ufead\ufeb3\ufe8e\ufedd \ufeb7\ufeaa";	
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_send);
        
        if (mPoiManager == null)	mPoiManager = new PoiManager(this);
        
        
        ((TextView)findViewById(R.id.poi_send_Title)).setText(
        		"\ufeb7\ufee4\ufe8e\ufead\ufee9 \ufb94\ufef4\ufeae\ufee7\ufeaa\ufee9");
        mNumber = (EditText)findViewById(R.id.poi_send_Number); 
        Common.setColor(mNumber);
        Common.setFont(mNumber);
        
        Bundle extras = getIntent().getExtras(); 
        // A missing extras bundle is replaced by an empty one, so getInt falls back to
        // PoiPoint.EMPTY_ID() instead of failing on null.
        if (extras == null) extras = new Bundle();
        int poiPointId = extras.getInt("pointid", PoiPoint.EMPTY_ID());
        
        // The point is loaded once here; doSendAction later reads its GeoPoint and Title.
        mPoiPoint = mPoiManager.getPoiPoint(poiPointId);
        
        CustomButton SendButton = (CustomButton)findViewById(R.id.poi_send_SendButton);
        SendButton.setText("\ufe8d\ufead\ufeb3\ufe8e\ufedd");
        SendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSendAction();
			}
		});
        Common.setColor(SendButton);
        
        CustomButton ContactsButton = (CustomButton)findViewById(R.id.poi_send_ContactsButton);
        ContactsButton.setText("\ufee3\ufea8\ufe8e\ufec3\ufe92\ufef4\ufee6");
        ContactsButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				  Intent intent = new Intent(PoiSendActivity.this, ContactList.class);				  				  
				  // Request code 1 is the value onActivityResult matches to take the picked
				  // number.
				  startActivityForResult(intent, 1);
			}
		});
        Common.setColor(ContactsButton);
        
	    initialActivity();
	}

	@SuppressWarnings("deprecation")
	private void initialActivity() {

		Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
              
        // Drawing the layout needs the screen size, so the dimensions are read first.
        initializeActivitiesLayout();
        
	}

	private void initializeActivitiesLayout() {
		
        Common.drawBorders(	(RelativeLayout)findViewById(R.id.header_rtlBorderTop1),
        								(RelativeLayout)findViewById(R.id.header_rtlBorderTop2),
        								(RelativeLayout)findViewById(R.id.footer_rtlBorderBottom1),
        								(RelativeLayout)findViewById(R.id.footer_rtlBorderBottom2),
        								(RelativeLayout)findViewById(R.id.leftVerticalBorder_rtlBackGround),
        								(RelativeLayout)findViewById(R.id.rightVerticalBorder_rtlBackGround));
		Common.drawTopEdge((ImageView)findViewById(R.id.header_imgTopEdgeLeft), 
						(ImageView)findViewById(R.id.header_imgTopEdgeRight));
		Common.drawTopBackground((RelativeLayout)findViewById(R.id.header_rtlTopBgTexture), screenWidth);
		Common.drawBottomEdge(	(ImageView)findViewById(R.id.footer_imgBottomEdgeLeft), 
			(ImageView)findViewById(R.id.footer_imgBottomEdgeRight), screenWidth);
		Common.drawBottomBackground((RelativeLayout)findViewById(R.id.footer_rtlBottomBgTexture), screenWidth);
		 // The background fills the area inside the borders, which is the screen size minus one
		 // border on each side. For example, a width of 480 with a leftRightBorder of 10 gives
		 // 460.
		 Common.drawBackground(	(RelativeLayout)findViewById(R.id.poi_send_rtlBackGround) ,
				 				screenWidth  - 2*Common.leftRightBorder 
				 				, screenHeight - 2*Common.topBottomBorder);
		
		
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
    	mPoiManager.FreeDatabases();
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {

		// Switching on resultCode first means a pick left by back from the name list leaves the
		// field unchanged; the inner switch then selects the request by its code.
		switch (resultCode) {
			case (RESULT_OK):{
				switch (requestCode){
					case (1): 						
						mNumber.setText(data.getStringExtra("strPhoneNumber"));
						break;
				}				
			}
		}
	}
	

   private void doSendAction() 
	{
		// An empty number field makes Send do nothing and keeps the screen open.
		if (mNumber != null && mNumber.getText() != null && mNumber.getText().length()>0)
		{
			// The text has the form "N" + latitude + "," + longitude + "," + title + "N". For
			// example, a point at 35.7, 51.4 titled Home gives "N35.7,51.4,HomeN".
			SendSMS(
					"N" +  mPoiPoint.GeoPoint.getLatitude()
					+ "," + mPoiPoint.GeoPoint.getLongitude()  
					+ "," + mPoiPoint.Title + "N",  mNumber.getText().toString(), this); 			
			// The screen closes as soon as the send is requested, before any sent or delivery
			// report arrives.
			finish();
		} 		
		
	}
	
	 
	 //  SendSMS Receivers
	 public void SendSMS(String smsText,String phoneNumber, Activity activity) 
	 {
	         // Every send creates a new pair of receivers, and each one removes itself after its
	         // first broadcast.
	         BroadcastReceiver sendBroadcastReceiver = 
	        		 						new sentReceiver();
	         BroadcastReceiver deliveryBroadcastReceiver = 
	        		 						new deliverReceiver();
	
	         // Each PendingIntent broadcasts its own action, "SMS_SENT" or "SMS_DELIVERED", and
	         // the matching receiver's IntentFilter selects it. SmsManager fires them with the
	         // send and delivery results.
	         PendingIntent sentPI = PendingIntent.getBroadcast(	activity, 
									        		 			0,
									                            new Intent("SMS_SENT"), 
									                            0);
	          
	         PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 
									        		                0,
									                                new Intent("SMS_DELIVERED"), 
									                                0);
	         // Registered on the application, so the results still arrive after this screen closes.
	         activity.getApplicationContext().registerReceiver(sendBroadcastReceiver, 
	        		 						new IntentFilter("SMS_SENT")); 
	          
	         activity.getApplicationContext().registerReceiver(deliveryBroadcastReceiver, 
	        		 						new IntentFilter("SMS_DELIVERED"));
	          
	         //---  Send the sms here... ---
	         SmsManager sms = SmsManager.getDefault();
	         try {
				// Goes out as a data SMS to destination port 16021, carrying the text as UTF-8
				// bytes. The null service center argument selects the default one.
				sms.sendDataMessage(	phoneNumber, 
							        	null,
							        	(short) 16021 ,  smsText.getBytes("UTF8"), sentPI, deliveredPI);
			} catch (UnsupportedEncodingException e) {}
         	}
	
	 private class sentReceiver extends BroadcastReceiver
	 {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistering first limits each receiver to one report; a result code other than
			// RESULT_OK shows no toast.
			context.unregisterReceiver(this);
			switch(getResultCode()) {
            case Activity.RESULT_OK:
                   Toast.makeText(context, sent_Message, Toast.LENGTH_SHORT).show();
            break; 
         }      
		}
	 }
	 
	 private class deliverReceiver extends BroadcastReceiver
	 {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The delivery receiver follows the same one-shot pattern, for the delivery report.
			context.unregisterReceiver(this);
			switch(getResultCode()) {
             case Activity.RESULT_OK:
                    Toast.makeText(context , deliver_Message, Toast.LENGTH_SHORT).show();
             break;           
          }
		}
	 }
	
}
