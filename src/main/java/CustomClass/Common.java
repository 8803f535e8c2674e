package CustomClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrira.maps.kml.PoiManager;
import com.jalrira.mobileEbook.R;

import java.io.InputStream;

/**
 * Settings, colours and frame drawing shared by every screen. The textures are asset images,
 * cached once scaled to the size they were first drawn at.
 */
public class Common {

	public static final String screenOrientation_PORTRAIT = "portrait";
	public static final String screenOrientation_LANDSCAPE = "landscape";
	/**
	 * Mutable and static, so a value set by one screen holds for every later one until it is
	 * changed; it starts as portrait.
	 */
	public static String screenOrientation = screenOrientation_PORTRAIT;

	public static Typeface font = Typeface.DEFAULT;
	public static float fontSize = 18;
	/**
	 * Filled from the display metrics in MainActivity.onCreate; the border sizes below are used as
	 * raw pixels here and are never multiplied by it.
	 */
	public static float density = 1;
	public static int backGroundColor = Color.rgb(0x1b, 0x3a, 0x57);
	/**
	 * Widths of the side strips and heights of the header and footer, in pixels; MainActivity
	 * subtracts each one twice from the screen size to size the background.
	 */
	public static int leftRightBorder = 10;
	public static int topBottomBorder = 40;

	/**
	 * Null until first drawn; texture leaves a field null when its asset can't be read, so the
	 * next draw call tries again.
	 */
	public static Bitmap imgBgTexture;
	public static Bitmap imgTopBgTexture;
	public static Bitmap imgBottomBgTexture;
	public static Bitmap imgBorderLeft;
	public static Bitmap imgBorderRight;
	public static Bitmap imgEdge;

	/**
	 * Set by MainActivity.onCreate and null before that; each new MainActivity replaces it.
	 */
	public static PoiManager mPoiManager;

	static final int textColor = Color.WHITE;
	static final int borderColor = Color.rgb(0xc8, 0x96, 0x32);
	/**
	 * Gradient colour pairs for UIGradientSelector: the normal, selected and pressed states, plus
	 * the darker normal pair used for "more" list items.
	 */
	static final int[] colorsGradient = { Color.rgb(0x3a, 0x6e, 0xa5), Color.rgb(0x1b, 0x3a, 0x57) };
	static final int[] colorsSelected = { Color.rgb(0xb0, 0x60, 0x00), Color.rgb(0x70, 0x38, 0x00) };
	static final int[] colorsPressed = { Color.rgb(0x20, 0x70, 0x30), Color.rgb(0x10, 0x40, 0x18) };
	static final int[] colorsMenu = { Color.rgb(0x50, 0x50, 0x70), Color.rgb(0x20, 0x20, 0x38) };

	// Persian letters that ArabicShaping joins but leaves unshaped: each is shaped as an Arabic
	// letter of the same joining, then moved to its own forms (isolated, final, initial, medial).
	static final char[][] persianForms = {
			// letter, Arabic stand-in, its isolated form, the Persian isolated form
			{ '\u067e', '\u0628', '\ufe8f', '\ufb56' }, // peh
			{ '\u0686', '\u062c', '\ufe9d', '\ufb7a' }, // tcheh
			{ '\u0698', '\u0632', '\ufeaf', '\ufb8a' }, // jeh
			{ '\u06a9', '\u0643', '\ufed9', '\ufb8e' }, // keheh
			{ '\u06af', '\u0643', '\ufed9', '\ufb92' }, // gaf
			{ '\u06cc', '\u064a', '\ufef1', '\ufbfc' } }; // farsi yeh

