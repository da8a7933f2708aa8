/*
 * Adds no behaviour of its own; every constructor passes straight to TextView, so it draws and
 * styles exactly as a plain TextView and differs only in its type.
 */
package com.weldano.xo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text label shown on a video card.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
