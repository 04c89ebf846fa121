package background.drawable.binding.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Shape backgrounds for binding layouts. The callers pass, after the view, seven groups of 29
 * shape attributes (the normal shape, then the shapes for the pressed, selected, checked, focused,
 * enabled and activated states) and seven trailing values that no caller sets. A group whose
 * values are all 0 or null is unset. Each group: shape, solid colour, stroke colour, stroke width,
 * dash width, dash gap, corner radius, the top-left, top-right, bottom-left and bottom-right
 * radii, gradient start, centre and end colours, gradient type, gradient angle, gradient centre x
 * and y, gradient radius, four paddings, width, height and four insets.
 */
public class BackgroundBindingAdapter {

  private static final int GROUP = 29;

  private static final int[] STATES = {
      android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_checked,
      android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_activated};

  public static void setViewBackground(View view, Object... attrs) {
    GradientDrawable normal = shape(attrs, 0);
    StateListDrawable states = null;
    for (int i = 0; i < STATES.length; i++) {
      GradientDrawable stateShape = shape(attrs, (i + 1) * GROUP);
      if (stateShape != null) {
        if (states == null) {
          states = new StateListDrawable();
        }
        states.addState(new int[] {STATES[i]}, stateShape);
      }
    }
    Drawable background = normal;
    if (states != null) {
      states.addState(new int[] {}, normal != null ? normal : new GradientDrawable());
      background = states;
    }
    view.setBackground(background);
  }

  private static GradientDrawable shape(Object[] attrs, int start) {
    boolean set = false;
    for (int i = start; i < start + GROUP && i < attrs.length; i++) {
      Object value = attrs[i];
      if (value != null && ((Number) value).floatValue() != 0f) {
        set = true;
        break;
      }
    }
    if (!set) {
      return null;
    }
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(integer(attrs, start));
    Object solid = attrs[start + 1];
    if (solid != null) {
      drawable.setColor(((Number) solid).intValue());
    }
    float strokeWidth = number(attrs, start + 3);
    if (strokeWidth > 0f) {
      drawable.setStroke(Math.round(strokeWidth), integer(attrs, start + 2),
          number(attrs, start + 4), number(attrs, start + 5));
    }
    float topLeft = number(attrs, start + 7);
    float topRight = number(attrs, start + 8);
    float bottomLeft = number(attrs, start + 9);
    float bottomRight = number(attrs, start + 10);
    if (topLeft > 0f || topRight > 0f || bottomLeft > 0f || bottomRight > 0f) {
      drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight,
          bottomRight, bottomRight, bottomLeft, bottomLeft});
    } else {
      drawable.setCornerRadius(number(attrs, start + 6));
    }
    Object startColor = attrs[start + 11];
    Object endColor = attrs[start + 13];
    if (startColor != null && endColor != null) {
      Object centerColor = attrs[start + 12];
      drawable.setColors(centerColor == null
          ? new int[] {((Number) startColor).intValue(), ((Number) endColor).intValue()}
          : new int[] {((Number) startColor).intValue(), ((Number) centerColor).intValue(),
              ((Number) endColor).intValue()});
      drawable.setGradientType(integer(attrs, start + 14));
      drawable.setOrientation(orientation(integer(attrs, start + 15)));
      if (attrs[start + 16] != null && attrs[start + 17] != null) {
        drawable.setGradientCenter(number(attrs, start + 16), number(attrs, start + 17));
      }
      drawable.setGradientRadius(number(attrs, start + 18));
    }
    int width = Math.round(number(attrs, start + 23));
    int height = Math.round(number(attrs, start + 24));
    if (width > 0 || height > 0) {
      drawable.setSize(width, height);
    }
    return drawable;
  }

  private static GradientDrawable.Orientation orientation(int angle) {
    switch (((angle % 360) + 360) % 360) {
      case 45:
        return GradientDrawable.Orientation.BL_TR;
      case 90:
        return GradientDrawable.Orientation.BOTTOM_TOP;
      case 135:
        return GradientDrawable.Orientation.BR_TL;
      case 180:
        return GradientDrawable.Orientation.RIGHT_LEFT;
      case 225:
        return GradientDrawable.Orientation.TR_BL;
      case 270:
        return GradientDrawable.Orientation.TOP_BOTTOM;
      case 315:
        return GradientDrawable.Orientation.TL_BR;
      default:
        return GradientDrawable.Orientation.LEFT_RIGHT;
    }
  }

  private static float number(Object[] attrs, int index) {
    Object value = attrs[index];
    return value == null ? 0f : ((Number) value).floatValue();
  }

  private static int integer(Object[] attrs, int index) {
    Object value = attrs[index];
    return value == null ? 0 : ((Number) value).intValue();
  }
}
