/*
 * Moves a ListView's vertical scroll bar to the left edge. Each constructor first asks the
 * platform to place the scroll bar on the left. If that call throws, it falls back to reflection
 * that swaps the internal scroll thumb drawable for one that always draws at x = 0. Only when that
 * fallback succeeds is patchInvalidate turned on. Invalidate requests aimed at a narrow,
 * full-height strip on the right edge then repaint the same width on the left, so the relocated
 * thumb gets redrawn.
 */
package CustomClass;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

public class ListViewWithLeftScrollBar extends ListView {

  private static final String LOG_TAG = ListViewWithLeftScrollBar.class.getSimpleName();
  private static final boolean DEBUG = true;

  /**
   * Set only after the reflection fallback succeeds; while false, invalidate passes every
   * rectangle through unchanged.
   */
  private boolean patchInvalidate;

  public ListViewWithLeftScrollBar(Context context) {
    super(context);
    moveVerticalScrollbarToTheLeft();
  }

  public ListViewWithLeftScrollBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    moveVerticalScrollbarToTheLeft();
  }

  public ListViewWithLeftScrollBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    moveVerticalScrollbarToTheLeft();
  }

  @Override
  public void invalidate(Rect r) {
    invalidate(r.left, r.top, r.right, r.bottom);
  }

  @Override
  public void invalidate(int left, int top, int right, int bottom) {
    int width = right - left;
    log("invalidate original w:" + getWidth() + " h:" + getHeight() + "  rect:" + left + ", " + top + ", " + right + ", " + bottom);
    // Example: on a 480 by 800 view with patchInvalidate on, a request for (470, 0, 480, 800) has
    // width 10 and becomes (0, 0, 10, 800); a rectangle that misses the right edge, the top or the
    // bottom, or is 30 pixels or wider, is left alone.
    if (patchInvalidate && right == getWidth() && top == 0 && bottom == getHeight() && width < 30) {
      // assume invalidate() was called on the vertical scroll bar to invalidate the whole
      // list and the width was such that it was likely only the scroll bar was to be invalidated
      // invalidate on the left side of the list view instead

      left = 0;
      right = left + width;
      log("invalidate patched  w:" + getWidth() + " h:" + getHeight() + "  rect:" + left + ", " + top + ", " + right + ", " + bottom);
    }
    super.invalidate(left, top, right, bottom);
  }

  private void moveVerticalScrollbarToTheLeft() {
    try {
      log("moveVerticalScrollbarToTheLeft: Trying API Level >=11");
      // Where this method does not exist, the call throws an Error rather than an Exception, which
      // is why Throwable is caught.
      setVerticalScrollbarPosition(SCROLLBAR_POSITION_LEFT);
      log("moveVerticalScrollbarToTheLeft: API Level >=11 success");
    }
    catch (Throwable t) {
      log("moveVerticalScrollbarToTheLeft: API Level >=11 FAILED");
      if (DEBUG) {
        t.printStackTrace();
      }
      try {
        // try accessing the private API
        log("moveVerticalScrollbarToTheLeft: Trying hack for API Level <11");
        tryApiLevelPre11();
        // Reached only if every reflective step returned without throwing.
        patchInvalidate = true;
        log("moveVerticalScrollbarToTheLeft: API Level <11 hack success");
      }
      catch (Throwable t1) {
        log("moveVerticalScrollbarToTheLeft: API Level <11 hack FAILED");
        if (DEBUG) {
          t1.printStackTrace();
        }
      }
    }
  }

  private void tryApiLevelPre11() throws Exception {
    Field mScrollCacheField = View.class.getDeclaredField("mScrollCache");
    mScrollCacheField.setAccessible(true);
    // If the cache object is null, the getClass call below throws, and the caller's catch leaves
    // the list with its default scroll bar.
    Object mScrollCache = mScrollCacheField.get(this);
    if (DEBUG) {
      log("scrollCache: " + mScrollCache);
    }
    Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar");
    scrollBarField.setAccessible(true);
    Object scrollBar = scrollBarField.get(mScrollCache);
    if (DEBUG) {
      log("scrollBar: " + scrollBar);
    }
    Field verticalThumbField = scrollBar.getClass().getDeclaredField("mVerticalThumb");
    verticalThumbField.setAccessible(true);
    Object verticalThumb = verticalThumbField.get(scrollBar);
    if (DEBUG) {
      log("verticalThumb: " + verticalThumb);
    }

    Drawable verticalThumbDrawable = (Drawable) verticalThumb;
    Drawable replacementVerticalThumbDrawable = new LayerDrawable(new Drawable[]{verticalThumbDrawable}) {

      @Override
      public void setBounds(int left, int top, int right, int bottom) {
        log("setBounds original: " + left + ", " + top + ", " + right + ", " + bottom);
        int width = right - left;
        left = 0;
        right = left + width;
        log("setBounds patched:  " + left + ", " + top + ", " + right + ", " + bottom);
        super.setBounds(left, top, right, bottom);
      }
    };

    verticalThumbField.set(scrollBar, replacementVerticalThumbDrawable);
  }

  private static void log(String msg) {
    if (DEBUG) {
      Log.d(LOG_TAG, msg);
    }
  }
}
