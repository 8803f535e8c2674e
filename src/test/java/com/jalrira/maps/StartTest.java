/*
 * Starts the app the way the launcher would and follows its splash screen. launch() asks the
 * package manager for the package's launch intent, checks that it targets Splash_General, and runs
 * that activity through its lifecycle. The tests then move the paused main looper forward in
 * virtual time: after 100 ms the splash shows a 64x96 bitmap, and within five seconds it finishes
 * and starts MainActivity. A touch skips the wait. The last test reads the public fields that
 * describe the splash.
 */
package com.jalrira.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalrira.mobileEbook.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher intent starts the splash, which shows canvas "87" and hands on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ActivityController<Splash_General> launch() {
		// getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity; a null result
		// would make the next line throw NullPointerException.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalrira.mobileEbook");
		assertEquals(Splash_General.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Splash_General.class, launcher).setup();
	}

	@Test
	public void splashShowsCanvas87ThenOpensMainActivity() {
		ActivityController<Splash_General> controller = launch();
		Splash_General splash = controller.get();
		// idleFor moves the virtual clock forward 100 ms and runs everything due by then, with no
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Bitmap canvas = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.splash_General_splashScreenImage)).getDrawable()).getBitmap();
		assertEquals(64, canvas.getWidth());
		assertEquals(96, canvas.getHeight());
		System.out.println("Splash_General shows canvas 87 (" + canvas.getWidth() + "x" + canvas.getHeight() + ")");

		// Five more virtual seconds pass, enough for the splash timer to hand over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		controller.pause();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Splash_General hands on to " + main.getClass().getName());
	}

	@Test
	public void touchOpensMainActivityAtOnce() {
		ActivityController<Splash_General> controller = launch();
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10, 10) is enough; no UP event follows.
		controller.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		controller.pause();
		assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashInfoNamesOneCanvas87WithTransition6() {
		Splash_General splash = launch().get();
		assertEquals(1, splash.splashCanvasCount);
		assertArrayEquals(new String[] { "87" }, splash.canvasesImageName);
		assertArrayEquals(new int[] { 6 }, splash.canvasesTransitionNumber);
		// An empty string means the splash has no audio.
		assertEquals("", splash.splashAudio);
	}
}
