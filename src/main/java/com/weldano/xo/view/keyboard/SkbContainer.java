package com.weldano.xo.view.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.widget.keyboard.SoftKey;
import app.widget.keyboard.SoftKeyListener;
import app.widget.keyboard.SoftKeyboard;

/**
 * On-screen TV keyboard. It holds a {@link SoftKeyboardView} showing the layout set with
 * {@link #setSkbLayout(int)} and takes the keys the activity passes on: the D-pad moves the
 * selection between keys, OK/ENTER presses the selected key. Keys reach it only while it is
 * focused; otherwise onSoftKeyDown/onSoftKeyUp return false.
 */
public class SkbContainer extends FrameLayout {
    private final SoftKeyboardView softKeyboardView;
    private SoftKeyListener softKeyListener;

    public SkbContainer(Context context) {
        this(context, null);
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkbContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        softKeyboardView = new SoftKeyboardView(context);
        addView(softKeyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SoftKeyboardView getSoftKeyboardView() {
        return softKeyboardView;
    }

    /** Loads the keyboard layout from res/xml; no key is selected afterwards. */
    public void setSkbLayout(int xmlRes) {
        softKeyboardView.setSoftKeyboard(SoftKeyboard.load(getResources(), xmlRes));
    }

    /**
     * Selects without animation and does nothing while no layout is loaded. If getKey returns null
     * for that cell, the selection is cleared.
     */
    public void setDefualtSelectKey(int row, int col) {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        if (keyboard != null) {
            softKeyboardView.selectKey(keyboard.getKey(row, col), false);
        }
    }

    /** Selects key, or clears the selection for null. A key of another layout selects 0,0. */
    public void setKeySelected(SoftKey key) {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        if (keyboard == null) {
            return;
        }
        // contains() rejects a key object that belongs to a different layout than the one shown.
        if (key == null || keyboard.contains(key)) {
            softKeyboardView.selectKey(key, false);
        } else {
            setDefualtSelectKey(0, 0);
        }
    }

    public SoftKey getSelectKey() {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        return keyboard == null ? null : keyboard.getSelectKey();
    }

    public void setKeyScale(float scale) {
        softKeyboardView.setKeyScale(scale);
    }

    public void setMoveSoftKey(boolean move) {
        softKeyboardView.setMoveSoftKey(move);
    }

    public void setSoftKeySelectPadding(RectF padding) {
        softKeyboardView.setSoftKeySelectPadding(padding);
    }

    public void setMoveDuration(int duration) {
        softKeyboardView.setMoveDuration(duration);
    }

    public void setSelectSofkKeyFront(boolean front) {
        softKeyboardView.setSelectSofkKeyFront(front);
    }

    public void setOnSoftKeyBoardListener(SoftKeyListener listener) {
        softKeyListener = listener;
    }

    /**
     * Returns true when the key was used. Left and right return false at a row's end so focus can
     * leave the keyboard. Up and down always consume the key, even on the first or last row.
     */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (!isFocused() || softKeyboardView.getSoftKeyboard() == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveSideways(-1);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveSideways(1);
            case KeyEvent.KEYCODE_DPAD_UP:
                moveVertically(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveVertically(1);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // Only the first down of a held key presses, so holding OK presses the key once.
                if (event.getRepeatCount() == 0) {
                    pressKey(getSelectKey());
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Consumes the up of every key the down handler covers. That includes a left or right whose
     * down returned false at a row's end.
     */
    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        if (!isFocused() || softKeyboardView.getSoftKeyboard() == null) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return true;
            default:
                return false;
        }
    }

    /** Moves to the next key left or right in the row; false at the row's end, so focus may leave. */
    private boolean moveSideways(int step) {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        SoftKey current = keyboard.getSelectKey();
        // With nothing selected, the first press only selects the top-left key and does not move.
        if (current == null) {
            setDefualtSelectKey(0, 0);
            return true;
        }
        int columns = keyboard.getColumnCount();
        // Skips empty cells until a key or the row's edge is found. In a 5-column row with column
        // 3 empty, moving right from column 2 lands on column 4.
        for (int col = current.col + step; col >= 0 && col < columns; col += step) {
            SoftKey key = keyboard.getKey(current.row, col);
            if (key != null) {
                softKeyboardView.selectKey(key, true);
                return true;
            }
        }
        return false;
    }

    /** Moves to the nearest key in the next row up or down; stays on the key at the edge. */
    private void moveVertically(int step) {
        SoftKeyboard keyboard = softKeyboardView.getSoftKeyboard();
        SoftKey current = keyboard.getSelectKey();
        if (current == null) {
            setDefualtSelectKey(0, 0);
            return;
        }
        // Skips rows with no nearest key. If no row in that direction has one, the selection stays
        // where it is.
        for (int row = current.row + step; row >= 0 && row < keyboard.getRowCount(); row += step) {
            SoftKey key = keyboard.getNearestKey(row, current.col);
            if (key != null) {
                softKeyboardView.selectKey(key, true);
                return;
            }
        }
    }

    /** Delete (67) goes to onDelete, back (4) to onCancel, every other key to onKeyPressed. */
    private void pressKey(SoftKey key) {
        // Without a listener the press is dropped.
        if (key == null || softKeyListener == null) {
            return;
        }
        if (key.code == KeyEvent.KEYCODE_DEL) {
            softKeyListener.onDelete(key);
        } else if (key.code == KeyEvent.KEYCODE_BACK) {
            softKeyListener.onCancel(key);
        } else {
            softKeyListener.onKeyPressed(key);
        }
    }
}
