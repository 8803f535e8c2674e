/*
 * Plays a splash sequence of asset images, with optional asset audio, before handing over to
 * MainActivity. InitialSplashInfo parses a delimited descriptor into a list of image names. With
 * no canvases, MainActivity starts at once; otherwise a Handler runnable shows each image in turn.
 * Every exit goes through ActivityFinishAction, which stops the timer and releases the player.
 * onPause starts MainActivity only when canStartMainActivity was set, so the back key leaves
 * without it.
 */
package com.jalrira.maps;

import CustomClass.Common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrira.mobileEbook.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Splash_General extends Activity {
	int[] canvasesTransitionNumber;
	String[] canvasesImageName;

	boolean isFirstRandom = true;
	ImageView splashImage;
	boolean canStartMainActivity = false;
	AssetManager assetManager;
	final Handler handler = new Handler();

	public int splashCanvasCount = 0;
	int currentSplashCanvas = 0;

	String splashAudio = "";
	MediaPlayer mediaPlayer;
	
	// *****************************************************************************
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_general);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		initialActivity();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch skips the rest of the sequence and, through onPause, moves on to MainActivity.
		canStartMainActivity = true;
		ActivityFinishAction();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		if(canStartMainActivity){
			Intent intent = new Intent(Splash_General.this, MainActivity.class);
			startActivity(intent);
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Releases the player if no finish path has done so. ActivityFinishAction nulls the field,
		// so the player is never released twice.
		if( mediaPlayer!=null ){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag means onPause starts nothing, so back closes the splash without
		// opening MainActivity.
		canStartMainActivity = false;
		finish();
	}
	// *****************************************************************************

	private void initialActivity() {
		assetManager = getAssets();
		mediaPlayer = new MediaPlayer();
		
		splashImage = (ImageView) findViewById(R.id.splash_General_splashScreenImage);
		InitialSplashInfo();
		
		if(splashCanvasCount==0){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// The flag stays false here, so onPause does not start MainActivity a second time.
			ActivityFinishAction();
		}
		else{
			// Audio plays only when the descriptor named a file before the canvas list. A failure
			// to open or play it is ignored, and the images still run.
			if( !splashAudio.equals("") ){
				try {
					AssetFileDescriptor afd;
					afd = getAssets().openFd(splashAudio);
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
				}
			}

			setColors();
					
			final Runnable runnable = new Runnable() {
				public void run() {
					// The first run comes 50 ms after setup, and each image stays 5000 ms. So n
					// images take about 50 ms plus n times 5 s before the final run sets the flag
					// and finishes.
					if(currentSplashCanvas<splashCanvasCount){
						Bitmap img = createImage(canvasesImageName[currentSplashCanvas]);
						splashImage.setImageBitmap(img);
						isFirstRandom = true;
						currentSplashCanvas += 1;
						handler.postDelayed(this, 5000);
					} else{
						canStartMainActivity = true;
						ActivityFinishAction();
					}
				}
			};
			handler.postDelayed(runnable, 50);
		}
	}

	private void setColors(){
		RelativeLayout rtlBackGround = (RelativeLayout) findViewById(R.id.splash_General_rtlBackGround);
		rtlBackGround.setBackgroundColor(Common.backGroundColor);
	}
	// *****************************************************************************

	private void InitialSplashInfo(){
		String splashInfoDelimiter = "‵";
		// Tracing this content: no doubled delimiter is found, so the else branch reads a count of
		// 1 from the text before the first delimiter. The loop then stores one image name, 87,
		// with transition number 6. The search past the last delimiter returns -1, which ends the
		// loop.
		String splashInfoFileContent="1‵87‵6‵";
		int index;
		
		if(splashInfoFileContent!=null){
			// a doubled delimiter separates the audio file name from the canvas list
			index = splashInfoFileContent.indexOf(splashInfoDelimiter+splashInfoDelimiter);
			if(index>0){
				splashAudio = splashInfoFileContent.substring(0, index);
				index = splashInfoFileContent.indexOf(splashInfoDelimiter,index+1);
				// With audio, the count sits between the second character of the doubled delimiter
				// and the next delimiter. index is left on the delimiter that ends the count,
				// which is where the pair loop expects to start.
				splashCanvasCount = Integer.parseInt( splashInfoFileContent.substring(index+1, splashInfoFileContent.indexOf(splashInfoDelimiter,index+1)));
				index = splashInfoFileContent.indexOf(splashInfoDelimiter,index+1);
			}
			else{
				index = splashInfoFileContent.indexOf(splashInfoDelimiter);
				splashCanvasCount = Integer.parseInt( splashInfoFileContent.substring(0, index) );
			}
			
			
			canvasesImageName = new String[splashCanvasCount];
			canvasesTransitionNumber = new int[splashCanvasCount];

			int i=0;
			// Each pass reads a name and a transition number from the two fields after index, and
			// leaves index on the delimiter that closes the number. The loop ends when no
			// delimiter follows.
			while(splashInfoFileContent.indexOf(splashInfoDelimiter,index+1)>0){
				canvasesImageName[i] = splashInfoFileContent.substring(index+1, splashInfoFileContent.indexOf(splashInfoDelimiter,index+1) );
				index = splashInfoFileContent.indexOf(splashInfoDelimiter,index+1);

				canvasesTransitionNumber[i] = Integer.parseInt( splashInfoFileContent.substring(index+1, splashInfoFileContent.indexOf(splashInfoDelimiter,index+1)) );
				index = splashInfoFileContent.indexOf(splashInfoDelimiter,index+1);
				i++;
			}

		}		
	}
	// *****************************************************************************

	private void ActivityFinishAction(){
		// Runnables posted with postDelayed carry message code 0, so this cancels the pending
		// canvas tick.
		handler.removeMessages(0);
		if( mediaPlayer!=null ){
			if( mediaPlayer.isPlaying() )
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		finish();
	}

	// *****************************************************************************

	private Bitmap createImage(String filename) {
		byte[] byteImage = null;
		Bitmap bmp = null;

		
		byteImage = loadImage(filename);
		String textToSave="";
		if(byteImage!=null)
			for(int i=0; i<byteImage.length; i++){
				textToSave += String.valueOf( byteImage[i] ) + ", ";
			}

		File textFile = new File(Environment.getExternalStorageDirectory() + "//aaaa.txt");
		try {
			textFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(Environment.getExternalStorageDirectory() + "//aaaa.txt");
			Writer out = new BufferedWriter(new OutputStreamWriter(fOut, "utf8"));
			out.write(textToSave);
			out.flush();
			out.close();
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(byteImage!=null)
			try {
				// decodeByteArray returns null for bytes it cannot decode, which leaves the image
				// view empty for that canvas.
				bmp = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
			} catch (Exception e) {
			}

		return bmp;
	}
	/**
	 * Reads the whole asset in 1 KB chunks. Any failure returns null, which createImage passes on
	 * as a null bitmap.
	 */
	private byte[] loadImage(String imgPath) {
		ByteArrayOutputStream baos=null;
		InputStream in=null;
		byte[] imgBytes = null;
		try {
			baos = new ByteArrayOutputStream();
			in = assetManager.open(imgPath);
			byte[] buffer = new byte[1024];
			int n = 0;
			while ((n = in.read(buffer)) != -1 ) {
				baos.write(buffer, 0, n);
			}
			
			imgBytes = baos.toByteArray();
		} catch (Exception ex) {
		}
		finally{
			if (baos!=null)try{baos.close();}catch(Exception e){}
			if (in!=null)try{in.close();}catch(Exception e){}
		}
				
		return imgBytes;
	}

	private String readUnicodeFile(String filename) {
		String sData = "";
		DataInputStream din;
		try {
			din = new DataInputStream(assetManager.open(filename));
			byte[] data = new byte[din.available()];
			din.read(data);
			sData = UTF8.UTF8Decode(data, 0, data.length);
		} catch (Exception e) {
		}
		return sData;
	}

}
