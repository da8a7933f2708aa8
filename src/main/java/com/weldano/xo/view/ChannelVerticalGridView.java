package com.weldano.xo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid for the live screen's channel and setting lists; it behaves like TvVerticalGridView
 * (column count through setColumnNumbers, shake at the ends) without loading more pages.
 */
public class ChannelVerticalGridView extends TvVerticalGridView {

    /**
     * Both shorter constructors end in the three-argument one, so setup added there reaches every
     * creation path.
     */
    public ChannelVerticalGridView(Context context) {
        this(context, null);
    }

    public ChannelVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes a default style of 0 straight to TvVerticalGridView; column count and end shake come
     * from there.
     */
    public ChannelVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
