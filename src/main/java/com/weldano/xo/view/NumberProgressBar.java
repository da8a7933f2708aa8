/*
 * Keeps the bar determinate and uses the platform horizontal style unless the three-argument
 * constructor is given another. After the normal bar drawing, it draws a white 12sp percentage
 * label centred on the bar.
 */
package com.weldano.xo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its progress as a percentage in the middle of the bar.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getProgressText() {
        int max = getMax();
        // Integer division truncates, so 2 of 3 gives 66%; a max of 0 or below shows 0% instead of
        // dividing by zero.
        return (max > 0 ? getProgress() * 100 / max : 0) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs; an
        // ascent of −11 and a descent of 3 on a 40 px bar put the baseline at 24.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getProgressText(), getWidth() / 2f, y, textPaint);
    }
}
