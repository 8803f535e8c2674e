/*
 * Shows a bundled asset, named by the "flashFileName" extra, in a WebView with scripts, plugins
 * and zoom enabled, framed by the app's shared borders and background. A GestureDetector takes the
 * touches that reach the activity and treats a tap in the bottom bar as a button. A tap in the
 * right third closes the screen, and one in the left third reloads the same asset as a centered
 * image. Back also closes it. All setup happens in initialActivity, which runs only when extras
 * are present.
 */
package com.jalrira.mobileEbook;

import CustomClass.Common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlashViewer extends Activity {

	/**
	 * Style block built by GenerateHeadContent and placed in front of the image in
	 * btnBottomLeftAction. It stays empty until initialActivity runs.
	 */
	String headContent = "";
	WebView webView;
	GestureDetector gestureDetector;
	/**
	 * Display size in pixels, read once in initialActivity and used both for drawing the frame and
	 * for the bottom-bar hit test.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Path relative to the asset folder. It serves both as the direct load target and as the img
	 * source.
	 */
	String flashFileName;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.flashviewer);

		if (Common.screenOrientation
				.equals(Common.screenOrientation_PORTRAIT))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (Common.screenOrientation
				.equals(Common.screenOrientation_LANDSCAPE))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The web view and gestureDetector are set up only when extras are present. Without them
		// onTouchEvent leaves touches to the activity.
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			flashFileName = bundle.getString("flashFileName");
			initialActivity();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector == null)
			return super.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	public void onBackPressed() {
		btnBackAction();
	}

	/**********************************************
	 * initial activity
	 **********************************************/
	private void initialActivity() {

		// get Screen Width & Height.
				Display display = getWindowManager().getDefaultDisplay(); 
				
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();

		// initial webview
		webView = (WebView) findViewById(R.id.flashviewer_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setPluginsEnabled(true);
		// Returning true consumes long presses, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient());
		// Built here so the bottom-left action can use it later.
		GenerateHeadContent();
		webView.loadUrl("file:///android_asset/" + flashFileName);

		// init layout
		initializeActivitiesLayout();
		setColor();
		setFont();

		// initial gesture listener
		gestureDetector = new GestureDetector(this, new LearnGestureListener());
	}

	/**********************************************
	 * initial activity layout
	 **********************************************/
	private void initializeActivitiesLayout() {
		
		/*****************************************
	     * set images on borders
	     *****************************************/
		 Common.drawBorders((RelativeLayout) findViewById(R.id.header_rtlBorderTop1),  
         		(RelativeLayout) findViewById(R.id.header_rtlBorderTop2),
         		(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom1),
         		(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom2),
         		(RelativeLayout) findViewById(R.id.leftVerticalBorder_rtlBackGround),
         		(RelativeLayout) findViewById(R.id.rightVerticalBorder_rtlBackGround));

			 Common.drawTopEdge((ImageView) findViewById(R.id.header_imgTopEdgeLeft), (ImageView) findViewById(R.id.header_imgTopEdgeRight));
			 
			 Common.drawTopBackground((RelativeLayout)findViewById(R.id.header_rtlTopBgTexture), screenWidth);
		     
		     Common.drawBottomEdge((ImageView) findViewById(R.id.footer_imgBottomEdgeLeft), (ImageView) findViewById(R.id.footer_imgBottomEdgeRight), screenWidth);
		     
		     Common.drawBottomBackground((RelativeLayout)findViewById(R.id.footer_rtlBottomBgTexture), screenWidth);
		     	
		     Common.drawBottomRightString((TextView) findViewById(R.id.footer_lblBottomRightString), R.string.btnBackText, -4);
		
		     // The page area leaves room for a border on each side, e.g. a 480-pixel-wide display
		     // with a 20-pixel side border gives 440.
		     Common.drawBackground ( (RelativeLayout)findViewById(R.id.flashviewer_rtlBackGround), 
					screenWidth-(Common.leftRightBorder*2), 
					screenHeight-(Common.topBottomBorder * 2));			
	}

	/**********************************************
	 * Set page view color
	 **********************************************/
	private void setColor() {
		// set as transparent, so the drawn background shows through the page
		webView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**********************************************
	 * Set page view font
	 **********************************************/
	private void setFont() {
	}

	/**********************************************
	 * btnBackAction
	 **********************************************/
	public void btnBackAction() {

		 this.finish();
	}

	private void btnBottomLeftAction() {
		// Set before loading so the page is laid out in one column as wide as the view.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The asset base URL lets the bare file name in src resolve to the same asset that loadUrl
		// opened.
		webView.loadDataWithBaseURL("file:///android_asset/",
				"<html>" + headContent + "<img src=\"" + flashFileName
						+ "\"></img>", "text/html", "UTF-8", null);
	}

	private void GenerateHeadContent() {
		headContent = "<head><style type=\"text/css\">"
				+ "img{"
				+ "display: block;"
				+ "margin-left: auto;"
				+ "margin-right: auto;"
				+ "margin-top: auto;"
				+ "margin-bottom: auto;"
				+ "}"
				+ "</style>"
				+ "</head>";
	}

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		/**
		 * Flings and scrolls are consumed and trigger nothing.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// The bar is the last topBottomBorder pixels of the display height, e.g. height 800
			// with border 60 accepts y above 740 up to 800. A width of 480 then sends x over 320
			// to back and x under 160 to the image view, and ignores the middle third.
			if (event.getY() > screenHeight - Common.topBottomBorder 
					&& event.getY() <= screenHeight ) { // coordinate of button
				if (event.getX() > (screenWidth * 2 / 3))
				{
				    btnBackAction();
				}
				else if (event.getX() < (screenWidth / 3))
				{
				    btnBottomLeftAction();
				}
            }
			// Every tap is reported as handled, whether it falls inside the bar or not.
			return true;
		}
	}

}
