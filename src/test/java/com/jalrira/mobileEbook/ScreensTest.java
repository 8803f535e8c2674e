/*
 * Tests the small screens under Robolectric. ChangeFontSize's slider maps progress to size as size
 * minus 10, so a Common.fontSize of 18 shows progress 8. Only OK writes the static
 * Common.fontSize; back leaves it unchanged. Help loads its asset page into a WebView, About and
 * Finish show an image and close on any key, Finish also kills its own process, and FlashViewer
 * loads the named asset and reacts to taps near the bottom corners.
 */
package com.jalrira.mobileEbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomClass.Common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalrira.maps.About;
import com.jalrira.maps.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Font size, help, about, exit and the flash viewer, each with its resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static Bitmap image(Activity activity, int id) {
		// Expects the ImageView to hold a BitmapDrawable; any other drawable throws
		// ClassCastException here.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/**
	 * Sends a DOWN and, 10 ms later, an UP at the same point, straight to the activity's
	 * onTouchEvent.
	 */
	private static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void drag(ChangeFontSize screen, int fontSize) {
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.changefontsize_seekBar);
		// Calls the listener directly with fromUser true; the SeekBar's own progress is not
		// changed, only the screen's reaction is tested. For example, size 24 is reported as
		// progress 14.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, fontSize - 10, true);
	}

	@Test
	public void fontSizeOkStoresTheSliderSizeAndBackKeepsIt() {
		// Set before the screen is built, since the screen reads it when created to place the
		// slider.
		Common.fontSize = 18;
		ChangeFontSize screen = Robolectric.buildActivity(ChangeFontSize.class).setup().get();
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.changefontsize_seekBar);
		assertEquals(50, seekBar.getMax());
		assertEquals(8, seekBar.getProgress());
		drag(screen, 24);
		screen.findViewById(R.id.changefontsize_btnOk).performClick();
		assertEquals(24, Common.fontSize, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// A second screen that starts from the stored 24 and is left with back, which must keep
		// 24.
		screen = Robolectric.buildActivity(ChangeFontSize.class).setup().get();
		drag(screen, 40);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(24, Common.fontSize, 0);
	}

	@Test
	public void helpShowsItsPageAndAboutItsImageUntilAKey() throws Exception {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("file:///android_asset/Help.htm", shadowOf((WebView) help.findViewById(R.id.help_webView)).getLastLoadedUrl());
		// The WebView shadow only records the URL, so opening the asset proves Help.htm exists; a
		// missing file throws IOException.
		help.getAssets().open("Help.htm").close();

		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(60, image(about, R.id.about_imgAbout).getWidth());
		assertFalse(about.isFinishing());
		about.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(about.isFinishing());
	}

	@Test
	public void finishShowsItsImageAndAKeyEndsTheProcess() {
		Finish finish = Robolectric.buildActivity(Finish.class).setup().get();
		assertEquals(50, image(finish, R.id.finish_imgFinish).getWidth());
		finish.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// ShadowProcess records a kill of the test's own pid instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(finish.isFinishing());
	}

	@Test
	public void flashViewerLoadsTheAssetAndBottomLeftShowsItAsAnImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashViewer.class).putExtra("flashFileName", "e145");
		FlashViewer viewer = Robolectric.buildActivity(FlashViewer.class, intent).setup().get();
		WebView webView = (WebView) viewer.findViewById(R.id.flashviewer_webview);
		assertEquals("file:///android_asset/e145", shadowOf(webView).getLastLoadedUrl());

		// A tap 5 px from the bottom-left corner replaces the page with one built by
		// loadDataWithBaseURL that wraps the asset in an img tag; a tap near the bottom-right
		// corner closes the viewer.
		tap(viewer, 5, viewer.screenHeight - 5);
		String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<img src=\"e145\">"));
		assertTrue(page.contains("margin-left: auto;"));
		assertFalse(viewer.isFinishing());
		tap(viewer, viewer.screenWidth - 5, viewer.screenHeight - 5);
		assertTrue(viewer.isFinishing());

		// without a file name nothing is loaded, and a touch is not acted on
		FlashViewer empty = Robolectric.buildActivity(FlashViewer.class).setup().get();
		// A top-left tap on the viewer started without a file name.
		tap(empty, 5, 5);
		assertFalse(empty.isFinishing());
	}
}
