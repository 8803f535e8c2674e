/*
 * Shows a screen with a white background and an image decoded from an asset, and closes itself on
 * the first key press or touch.
 */
package com.jalrira.maps;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrira.mobileEbook.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class About extends Activity {

  /**
   * Set in initialActivity before any asset is read; both loaders depend on it.
   */
  AssetManager assetManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about);

    initialActivity();
    
  }  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Any key, not only Back, ends the activity before the default handling runs.
    finish();
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    finish();
    return super.onTouchEvent(event);
  }
  
  private void initialActivity() {
    assetManager = getAssets();
    initializeActivitiesLayout();
    
    // The name is passed as an asset path, so the file must sit at the root of the assets folder.
    Bitmap bmp = createImage("e145");
    ImageView imgAbout = (ImageView)findViewById(R.id.about_imgAbout);
    
    imgAbout.setImageBitmap(bmp);
  }
  
  private void initializeActivitiesLayout() {
    RelativeLayout rtlMain = (RelativeLayout) findViewById(R.id.about_rtlBackGround);
    rtlMain.setBackgroundColor(Color.WHITE);
  }
  
  private Bitmap createImage(String filename) {
    Bitmap bmp  = null;
    byte[] byteImage = loadImage(filename);

    // The bytes from loadImage only decide whether decoding is tried; the bitmap is decoded from a
    // second stream of the same asset, and null is returned if either read fails.
    if (byteImage != null) {
      try {
        final InputStream ins = assetManager.open(filename);
        bmp = BitmapFactory.decodeStream(ins);
        ins.close();
      } catch (Exception e) {
      }
    }
    return bmp;
  }
  
  private byte[] loadImage(String imgPath) {
    byte[] imgBytes = null;
    ByteArrayOutputStream baos = null;
    InputStream in = null;
    try {
        baos = new ByteArrayOutputStream();
        in = assetManager.open(imgPath);
        byte[] buffer = new byte[1024];
        // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1;) {
          baos.write(buffer, 0, n);
        }
        imgBytes = baos.toByteArray();
    } catch (Exception e) {
    }
    finally {
      if (baos != null)
        try {
          baos.close();
        } catch (Exception e) {
        }
      // Each stream is closed in its own try so a failure closing one still lets the other close;
      // any read failure leaves the result null.
      if (in != null)
        try {
          in.close();
        } catch (Exception e) {
        }
    }
    return imgBytes;
  }
}
