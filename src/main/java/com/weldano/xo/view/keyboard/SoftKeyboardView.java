/*
 * Draws the keyboard grid and the sliding selection highlight from shared per-key state.
 * setSoftKeyboard installs the layout, and selectKey records the selection in the SoftKeyboard
 * itself and may start a ValueAnimator. onDraw then recomputes every key rectangle with
 * layoutKeys, builds the highlight body with selectedBody, and blends it from moveFrom by
 * moveFraction while a slide runs. key.rect, written by layoutKeys, is the one geometry that
 * measuring, sliding and drawing all read. selectKey reads the current keyboard without a null
 * check, so a keyboard must be set before any key is selected.
 */
package com.weldano.xo.view.keyboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import app.widget.keyboard.SoftKey;
import app.widget.keyboard.SoftKeyboard;

/**
 * Draws a {@link SoftKeyboard}: every key as a rounded rectangle with its text, and the selected
 * key highlighted, scaled by the key scale and framed by the select padding. A change of selection
 * slides the highlight from the old key to the new one over the move duration.
 */
public class SoftKeyboardView extends View {
    /**
     * The colours are fixed here; no setter or attribute changes them.
     */
    private static final int KEY_COLOR = 0x33FFFFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int SELECT_COLOR = 0xFFFFFFFF;
    private static final int SELECT_FRAME_COLOR = 0x40FFFFFF;
    private static final int SELECT_TEXT_COLOR = 0xFF202020;

    /**
     * Null until setSoftKeyboard; onMeasure and onDraw cope with null, selectKey does not.
     */
    private SoftKeyboard softKeyboard;
    /**
     * 1 keeps the selected key at its cell size; for example 1.2 grows a 100 px key by 10 px on
     * each side (100 * 0.2 / 2).
     */
    private float keyScale = 1f;
    /**
     * moveSoftKey and moveDuration are read only when a selection starts, so changing them has no
     * effect on a slide already running.
     */
    private boolean moveSoftKey;
    private int moveDuration;
    /**
     * False paints the highlight under the keys; true paints it after them, so a scaled highlight
     * can overlap its neighbours.
     */
    private boolean selectFront;
    /**
     * Pixels added on each side of the highlight body to form the outer frame;
     * setSoftKeySelectPadding copies values in, so the caller's RectF stays its own.
     */
    private final RectF selectPadding = new RectF();

    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * dp-to-pixel factor; the keyboard's key sizes and gaps are in dp and are multiplied by it
     * everywhere.
     */
    private final float density;

    /** Highlight body where the slide started, and how far the slide has gone (1 = at the key). */
    private final RectF moveFrom = new RectF();
    /**
     * 1 means no slide is running; stopMove always puts it back to 1.
     */
    private float moveFraction = 1f;
    private ValueAnimator moveAnimator;
    /**
     * body and frame are reused on every draw; onDraw fills them before drawSelection reads them.
     */
    private final RectF body = new RectF();
    private final RectF frame = new RectF();

    public SoftKeyboardView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SoftKeyboard getSoftKeyboard() {
        return softKeyboard;
    }

    public void setSoftKeyboard(SoftKeyboard softKeyboard) {
        // A slide from the old layout's key is cut off before the keys change; requestLayout is
        // needed because the measured size follows the row and column counts.
        stopMove();
        this.softKeyboard = softKeyboard;
        requestLayout();
        invalidate();
    }

    public void setKeyScale(float keyScale) {
        this.keyScale = keyScale;
        invalidate();
    }

    public void setMoveSoftKey(boolean moveSoftKey) {
        this.moveSoftKey = moveSoftKey;
    }

