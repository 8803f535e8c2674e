/*
 * A Button subclass with only the inflation constructor, so layouts can name it; it adds no
 * behaviour of its own.
 */
package CustomClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button the layouts use; Common colours it and sets its font.
 */
public class CustomButton extends Button {

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
