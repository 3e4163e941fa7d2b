package com.example.gallery.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import eu.davidea.fastscroller.FastScroller;

/**
 * The photos tab's fast scroller, whose bubble shows the date of the picture it reaches.
 */
public class CustomFastScroller extends FastScroller {

    public CustomFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize() {
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