    public void setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
    }

    public void setSelectSofkKeyFront(boolean selectFront) {
        this.selectFront = selectFront;
        invalidate();
    }

    public void setSoftKeySelectPadding(RectF padding) {
        selectPadding.set(padding);
        invalidate();
    }

    /** Selects key (null clears); animate slides the highlight from the previously selected key. */
    public void selectKey(SoftKey key, boolean animate) {
        // Read before setSelectKey below overwrites it, since the slide starts from this key.
        SoftKey old = softKeyboard.getSelectKey();
        // A new selection cuts off any running slide, so the next slide starts from the old key's
        // resting place, not from wherever the highlight was mid-way.
        stopMove();
        if (animate && moveSoftKey && moveDuration > 0 && old != null && key != null && old != key) {
            // Lays the keys out now so old.rect holds the current geometry, even if no draw has
            // happened since the size changed.
            layoutKeys();
            selectedBody(old, moveFrom);
            // At 0, onDraw draws the highlight at moveFrom; each animator update moves it toward
            // the new key until it reaches 1.
            moveFraction = 0f;
            moveAnimator = ValueAnimator.ofFloat(0f, 1f);
            moveAnimator.setDuration(moveDuration);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveFraction = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            moveAnimator.start();
        }
        // The selection is stored even when sliding, because onDraw blends toward the newly
        // selected key's body.
        softKeyboard.setSelectKey(key);
        invalidate();
    }

    private void stopMove() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Forcing 1 makes the highlight snap to its target on the next draw.
        moveFraction = 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer invalidates a view that has left the window.
        stopMove();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (softKeyboard != null) {
            int cols = softKeyboard.getColumnCount();
            int rows = softKeyboard.getRowCount();
            // Example: 10 columns of 40 dp with 4 dp gaps at density 2 give (400 + 36) * 2 = 872
            // px plus padding; max(cols - 1, 0) keeps an empty layout from getting a negative gap.
            width += Math.round((cols * softKeyboard.keyWidth + Math.max(cols - 1, 0) * softKeyboard.horizontalGap) * density);
            height += Math.round((rows * softKeyboard.keyHeight + Math.max(rows - 1, 0) * softKeyboard.verticalGap) * density);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Places every key in its grid cell; keys keep the layout's size unless the view is smaller. */
    private void layoutKeys() {
        int cols = softKeyboard.getColumnCount();
        int rows = softKeyboard.getRowCount();
        // An empty layout returns early; the fit sizes below would divide by zero.
        if (cols == 0 || rows == 0) {
            return;
        }
        float hGap = softKeyboard.horizontalGap * density;
        float vGap = softKeyboard.verticalGap * density;
        // The width each key may take when the view is narrower than the layout; for example 500
        // px, 10 columns and 8 px gaps give (500 - 72) / 10 = 42.8.
        float fitWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (cols - 1) * hGap) / cols;
        float fitHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - (rows - 1) * vGap) / rows;
        // Keys keep their dp size unless that does not fit; max(…, 0) stops negative sizes when
        // padding and gaps exceed the view.
        float keyWidth = Math.max(Math.min(softKeyboard.keyWidth * density, fitWidth), 0);
        float keyHeight = Math.max(Math.min(softKeyboard.keyHeight * density, fitHeight), 0);
        for (List<SoftKey> row : softKeyboard.rows) {
            for (SoftKey key : row) {
                if (key != null) {
                    // Position comes from the key's own row and column, so null holes still leave
                    // their cell empty, and any spare space falls to the right and bottom.
                    float left = getPaddingLeft() + key.col * (keyWidth + hGap);
                    float top = getPaddingTop() + key.row * (keyHeight + vGap);
                    key.rect.set(left, top, left + keyWidth, top + keyHeight);
                }
            }
        }
    }

    /** The key's rectangle scaled by the key scale about its centre. */
    private void selectedBody(SoftKey key, RectF out) {
        // Half of the growth on each side keeps the centre fixed; a scale below 1 gives a negative
        // dx and shrinks the key.
        float dx = key.rect.width() * (keyScale - 1f) / 2f;
        float dy = key.rect.height() * (keyScale - 1f) / 2f;
        out.set(key.rect.left - dx, key.rect.top - dy, key.rect.right + dx, key.rect.bottom + dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (softKeyboard == null) {
            return;
        }
        // Laid out on every draw, so key rectangles always follow the view's current size.
        layoutKeys();
        float radius = 6 * density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, softKeyboard.textSize,
                getResources().getDisplayMetrics());
        SoftKey selected = softKeyboard.getSelectKey();
        if (selected != null) {
            selectedBody(selected, body);
            if (moveFraction < 1f) {
                // Linear blend per edge; for example, a left edge going from 100 to 300 at
                // fraction 0.25 is drawn at 150.
                body.set(lerp(moveFrom.left, body.left), lerp(moveFrom.top, body.top),
                        lerp(moveFrom.right, body.right), lerp(moveFrom.bottom, body.bottom));
            }
            frame.set(body.left - selectPadding.left, body.top - selectPadding.top,
                    body.right + selectPadding.right, body.bottom + selectPadding.bottom);
            // When the highlight is not in front, it is painted first so the other keys draw over
            // it.
            if (!selectFront) {
                drawSelection(canvas, radius);
            }
        }
        for (List<SoftKey> row : softKeyboard.rows) {
            for (SoftKey key : row) {
                // With the highlight in front, the selected key is skipped here and drawn last,
                // below.
                if (key == null || (key == selected && selectFront)) {
                    continue;
                }
                // The selected key gets no background of its own; the highlight is its background.
                if (key != selected) {
                    keyPaint.setColor(KEY_COLOR);
                    canvas.drawRoundRect(key.rect, radius, radius, keyPaint);
                }
                textPaint.setColor(key == selected ? SELECT_TEXT_COLOR : TEXT_COLOR);
                textPaint.setTextSize(textSize);
                // The selected key's text is centred on the highlight body, so it moves with the
                // slide; on this path its size is not scaled.
                drawText(canvas, key.getDisplayText(), key == selected ? body : key.rect);
            }
        }
        if (selected != null && selectFront) {
            drawSelection(canvas, radius);
            textPaint.setColor(SELECT_TEXT_COLOR);
            // Only the front path scales the selected key's text by the key scale.
            textPaint.setTextSize(textSize * keyScale);
            drawText(canvas, selected.getDisplayText(), body);
        }
    }

    private float lerp(float from, float to) {
        return from + (to - from) * moveFraction;
    }

    private void drawSelection(Canvas canvas, float radius) {
        keyPaint.setColor(SELECT_FRAME_COLOR);
        // The frame is drawn first, with twice the corner radius, and the body is drawn over it.
        canvas.drawRoundRect(frame, radius * 2, radius * 2, keyPaint);
        keyPaint.setColor(SELECT_COLOR);
        canvas.drawRoundRect(body, radius, radius, keyPaint);
    }

    private void drawText(Canvas canvas, String text, RectF bounds) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The ascent is negative and the descent positive, so this puts the glyphs' middle on the
        // centre line; for example, ascent -30 and descent 8 put the baseline at centerY + 11.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }
}
