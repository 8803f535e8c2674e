/*
 * Supplies a left-to-right linear gradient shader sized to the drawable's width, using colors
 * normalized at construction.
 */
package CustomClass;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public class UIGradientShader extends ShapeDrawable.ShaderFactory {
  
  private int[] colors;
  private float[] positions;
  
  public UIGradientShader(int[] colors_array) {
    init(colors_array,null);
  }
  
  public UIGradientShader(int[] colors_array,float[] positions_array) {
    init(colors_array,positions_array);
  }
  
  private void init(int[] colors_array,float[] positions_array) {
    
    // LinearGradient needs at least two colors, so a missing or empty array becomes opaque white
    // fading to transparent, and a single color fades to transparent.
    if(colors_array == null || colors_array.length == 0) {
      colors = new int[2];
      colors[0] = Color.argb(255,255,255,255);
      colors[1] = Color.argb(0,0,0,0);
    }
    else {
      if(colors_array.length == 1) {
        colors = new int[2];
        colors[0] = colors_array[0];
        colors[1] = Color.argb(0,0,0,0);
      }
      else {
        // The caller's array is kept by reference, so later changes to it affect shaders created
        // afterwards.
        colors = colors_array;
      }
    }
    
    positions = positions_array;
  }
  
  @Override
  public Shader resize(int width, int height) {
    // The gradient runs along x only, from 0 to width; height is ignored, and null positions
    // spread the colors evenly.
    LinearGradient lg = new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.REPEAT);
    return lg;
  }

}