	/**
	 * Reads a bitmap from the app's assets by file name; any failure to open or decode gives null,
	 * which the draw methods treat as no texture.
	 */
	public Bitmap createImage(String filename, Context context) {
		try {
			InputStream in = context.getAssets().open(filename);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text in presentation forms, in logical order, as the code's own strings are written.
	 */
	public static String GetText_Keyboard(String text) {
		// Persian letters are first swapped for the Arabic letters with the same joining, so the
		// shaper picks the right contextual form for them.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
			for (char[] p : persianForms)
				if (chars[i] == p[0])
					chars[i] = p[1];
		String shaped;
		try {
			// With default options LETTERS_SHAPE keeps logical order and shrinks the text where
			// two letters merge into a lam-alef ligature; a shaping failure returns the input
			// unshaped.
			shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(new String(chars));
		} catch (ArabicShapingException e) {
			return text;
		}
		StringBuilder out = new StringBuilder(shaped);
		// i walks the original text and j the shaped one; they stay equal until a ligature, after
		// which i runs one ahead per ligature, as when four letters give three chars.
		for (int i = 0, j = 0; j < out.length(); i++, j++) {
			char c = out.charAt(j);
			if (c >= '\ufef5' && c <= '\ufefc') // a lam-alef ligature stands for two letters
				i++;
			else
				for (char[] p : persianForms)
					if (text.charAt(i) == p[0])
						out.setCharAt(j, (char) (p[3] + c - p[2]));
		}
		return out.toString();
	}

	// *****************************************************************************

	private static Bitmap texture(View v, String name, int width, int height) {
		// Loads through the shared instance because createImage is not static.
		Bitmap bmp = CommonVariable.common.createImage(name, v.getContext());
		// createScaledBitmap rejects sizes below 1, so a size of 0 or less, such as a screen
		// narrower than both borders, becomes 1.
		return bmp == null ? null : Bitmap.createScaledBitmap(bmp, Math.max(width, 1), Math.max(height, 1), true);
	}

	private static void setTexture(View v, Bitmap bmp) {
		v.setBackgroundDrawable(new BitmapDrawable(v.getResources(), bmp));
	}

	public static void drawBorders(RelativeLayout top1, RelativeLayout top2, RelativeLayout bottom1,
			RelativeLayout bottom2, RelativeLayout left, RelativeLayout right) {
		// The four horizontal strips get the plain border colour; only the two side strips get
		// textures.
		for (View strip : new View[] { top1, top2, bottom1, bottom2 })
			strip.setBackgroundColor(borderColor);
		// The views must already have layout params, as views inside an inflated layout do; the
		// width is set in pixels.
		left.getLayoutParams().width = leftRightBorder;
		right.getLayoutParams().width = leftRightBorder;
		// Both side textures are scaled to leftRightBorder by topBottomBorder, 10 by 40 pixels
		// with the defaults, whatever the strip's real height.
		if (imgBorderLeft == null)
			imgBorderLeft = texture(left, "border_left", leftRightBorder, topBottomBorder);
		if (imgBorderRight == null)
			imgBorderRight = texture(right, "border_right", leftRightBorder, topBottomBorder);
		setTexture(left, imgBorderLeft);
		setTexture(right, imgBorderRight);
	}

	public static void drawTopEdge(ImageView left, ImageView right) {
		drawEdges(left, right);
	}

	public static void drawBottomEdge(ImageView left, ImageView right, int screenWidth) {
		drawEdges(left, right);
	}

	private static void drawEdges(ImageView left, ImageView right) {
		// One cached edge bitmap serves all four corner images, top and bottom alike.
		if (imgEdge == null)
			imgEdge = texture(left, "edge", leftRightBorder, topBottomBorder);
		left.setImageBitmap(imgEdge);
		right.setImageBitmap(imgEdge);
	}

	public static void drawTopBackground(RelativeLayout layout, int screenWidth) {
		// The header height is forced to topBottomBorder, and its texture is scaled to the full
		// screen width by that same height.
		layout.getLayoutParams().height = topBottomBorder;
		if (imgTopBgTexture == null)
			imgTopBgTexture = texture(layout, "top_bg_texture", screenWidth, topBottomBorder);
		setTexture(layout, imgTopBgTexture);
	}

	public static void drawBottomBackground(RelativeLayout layout, int screenWidth) {
		layout.getLayoutParams().height = topBottomBorder;
		if (imgBottomBgTexture == null)
			imgBottomBgTexture = texture(layout, "bottom_bg_texture", screenWidth, topBottomBorder);
		setTexture(layout, imgBottomBgTexture);
	}

	public static void drawBackground(RelativeLayout layout, int width, int height) {
		// Scaled to the size of the first call only; MainActivity passes the screen size less both
		// borders.
		if (imgBgTexture == null)
			imgBgTexture = texture(layout, "bg_texture", width, height);
		setTexture(layout, imgBgTexture);
	}

	/**
	 * The footer's caption on the right, sizeOffset points from the font size.
	 */
	public static void drawBottomRightString(TextView label, int stringId, int sizeOffset) {
		label.setText(stringId);
		label.setTypeface(font);
		// setTextSize takes scaled pixels, so a sizeOffset of -2 at the default 18 gives 16sp.
		label.setTextSize(fontSize + sizeOffset);
		label.setTextColor(textColor);
	}

	// *****************************************************************************

	public static void setColor(View v) {
		setColor(v, true, true);
	}

	/**
	 * Each call builds a new selector, so views never share drawable state; text colour applies
	 * only to TextView and its subclasses such as Button, and other views get only the background.
	 */
	public static void setColor(View v, boolean background, boolean text) {
		if (background)
			v.setBackgroundDrawable(new UIGradientSelector(colorsGradient, colorsSelected, colorsPressed));
		if (text && v instanceof TextView)
			((TextView) v).setTextColor(textColor);
	}

	/** An item of the option menu's grid. */
	public static void setColorForOptionMenu(View itemLayout) {
		setColorForMenu(itemLayout, colorsGradient);
	}

	/** An item of the "more" list. */
	public static void setColorForMenu(View itemLayout) {
		setColorForMenu(itemLayout, colorsMenu);
	}

	private static void setColorForMenu(View itemLayout, int[] colors) {
		// The item layout must contain custom_menu_item_caption as a TextView, or the lookup or
		// cast fails.
		itemLayout.setBackgroundDrawable(new UIGradientSelector(colors, colorsSelected, colorsPressed));
		((TextView) itemLayout.findViewById(R.id.custom_menu_item_caption)).setTextColor(textColor);
	}

	public static void setFont(TextView v) {
		v.setTypeface(font);
		// Reads font and fontSize at call time, so views set earlier keep the old values when
		// these fields change.
		v.setTextSize(fontSize);
	}
}
