/*
 * Shows search results in a leanback vertical grid, handles D-pad movement at the grid's edges and
 * asks for the next page of results. On devices other than phones, the scroll listener registered
 * in init checks whether the last visible position is near the end of the adapter. If it is, it
 * sends MSG_UPDATE_PAGE to the SearchActivity handler. Key presses go through dispatchKeyEvent,
 * which records up/down flags and corrects moves down onto a short last row. Keys the grid itself
 * does not consume then go to executeKeyEvent and arrowScroll, which shake the focused cell when
 * focus cannot move and request a page on the bottom line. Set the column count with
 * setColumnNumbers before relying on any row arithmetic.
 */
package com.weldano.xo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.ScreenUtils;

import com.weldano.xo.R;
import com.weldano.xo.ui.SearchActivity;

public class SearchVerticalGridView extends VerticalGridView {
    private Animation mShakeX;
    private Animation mShakeY;
    private Group mGroup;
    /**
     * Has no methods; both paging paths cast the registered listener to SearchActivity, so only
     * that activity can be passed in.
     */
    public interface LoadMoreListener { }
    /**
     * The two press flags describe only the latest key-down: each key-down clears both, then sets
     * the one for its direction.
     */
    private boolean isPressUp=false;
    private boolean isPressDown=false;
    private LoadMoreListener mLoading;
    /**
     * Stays zero until setColumnNumbers; dispatchKeyEvent checks for zero, while the row helpers
     * divide by it.
     */
    private int mNumColumns;
    private boolean mIsLoading = false;

    public SearchVerticalGridView(Context context) {
        this(context, null);
        init();
    }

