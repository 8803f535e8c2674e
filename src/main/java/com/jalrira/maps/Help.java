/*
 * Shows the bundled Help.htm page in a WebView over a white background.
 */
package com.jalrira.maps;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalrira.mobileEbook.R;

public class Help extends Activity {
  AssetManager assetManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help);

    initialActivity();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Unlike the about screen, a touch does not close this activity; events go straight to the
    // default handling.
    return super.onTouchEvent(event);
  }

  private void initialActivity() {
    assetManager = getAssets();
    initializeActivitiesLayout();

    WebView webView = (WebView) findViewById(R.id.help_webView);
    webView.loadUrl("file:///android_asset/Help.htm");
  }

  private void initializeActivitiesLayout() {
    RelativeLayout rtlMain = (RelativeLayout) findViewById(R.id.help_rtlBackGround);
    rtlMain.setBackgroundColor(Color.WHITE);
  }
}
