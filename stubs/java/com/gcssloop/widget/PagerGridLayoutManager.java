// Stand-in for gcssloop's PagerGridLayoutManager (com.gcssloop.widget, not served): lays the items
// out in pages of rows x columns cells, each page the size of the RecyclerView, pages side by side
// (HORIZONTAL) or one under the other (VERTICAL). Item i sits on page i / (rows * columns), filled
// row by row. A scroll that comes to rest settles on the nearest page.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOnePageSize;
    private final int mOrientation;
    private int mOffsetX;
    private int mOffsetY;
    private RecyclerView mRecyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOnePageSize = rows * columns;
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView = null;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    private int getTotalPageCount() {
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getMaxOffsetX() {
        return mOrientation == HORIZONTAL ? Math.max(getTotalPageCount() - 1, 0) * getPageWidth() : 0;
    }

    private int getMaxOffsetY() {
        return mOrientation == VERTICAL ? Math.max(getTotalPageCount() - 1, 0) * getPageHeight() : 0;
    }

    private Rect getItemRect(int position) {
        int itemWidth = getPageWidth() / mColumns;
        int itemHeight = getPageHeight() / mRows;
        int page = position / mOnePageSize;
        int index = position % mOnePageSize;
        int left = (index % mColumns) * itemWidth;
        int top = (index / mColumns) * itemHeight;
        if (mOrientation == HORIZONTAL) {
            left += page * getPageWidth();
        } else {
            top += page * getPageHeight();
        }
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            mOffsetY = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        mOffsetX = Math.min(mOffsetX, getMaxOffsetX());
        mOffsetY = Math.min(mOffsetY, getMaxOffsetY());
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        int itemWidth = pageWidth / mColumns;
        int itemHeight = pageHeight / mRows;
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + pageWidth, mOffsetY + pageHeight);
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, pageWidth - itemWidth, pageHeight - itemHeight);
            int left = rect.left - mOffsetX + getPaddingLeft();
            int top = rect.top - mOffsetY + getPaddingTop();
            layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mOffsetX + dx, getMaxOffsetX()));
        int consumed = offset - mOffsetX;
        mOffsetX = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mOffsetY + dy, getMaxOffsetY()));
        int consumed = offset - mOffsetY;
        mOffsetY = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || mRecyclerView == null || getItemCount() == 0) {
            return;
        }
        // When scrolling stops, this stub itself snaps to the nearest page. In the library, this
        // paging is done by its PagerGridSnapHelper, which the app attaches to the RecyclerView.
        if (mOrientation == HORIZONTAL && getPageWidth() > 0) {
            int dx = Math.round((float) mOffsetX / getPageWidth()) * getPageWidth() - mOffsetX;
            if (dx != 0) {
                mRecyclerView.smoothScrollBy(dx, 0);
            }
        } else if (mOrientation == VERTICAL && getPageHeight() > 0) {
            int dy = Math.round((float) mOffsetY / getPageHeight()) * getPageHeight() - mOffsetY;
            if (dy != 0) {
                mRecyclerView.smoothScrollBy(0, dy);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int page = position / mOnePageSize;
        if (mOrientation == HORIZONTAL) {
            mOffsetX = page * getPageWidth();
        } else {
            mOffsetY = page * getPageHeight();
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        Rect rect = getItemRect(targetPosition - targetPosition % mOnePageSize);
        return new PointF(Integer.signum(rect.left - mOffsetX), Integer.signum(rect.top - mOffsetY));
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getMaxOffsetX() + getPageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffsetY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return getMaxOffsetY() + getPageHeight();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getPageHeight();
    }
}
