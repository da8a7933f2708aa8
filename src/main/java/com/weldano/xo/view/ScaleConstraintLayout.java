/*
 * Reacts to each focus change of this view itself by starting a view-property animation of both
 * scale axes. A focus loss partway through a grow therefore cancels it and shrinks from the size
 * already reached.
 */
package com.weldano.xo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout that grows to 110% while focused and returns to 100% when focus leaves, each
 * over 200 ms.
 */
public class ScaleConstraintLayout extends ConstraintLayout {

    public ScaleConstraintLayout(Context context) {
        super(context);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float scale = gainFocus ? 1.1f : 1.0f;
        // Scaling draws around the pivot, the centre by default, and leaves the layout size
        // unchanged, so neighbours are overlapped rather than pushed.
        animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }
}