    public SearchVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public SearchVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        // Installed through super.setOnScrollListener, so paging runs on every scroll-state
        // change.
        super.setOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On phones, scrolling never triggers paging.
                if (ScreenUtils.isPhone(recyclerView.getContext())) {
                    return;
                }
                RecyclerView.LayoutManager manager ;
                // Only the counts every layout manager has are read here, since the grid's own
                // (leanback) layout manager is no LinearLayoutManager.
                RecyclerView.LayoutManager mLayoutManager = getLayoutManager();
                manager = SearchVerticalGridView.this.getLayoutManager();
                // If no branch below sets it, it stays 0, and the near-end check then fails for
                // any list longer than five items.
                int lastPosition = 0;
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                    int spanCount = staggeredGridLayoutManager.getSpanCount();
                    int[] into = new int[spanCount];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                } else {
                    // The grid's own layout manager lays out the rows in view in order, so its last
                    // child holds the last visible position.
                    lastPosition = getChildAdapterPosition(getChildAt(getChildCount() - 1));
                }
                // Fires within the last four positions: with 40 items, the last visible index must
                // be above 35. It also requires more items than bound children, so a list that
                // fits on screen never pages from scrolling.
                if (mLayoutManager.getChildCount() > 0 && lastPosition > mLayoutManager.getItemCount() - 5 &&
                        mLayoutManager.getItemCount() > mLayoutManager.getChildCount() && mLoading != null) {
                    mIsLoading = true;

                    SearchActivity activity = (SearchActivity) mLoading;
                    // Checking the page count and the loading flag keeps repeated scroll events
                    // from queuing duplicate page requests.
                    if (activity.currentPage < activity.totalPages && !activity.loading) {
                        activity.handler.sendEmptyMessage(SearchActivity.MSG_UPDATE_PAGE);
                    }
                }
            }
        });
    }

    private void shakeX(View wabble) {
        // Shakes only while the grid is idle, so the feedback never overlaps a scroll in progress.
        if (wabble != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // The animation is loaded once and reused for later shakes.
            if (mShakeX == null) {
                mShakeX = AnimationUtils.loadAnimation(this.getContext(),R.anim.shake_x);
            }
            wabble.clearAnimation();
            wabble.startAnimation(mShakeX);
        }
    }
    private void shakeY(View wabble) {
        if (wabble != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (mShakeY == null) {
                mShakeY = AnimationUtils.loadAnimation(this.getContext(),R.anim.shake_y);
            }
            wabble.clearAnimation();
            wabble.startAnimation(mShakeY);
        }
    }

    /**
     * Returns true only when focus cannot move in the given direction and the edge feedback ran.
     * Returns false to leave normal focus movement alone.
     */
    public boolean arrowScroll(int direction) {
        View currentFocused = findFocus();
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChild = false;
            // Walks up the ancestors to find out whether the focused view sits inside this grid.
            // If focus is on the grid itself or outside it, the search below starts from null.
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
        // A different view can take focus, so nothing is done and false lets the default handling
        // move focus.
        if (nextFocused != null && nextFocused != currentFocused) {
        } else if (direction == View.FOCUS_DOWN || direction == FOCUS_UP) {
            if (direction == View.FOCUS_DOWN) {
                if (mLoading != null) {
                    if (getTotalLineCount() == getCurrentLine()) {
                        SearchActivity activity = (SearchActivity) mLoading;
                        if (activity.currentPage < activity.totalPages && !activity.loading) {
                            activity.handler.sendEmptyMessage(SearchActivity.MSG_UPDATE_PAGE);
                        }
                    }
                }
            }
            shakeY(currentFocused);//上下shake
            isFocusEnd = true;
        } else if (direction == View.FOCUS_RIGHT) {
            shakeX(currentFocused);//左右shake
            isFocusEnd = true;
        }
        return isFocusEnd;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is inspected; key-up goes straight to the fallback chain at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isPressDown=false;
            isPressUp=false;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    isPressUp=true;
                    if(mNumColumns!=0){
                        getAdapter();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isPressDown=true;
                    // With no column count or adapter, the event goes only to the superclass, and
                    // executeKeyEvent is skipped.
                    if (mNumColumns == 0||getAdapter() == null) {
                        return super.dispatchKeyEvent(event);
                    }
                    int size = getAdapter().getItemCount();
                    // Above a ragged last row, pressing down from a cell with no item below jumps
                    // to the last item. With 10 items and 3 columns, position 7 gives 7 + 3 + 1 =
                    // 11 > 10, so it selects 9. On the last row itself the key goes on to the edge
                    // handling.
                    if ((size + 1) >= mNumColumns && size % mNumColumns != 0
                            && getSelectedPosition() + mNumColumns + 1 > size
                            && getCurrentLine() < getTotalLineCount()) {
                        setSelectedPositionSmooth(size - 1);
                        return true;
                    }
                    break;
            }
        }
        // executeKeyEvent runs only when the superclass did not consume the event, which is how
        // edge presses reach arrowScroll.
        return super.dispatchKeyEvent(event)||executeKeyEvent(event);
    }

    /**
     * Maps up, down and right to arrowScroll; left and other keys return false.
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
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    handled=arrowScroll(android.view.View.FOCUS_RIGHT);
                    break;
                }
            }
        }
        return handled;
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

    /**
     * Keeps the local count and the grid's own column setting in step, so the row helpers match
     * the layout.
     */
    public void setColumnNumbers(int number) {
        mNumColumns = number;
        this.setNumColumns(mNumColumns);
    }

    /**
     * Gives the 1-based row of the selection, the ceiling of (position + 1) / columns: position 5
     * with 3 columns gives 6 / 3 = 2, and position 6 gives 7 / 3 + 1 = 3.
     */
    public int getCurrentLine() {
        int currentLine = (getSelectedPosition() + 1) % mNumColumns == 0 ? (getSelectedPosition() + 1) / mNumColumns : (getSelectedPosition() + 1) / mNumColumns + 1;

        return currentLine;
    }
    /**
     * Gives the ceiling of items / columns: 10 items in 3 columns gives 3 + 1 = 4 rows. Requires
     * an adapter and a non-zero column count.
     */
    public int getTotalLineCount() {
        int totalLineCount = getAdapter().getItemCount() % mNumColumns == 0 ? getAdapter().getItemCount() / mNumColumns : getAdapter().getItemCount() / mNumColumns + 1;

        return totalLineCount;
    }
    /**
     * Passing null turns off both paging paths.
     */
    public void setOnLloadMore(LoadMoreListener listener) {
        mLoading = listener;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }

}
