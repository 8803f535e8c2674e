/*
 * Lets the user choose a reading font size on a slider and previews it on sample text, saving it
 * to the shared Common.fontSize only when OK is pressed. onCreate loads the layout, locks
 * orientation from Common and calls initialActivity. That method reads the screen size, binds the
 * views, draws the framed chrome and sets the slider from the current size. Slider drags update
 * tempfontSize and the preview. OK copies tempfontSize into Common.fontSize and returns RESULT_OK,
 * while the back key or a tap on the right third of the footer just finishes.
 */
package com.jalrira.mobileEbook;

import CustomClass.Common;
import CustomClass.CustomButton;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ChangeFontSize extends Activity {
	TextView lblExampleText;
	SeekBar seekBar;
	CustomButton btnOk;
	TextView footer_lblBottomLeftString;
	TextView footer_lblBottomRightString;
	GestureDetector gestureDetector;
	/**
	 * Size chosen but not yet saved; initialActivity seeds it from Common.fontSize (truncated to
	 * int), so pressing OK without dragging keeps the current size.
	 */
	int tempfontSize = 0;
	/**
	 * Pixel size read in initialActivity, used both to size the drawn chrome and to hit-test
	 * footer taps.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changefontsize);
		// If Common.screenOrientation matches neither constant, no orientation is requested.
		if (Common.screenOrientation.equals(Common.screenOrientation_PORTRAIT)) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (Common.screenOrientation.equals(Common.screenOrientation_LANDSCAPE)) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initialActivity();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, which exists only after initialActivity has run
		// in onCreate.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		btnBackAction();
	}

	/**
	 * Screen size is read first because initializeActivitiesLayout uses it, and views are bound
	 * before setColor and setFont touch them.
	 */
	private void initialActivity() {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		lblExampleText = (TextView) findViewById(R.id.changefontsize_lblExampleText);
		seekBar = (SeekBar) findViewById(R.id.changefontsize_seekBar);
		btnOk = (CustomButton) findViewById(R.id.changefontsize_btnOk);
		setColor();
		initializeActivitiesLayout();
		setFont();
		footer_lblBottomRightString = (TextView) findViewById(R.id.footer_lblBottomRightString);		
		btnOk.setOnClickListener(buttonOKOnClickListener);
		tempfontSize = (int) Common.fontSize;
		seekBar.setMax(50);// progress 0..50 maps to font sizes 10..60
		// Example: a font size of 18 gives progress 8.
		seekBar.setProgress((int) (Common.fontSize - 10));
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		gestureDetector = new GestureDetector(this, new LearnGestureListener());		
	}

	private void initializeActivitiesLayout() {
		Common.drawBorders(
				(RelativeLayout) findViewById(R.id.header_rtlBorderTop1),
				(RelativeLayout) findViewById(R.id.header_rtlBorderTop2),
				(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom1),
				(RelativeLayout) findViewById(R.id.footer_rtlBorderBottom2),
				(RelativeLayout) findViewById(R.id.leftVerticalBorder_rtlBackGround),
				(RelativeLayout) findViewById(R.id.rightVerticalBorder_rtlBackGround));
		Common.drawTopEdge((ImageView) findViewById(R.id.header_imgTopEdgeLeft),
				(ImageView) findViewById(R.id.header_imgTopEdgeRight));
		Common.drawTopBackground((RelativeLayout) findViewById(R.id.header_rtlTopBgTexture), screenWidth);
		Common.drawBottomEdge((ImageView) findViewById(R.id.footer_imgBottomEdgeLeft),
				(ImageView) findViewById(R.id.footer_imgBottomEdgeRight),screenWidth);
		Common.drawBottomBackground((RelativeLayout) findViewById(R.id.footer_rtlBottomBgTexture), screenWidth);
		Common.drawBottomRightString((TextView) findViewById(R.id.footer_lblBottomRightString),R.string.btnBackText, -4);
		// Content area is the screen minus a border on each side, e.g. width 480 with
		// leftRightBorder 20 gives 440.
		Common.drawBackground((RelativeLayout) findViewById(R.id.changefontsize_rtlBackGround),screenWidth - Common.leftRightBorder * 2,screenHeight - Common.topBottomBorder * 2);
	}

	private void setColor() {
		final Handler handlerLoadImage = new Handler();
		final Runnable runnableLoadImage = new Runnable() {
			public void run() {
				Common.setColor(seekBar, true, false);
			}
		};
		// Slider colouring runs 10 ms later on this thread's handler, while the button is coloured
		// at once.
		handlerLoadImage.postDelayed(runnableLoadImage, 10);
		Common.setColor(btnOk);
	}

	private void setFont() {
		lblExampleText.setTypeface(Common.font);
		lblExampleText.setTextSize(Common.fontSize);
		Common.setFont(btnOk);
	}

	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromTouch) {
			// Only user drags change the size, so the setProgress call in initialActivity
			// (fromTouch false) leaves tempfontSize alone; progress 25 gives size 35.
			if (fromTouch) {

				tempfontSize = 10 + progress;
				lblExampleText.setTextSize(tempfontSize);
				
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			
			
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	};

	View.OnClickListener buttonOKOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The only place the shared size is written.
			Common.fontSize = tempfontSize;
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
		}
	};

	public void btnBackAction() {

		// Finishes without saving and without setting a result, so the caller sees
		// RESULT_CANCELED.
		finish();
	}

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

		public boolean onDown(MotionEvent e) {

			// Returning true from onDown lets the detector go on to report onSingleTapUp.
			return true;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			// a tap on the right third of the footer acts as the back button
			if (e.getY() > (screenHeight - Common.topBottomBorder)
					&& e.getY() <= screenHeight) {
				if (e.getX() > ((screenWidth *2) / 3)) {
					btnBackAction();
				}
			}
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// Scrolls and flings are consumed without action.
			return true;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}

	}
}
