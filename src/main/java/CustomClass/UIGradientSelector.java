/*
 * Builds a state-list background from up to three gradient drawables: one for focus, one for
 * pressing and a plain one for neither state.
 */
package CustomClass;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The selected colours show while the view is focused.
 */
public class UIGradientSelector extends StateListDrawable{
  
  public UIGradientSelector(int[] colors_gradient, int[] colors_selected,int[] colors_pressed) {
    
    int state_focused = android.R.attr.state_focused;
    int state_pressed = android.R.attr.state_pressed;
    
    Drawable gradient = new UIGradientDrawable(colors_gradient);
    Drawable selected = new UIGradientDrawable(colors_selected);
    Drawable pressed;

    // With no pressed colors, pressing shows the same drawable as focus.
    if(colors_pressed == null) {
      pressed = selected;
    }
    else {
      pressed = new UIGradientDrawable(colors_pressed);
    }
    
    // Entries are matched in the order added, so a view that is both focused and pressed shows the
    // focused gradient.
    this.addState(new int[] {state_focused}, selected);
    this.addState(new int[] {state_pressed}, pressed);
    this.addState(new int[] {-state_pressed,-state_focused}, gradient);
  }

}
