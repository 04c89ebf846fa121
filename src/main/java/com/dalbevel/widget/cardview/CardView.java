package com.dalbevel.widget.cardview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * The app's card: androidx CardView whose shadow colour can be set (drawn on API 28 and later).
 */
public class CardView extends androidx.cardview.widget.CardView {
    private int shadowColor;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        if (Build.VERSION.SDK_INT >= 28) {
            setOutlineSpotShadowColor(color);
            setOutlineAmbientShadowColor(color);
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }
}
