/*
 * Shows a closing screen. It locks orientation to the app-wide setting, draws the background at
 * the display size and shows the image returned by CommonVariable.common.createImage for the key
 * "38". The first key press or touch of any kind kills the app's process.
 */
package com.jalrira.mobileEbook;

import CustomClass.Common;
import CustomClass.CommonVariable;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Finish extends Activity{
	
	int screenWidth=0;
	int screenHeight=0;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.finish);
        // Any other setting leaves the orientation as it is.
        if (Common.screenOrientation.equals(Common.screenOrientation_PORTRAIT))
  		  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	  else if (Common.screenOrientation.equals(Common.screenOrientation_LANDSCAPE))
  		  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        initialActivity();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		
		 // Any key, back included, kills the process at once, so no other screen follows this one.
		 android.os.Process.killProcess(android.os.Process.myPid());
		 
		 this.finish();
		 return super.onKeyDown(keyCode, msg);
     }
	
	public boolean onTouchEvent(MotionEvent event){ 
		
		// The first touch event of any kind ends the app; no tap or position check is made.
		android.os.Process.killProcess(android.os.Process.myPid());
		 
		this.finish();
		return super.onTouchEvent(event);  
	}
	
	private void initialActivity()
	{
		 // The size is read before drawing because drawBackground is sized from these fields.
		 Display display = getWindowManager().getDefaultDisplay(); 
			
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		
		initializeActivitiesLayout();
		
		Bitmap bmp = CommonVariable.common.createImage("38", this);
		
		ImageView imgFinish = (ImageView) findViewById(R.id.finish_imgFinish);
		imgFinish.setImageBitmap(bmp);
	}
	
	/*****************************************
     * reset cached textures and draw the background
     *****************************************/
	private void initializeActivitiesLayout() {
		Common.imgBgTexture=null;
		Common.imgTopBgTexture=null;
		Common.imgBottomBgTexture=null;
		Common.imgBorderLeft=null;
		Common.imgBorderRight=null;
		
	    Common.drawBackground((RelativeLayout) findViewById(R.id.finish_rtlBackGround), screenWidth, screenHeight);
	    
	}
	
}
