// Stand-in for FlexibleAdapter's DrawableUtils (not served for the support library): selectable backgrounds and the theme's highlight colour.
package eu.davidea.flexibleadapter.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;

/**
 * Builds a background with pressed and normal colours, wrapped in a ripple from Lollipop on, and
 * reads the theme's highlight colour.
 */
public final class DrawableUtils {

    public static Drawable getSelectableBackgroundCompat(int normalColor, int pressedColor, int rippleColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[]{}, new ColorDrawable(normalColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), states, null);
        }
        return states;
    }

    /** The theme's colorControlHighlight, or 0 (transparent) when the theme has none. */
    public static int getColorControlHighlight(Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, value, true)) return 0;
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) { ViewCompat.setBackground(view, drawable); }
}
