/*
 * A text view that can switch itself to centred gravity, which takes effect at its next setText.
 */
package CustomClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view whose text is centred once isGravityCenter is set.
 */
public class CustomTextView extends TextView {

	/**
	 * Setting this alone changes nothing until setText runs again; clearing it later does not
	 * restore the old gravity.
	 */
	public boolean isGravityCenter = false;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (isGravityCenter)
			setGravity(Gravity.CENTER);
		super.setText(text, type);
	}
}
