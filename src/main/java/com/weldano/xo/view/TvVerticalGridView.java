/*
 * Runs a leanback grid of CRActivity results that, at a vertical edge on the last row, loads the
 * next page itself. arrowScroll casts the registered listener to CRActivity and sets its loading
 * flag. It then advances currentPage, writes "current/total" into page_info and calls
 * loadSearchResults. dispatchKeyEvent records up/down flags and moves downward presses onto a
 * short last row to the final item. Presses the superclass does not consume go to executeKeyEvent.
 * Only the vertical directions produce a shake, and setColumnNumbers must precede the row
 * arithmetic.
 */
package com.weldano.xo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.weldano.xo.R;
import com.weldano.xo.ui.CRActivity;

public class TvVerticalGridView extends VerticalGridView {
    /**
     * Has no methods; the registered object must be a CRActivity, because arrowScroll casts it.
     */
    public interface LoadMoreListener { }
    private boolean isPressUp = false;
    private boolean isPressDown = false;
    private LoadMoreListener mLoading;
    /**
     * Stays zero until setColumnNumbers, and the row helpers divide by it.
     */
    private int mNumColumns;

    public TvVerticalGridView(Context context) {
        this(context, null);
    }

    public TvVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void shakeX(View wabble) {
        if (wabble != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            wabble.clearAnimation();
            wabble.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.shake_x));
        }
    }

    /**
     * Reloads the animation on every call and shakes only while the grid is idle.
     */
    private void shakeY(View wabble) {
        if (wabble != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            wabble.clearAnimation();
            wabble.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.shake_y));
        }
    }

    /**
     * Returns true only for an up or down press that cannot move focus; left and right always
     * return false.
     */
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        // If focus is on the grid itself or outside it, FocusFinder searches from null.
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChild = false;
            for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup;
                 parent = parent.getParent()) {
                if (parent == this) {
                    isChild = true;
                    break;
                }
            }
            if (!isChild) {
                final StringBuilder sb = new StringBuilder();
                sb.append(currentFocused.getClass().getSimpleName());
                for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup;
                     parent = parent.getParent()) {
                    sb.append(" => ").append(parent.getClass().getSimpleName());
                }
                currentFocused = null;
            }
        }
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);

        boolean isFocusEnd = false;
        // No other view can take focus, or the search came back to the current one.
        if (nextFocused == null || nextFocused == currentFocused) {//上下
            if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                if (mLoading != null) {
                    // Pages only from the bottom row: 7 items in 3 columns, with position 6
                    // selected, is row 3 of 3.
                    if (getTotalLineCount() == getCurrentLine()) {
                        CRActivity activity = (CRActivity) mLoading;
                        // Setting loading before advancing blocks further page advances from later
                        // presses while the flag stays true.
                        if (!activity.loading) {
                            if (activity.currentPage < activity.pageCount) {
                                activity.loading = true;
                                activity.currentPage++;
                                // Shows the new page over the total, for example "2/5" after
                                // leaving page 1 of 5.
                                activity.page_info.setText(activity.currentPage + "/" + activity.pageCount);
                                activity.loadSearchResults();
                            }
                        }
                    }
                }
                // The shake runs whether or not a page was requested, so the user gets feedback at
                // the edge in both cases.
                shakeY(currentFocused);
                isFocusEnd = true;
                return isFocusEnd;
            }
        }
        return isFocusEnd;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isPressDown = false;
            isPressUp = false;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    isPressUp = true;
                    if (mNumColumns != 0) {
                        getAdapter();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isPressDown = true;
                    // With no column count or adapter, only the superclass sees the event.
                    if (mNumColumns == 0 || getAdapter() == null) {
                        return super.dispatchKeyEvent(event);
                    }
                    int size = getAdapter().getItemCount();
                    // Has no last-line check: with 10 items and 3 columns, position 9 gives 13 >
                    // 10 and re-selects 9, consuming the press.
                    if ((size + 1) >= mNumColumns && size % mNumColumns != 0
                            && getSelectedPosition() + mNumColumns + 1 > size) {
                        setSelectedPositionSmooth(size - 1);
                        return true;
                    }
                    break;
            }
        }
        // executeKeyEvent runs only when the superclass leaves the key unconsumed.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    /**
     * Up is not mapped, so an upward press that the superclass leaves unconsumed returns false.
     */
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return arrowScroll(View.FOCUS_LEFT);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return arrowScroll(View.FOCUS_RIGHT);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return arrowScroll(View.FOCUS_DOWN);
            }
        }
        return false;
    }

    public boolean isPressUp() {
        return isPressUp;
    }

    public boolean isPressDown() {
        return isPressDown;
    }

    public int getColumnNumbers() {
        return mNumColumns;
    }

    public void setColumnNumbers(int number) {
        // Keeping the local count equal to the grid's columns makes the row helpers match the
        // layout.
        mNumColumns = number;
        this.setNumColumns(mNumColumns);
    }

    /**
     * Gives the ceiling of (position + 1) / columns: position 2 with 3 columns gives row 1.
     */
    public int getCurrentLine() {
        int currentLine = (getSelectedPosition() + 1) % mNumColumns == 0 ? (getSelectedPosition() + 1) / mNumColumns : (getSelectedPosition() + 1) / mNumColumns + 1;

        return currentLine;
    }

    /**
     * Gives the ceiling of items / columns, and needs an adapter.
     */
    public int getTotalLineCount() {
        int totalLineCount = getAdapter().getItemCount() % mNumColumns == 0 ? getAdapter().getItemCount() / mNumColumns : getAdapter().getItemCount() / mNumColumns + 1;

        return totalLineCount;
    }

    /**
     * Null disables edge paging; anything else must be a CRActivity.
     */
    public void setOnLloadMore(LoadMoreListener listener) {
        mLoading = listener;
    }
}
