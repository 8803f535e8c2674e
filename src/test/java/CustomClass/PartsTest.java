/*
 * Robolectric tests of the helper classes. They cover both UTF8 codecs against the JDK encoder,
 * Persian shaping, the left-scrollbar list's invalidate patch, gradient shaders and selectors, and
 * CustomTextView's centring. Private state is read by reflection through field. The list test sets
 * the private patchInvalidate flag and reads the log to see which invalidations were rewritten.
 */
package CustomClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The library parts and the rules of the shared UI classes. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so inherited fields can't be read
		// this way.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void bothUtf8CodecsRoundTripOneCharPerSequence() {
		// Mixes chars of one, two and three UTF-8 bytes, each checked against the JDK's encoder.
		String text = "Az\u00e9\u067e\u06cc\u20ac";
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(bytes, UTF8.UTF8Encode(text));
		assertArrayEquals(bytes, com.jalrira.maps.UTF8.UTF8Encode(text));
		assertEquals(text, UTF8.UTF8Decode(bytes, 0, bytes.length));
		assertEquals(text, com.jalrira.maps.UTF8.UTF8Decode(bytes, 0, bytes.length));
		// an offset range, and a stray continuation byte that becomes '?'
		byte[] framed = { 'x', (byte) 0xc3, (byte) 0xa9, (byte) 0x80, 'y' };
		// Offset 1 with length 3 covers c3 a9, one two-byte sequence, and the stray 80; the x and
		// y outside the range are ignored.
		assertEquals("\u00e9?", UTF8.UTF8Decode(framed, 1, 3));
		assertEquals("\u00e9?", com.jalrira.maps.UTF8.UTF8Decode(framed, 1, 3));
		// a four-byte sequence gives its code point; a sequence cut off at the end gives '?'
		byte[] emoji = "a\ud83d\ude00".getBytes(StandardCharsets.UTF_8);
		assertEquals("a\ud83d\ude00", UTF8.UTF8Decode(emoji, 0, emoji.length));
		assertEquals("a\ud83d\ude00", com.jalrira.maps.UTF8.UTF8Decode(emoji, 0, emoji.length));
		// Three of the five bytes: the a, then the first two bytes of a four-byte sequence, which
		// the maps version turns into two '?'.
		assertEquals("a??", com.jalrira.maps.UTF8.UTF8Decode(java.util.Arrays.copyOf(emoji, 3), 0, 3));
		assertEquals(0, UTF8.UTF8Encode(null).length);
		assertEquals(0, com.jalrira.maps.UTF8.UTF8Encode(null).length);
	}

	@Test
	public void getTextKeyboardShapesPersianAsTheCodeWritesIt() {
		// Expected outputs are presentation forms in the same logical order as the input.
		assertEquals("\ufe91\ufbff\ufeb8\ufe98\ufeae", Common.GetText_Keyboard("\u0628\u06cc\u0634\u062a\u0631"));
		// The last letter stands alone after a space, so it takes the Persian isolated form listed
		// in persianForms.
		assertEquals("\ufb58\ufbff\ufe8e\ufee1 \ufb92", Common.GetText_Keyboard("\u067e\u06cc\u0627\u0645 \u06af"));
		// a lam-alef ligature shortens the text; the Persian letters after it are still shaped
		assertEquals("\ufb90\ufefc\ufb8e", Common.GetText_Keyboard("\u06a9\u0644\u0627\u06a9"));
		// Text with no Arabic letters passes through unchanged.
		assertEquals("A1", Common.GetText_Keyboard("A1"));
	}

	@Test
	public void listViewKeepsItsBarLeftAndMovesAThinRightStripToTheLeft() throws Exception {
		ListViewWithLeftScrollBar list = new ListViewWithLeftScrollBar(context);
		assertEquals(View.SCROLLBAR_POSITION_LEFT, list.getVerticalScrollbarPosition());
		// Lays the list out at 480 by 800 so the invalidate rects are judged against that size.
		list.layout(0, 0, 480, 800);
		Field patch = ListViewWithLeftScrollBar.class.getDeclaredField("patchInvalidate");
		patch.setAccessible(true);
		// Turns the patch on directly through its private field.
		patch.set(list, true);
		ShadowLog.clear();
		// Only the first rect, a full-height strip 10 wide at the right edge, is logged as patched
		// and moved to x 0 to 10. The 40-wide strip and the one starting at y 10 are left alone.
		list.invalidate(new Rect(470, 0, 480, 800));
		list.invalidate(440, 0, 480, 800);
		list.invalidate(470, 10, 480, 800);
		String patched = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ListViewWithLeftScrollBar"))
			if (item.msg.startsWith("invalidate patched"))
				patched += item.msg + "|";
		assertEquals("invalidate patched  w:480 h:800  rect:0, 0, 10, 800|", patched);
	}

	@Test
	public void gradientsPadShortColourListsAndSelectorsFollowTheState() throws Exception {
		// A single colour is padded with transparent, and null becomes white to transparent; three
		// colours keep the very same array, not a copy.
		assertArrayEquals(new int[] { Color.RED, Color.TRANSPARENT }, (int[]) field(new UIGradientShader(new int[] { Color.RED }), "colors"));
		assertArrayEquals(new int[] { Color.WHITE, Color.TRANSPARENT }, (int[]) field(new UIGradientShader(null), "colors"));
		int[] three = { Color.RED, Color.GREEN, Color.BLUE };
		assertSame(three, field(new UIGradientShader(three), "colors"));

		// The pressed colours are null. The pressed state then shows the same drawable as the
		// focused one, while the normal state differs.
		UIGradientSelector selector = new UIGradientSelector(three, new int[] { Color.BLACK }, null);
		Drawable normal = selector.getCurrent();
		selector.setState(new int[] { android.R.attr.state_focused });
		Drawable focused = selector.getCurrent();
		selector.setState(new int[] { android.R.attr.state_pressed });
		assertSame(focused, selector.getCurrent());
		assertTrue(normal != focused);

		Button button = new Button(context);
		// setColor(View) sets both the selector background and the white text.
		Common.setColor(button);
		assertTrue(button.getBackground() instanceof UIGradientSelector);
		assertEquals(Color.WHITE, button.getCurrentTextColor());
	}

	@Test
	public void customTextViewCentresItsTextWhenAsked() {
		CustomTextView view = new CustomTextView(context, null);
		view.setText("a");
		// Without the flag, setText keeps TextView's default gravity.
		assertEquals(Gravity.TOP | Gravity.START, view.getGravity());
		view.isGravityCenter = true;
		view.setText("b");
		assertEquals(Gravity.CENTER, view.getGravity());
	}
}
