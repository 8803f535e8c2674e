/*
 * Fills a rectangle with a horizontal gradient built from the given colors by a UIGradientShader,
 * with a corner radius of 1 and dithering enabled.
 */
package CustomClass;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;

public class UIGradientDrawable extends PaintDrawable {

	public UIGradientDrawable(int[] colors) {
		
		UIGradientShader gradientShader = new UIGradientShader(colors);
		this.setShape(new RectShape());
		this.setCornerRadius(1f);
		this.setShaderFactory(gradientShader);
		this.setDither(true);		
	}

}
