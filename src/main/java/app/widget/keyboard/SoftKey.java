package app.widget.keyboard;

import android.graphics.RectF;

/**
 * One key of the on-screen keyboard. A key with a label types that label; a key with an empty
 * label acts by its code (67 delete, 68 clear, 4 back, 66 enter). A code of -1 means no code.
 */
public class SoftKey {
    /** Key code; for Zhuyin keys the code point of the character. */
    public int code = -1;
    /** Text the key types; empty for function keys. */
    public String keyLabel = "";
    /** Text drawn on the key instead of the label (not typed), e.g. for function keys. */
    public String caption = "";
    /** Position in the keyboard grid. */
    public int row;
    /**
     * row and col are this key's indexes in SoftKeyboard.rows; gaps take up columns too.
     */
    public int col;
    /** Bounds inside the keyboard view, set when the keys are laid out. */
    public final RectF rect = new RectF();

    /** The text shown on the key: the caption when there is one, otherwise the label. */
    public String getDisplayText() {
        // An empty caption falls back to the label. Keys parsed by SoftKeyboard never have a null
        // caption or label.
        return caption.length() > 0 ? caption : keyLabel;
    }

    @Override
    public String toString() {
        // For logs only; the caption is left out.
        return "SoftKey{code=" + code + ", label=" + keyLabel + ", row=" + row + ", col=" + col + "}";
    }
}
