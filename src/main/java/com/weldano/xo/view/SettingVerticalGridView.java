/*
 * Runs a settings grid in leanback whose top row gives focus back to a tab view outside the grid.
 * The caller supplies the tab view and an optional Group. Pressing up on the first row moves focus
 * to the tab. focusSearch shakes the cell instead of letting focus leave upward. Back shows the
 * group, focuses the tab and scrolls to the start. Moves down onto a short last row snap to the
 * final item. Keys the superclass does not consume reach executeKeyEvent and arrowScroll, which
 * shake the focused cell at the bottom edge.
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
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.weldano.xo.R;

public class SettingVerticalGridView extends VerticalGridView {
    private static final String TAG = "SettingVerticalGridView";
    private boolean isPressUp=false;
    private boolean isPressDown=false;
    private int mNumColumns;
    private Group mGroup;
    private View mTabView;

    public SettingVerticalGridView(Context context) {
        this(context, null);
    }

    public SettingVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Loads the animation again on each call; it runs only while the grid is idle.
     */
    private void shakeY(View wabble) {
        if (wabble != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            wabble.clearAnimation();
            wabble.startAnimation(AnimationUtils.loadAnimation(this.getContext(),R.anim.shake_y));
        }
    }

    /**
     * Returns true only for a down press that cannot move focus, after shaking the current cell.
     * Other directions return false.
     */
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        // If focus is on the grid itself or outside it, the search below starts from null.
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
        // Returns false when a target exists and either nothing was focused or the target has the
        // same id as the current view, as grid cells built from one layout do.
        if (nextFocused != null && (currentFocused == null || nextFocused.getId() == currentFocused.getId())) {

        } else if (direction == View.FOCUS_DOWN) {
            shakeY(currentFocused);//上下shake
            isFocusEnd = true;
        }
        return isFocusEnd;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused==null){
            return super.focusSearch(focused, direction);
        }else if (direction == View.FOCUS_UP && getSelectedPosition() < mNumColumns) {
            shakeY(focused);//上下shake
            return null;
        }else {
            return super.focusSearch(focused, direction);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isPressDown=false;
            isPressUp=false;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                // Back is always consumed here, so it never reaches the hosting screen's own back
                // handling.
                case KeyEvent.KEYCODE_BACK:
                    backToTop();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    isPressUp=true;
                    // On the first row, up moves focus to the tab view. The key is consumed even
                    // when no tab view is set.
                    if(mNumColumns!=0&&getAdapter()!=null){
                        if(getSelectedPosition()<mNumColumns){
                            if (mTabView != null) mTabView.requestFocus();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isPressDown=true;
                    if (mNumColumns == 0||getAdapter() == null) {
                        // Unlike the other down path, this one still falls back to
                        // executeKeyEvent.
                        return super.dispatchKeyEvent(event)||executeKeyEvent(event);
                    }
                    int size = getAdapter().getItemCount();
                    // Has no last-line check, so it also fires on the bottom row: with 10 items
                    // and 3 columns, position 7 gives 11 > 10 and selects 9, while position 6
                    // gives 10 and is left to default handling.
                    if ((size + 1) >= mNumColumns && size % mNumColumns != 0
                            && getSelectedPosition() + mNumColumns + 1 > size) {
                        setSelectedPositionSmooth(size - 1);
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event)||executeKeyEvent(event);
    }
    /**
     * The group is shown and the tab focused only when a tab view is set; the scroll to position 0
     * always runs.
     */
    public void backToTop(){
        if(mTabView!=null){
            if(mGroup!=null&&mGroup.getVisibility()!=View.VISIBLE){
                mGroup.setVisibility(View.VISIBLE);
            }
            mTabView.requestFocus();
        }
        scrollToPosition(0);
    }

    /**
     * Handles only up and down; other keys return false.
     */
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        boolean handled=false;
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_UP: {
                    handled=arrowScroll(android.view.View.FOCUS_UP);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    handled=arrowScroll(android.view.View.FOCUS_DOWN);
                    break;
                }
            }
        }
        return handled;
    }

    public int getColumnNumbers() {
        return mNumColumns;
    }

    /**
     * Keeps the local count used by the first-row and snap checks in step with the grid's column
     * setting.
     */
    public void setColumnNumbers(int number) {
        mNumColumns = number;
        this.setNumColumns(mNumColumns);
    }
    /**
     * Gives the ceiling of (position + 1) / columns, for example position 3 with 3 columns gives
     * row 2. Needs a non-zero column count.
     */
    public int getCurrentLine() {
        int currentLine = (getSelectedPosition() + 1) % mNumColumns == 0 ? (getSelectedPosition() + 1) / mNumColumns : (getSelectedPosition() + 1) / mNumColumns + 1;
        return currentLine;
    }
    /**
     * Gives the ceiling of items / columns, for example 7 items in 3 columns gives 3 rows.
     */
    public int getTotalLineCount() {
        int totalLineCount = getAdapter().getItemCount() % mNumColumns == 0 ? getAdapter().getItemCount() / mNumColumns : getAdapter().getItemCount() / mNumColumns + 1;
        return totalLineCount;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }

    /**
     * This view receives focus on up from the first row and on Back.
     */
    public void setTabView(View mTabView) {
        this.mTabView = mTabView;
    }

    public boolean isPressUp() {
        return isPressUp;
    }

    public boolean isPressDown() {
        return isPressDown;
    }
}
