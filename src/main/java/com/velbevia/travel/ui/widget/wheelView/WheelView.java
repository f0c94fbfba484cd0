/*
 * Vertical picker that holds seven item views, with the current item in the middle slot, and
 * places them with scrollTo according to the pixel offset. Drags and flings add to offset through
 * doScroll, which changes the current item each time the offset passes half an item. settle then
 * animates whatever remains back to zero.
 */
package com.velbevia.travel.ui.widget.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velbevia.travel.ui.widget.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示当前项及上下各两项，拖动或甩动后停在最近的一项
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;
    /** 当前项上下各排的条目数（多排一项供滚动时露出） */
    private static final int HALF = VISIBLE_ITEMS / 2 + 1;
    private static final int SCROLL_DURATION = 400;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private boolean isScrolling;
    /** 条目相对停靠位置下移的像素 */
    private int offset;
    /**
     * Holds the Scroller's previous Y, so computeScroll feeds doScroll only the change since the
     * last frame; it is reset to 0 because each fling and startScroll begins at 0.
     */
    private int lastScrollerY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so its negative is the
                // finger's downward movement, matching the sign of offset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int itemHeight = getItemHeight();
                if (itemHeight > 0) {
                    // Tap position relative to the centre, less the offset, in whole items: with
                    // 40 px items, a 200 px wheel and no offset, a tap at y 180 gives round(80 /
                    // 40) = 2, two items below the current one.
                    int index = validIndex(currentItem + Math.round((e.getY() - getHeight() / 2f - offset) / itemHeight));
                    if (index >= 0) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        bindItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        bindItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 越界的序号：循环时取模，否则忽略；尚无adapter时直接记下
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count > 0) {
            index = validIndex(index);
            if (index < 0) {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        int itemHeight = getItemHeight();
        if (animated && count > 0 && itemHeight > 0) {
            int items = index - currentItem;
            if (isCyclic) {
                // On a cyclic wheel the shorter way round is chosen: with 10 items, going from 1
                // to 9 is 8 steps forward or -2, so the wheel scrolls two items down.
                int other = items > 0 ? items - count : items + count;
                if (Math.abs(other) < Math.abs(items)) {
                    items = other;
                }
            }
            // Subtracting offset also absorbs any partial drag, so the animation ends exactly on
            // the target.
            smoothScroll(-items * itemHeight - offset);
        } else {
            scroller.forceFinished(true);
            offset = 0;
            setCurrent(index);
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // 在滚动的页面里，拖动留给转轮
            getParent().requestDisallowInterceptTouchEvent(true);
            scroller.forceFinished(true);
        }
        gestureDetector.onTouchEvent(event);
        // If no fling has started, the wheel settles now; otherwise computeScroll settles it when
        // the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unspecified height to get their natural height; the wheel
        // then asks for five item heights, limited by the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateScroll();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Every row is taken to be as tall as the first child. Before any child exists this
        // returns 0, and then scrolling and taps do nothing.
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    /** 循环时取模后的序号；不循环时越界返回-1 */
    private int validIndex(int index) {
        int count = getItemsCount();
        if (isCyclic && count > 0) {
            return (index % count + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    /** 按当前项重新取各排条目，越界的排位隐藏 */
    private void bindItems() {
        if (viewAdapter == null) {
            return;
        }
        for (int slot = 0; slot <= HALF * 2; slot++) {
            int index = validIndex(currentItem + slot - HALF);
            View old = getChildAt(slot);
            // Slots run from 0 to 2*HALF, seven in all, with the current item in slot HALF. An
            // out-of-range slot still gets a view bound to index 0, so the adapter never sees -1,
            // and is made INVISIBLE so the slots keep their places.
            View view = viewAdapter.getItem(Math.max(index, 0), old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(slot);
                }
                addView(view, slot);
            }
            view.setVisibility(index < 0 ? INVISIBLE : VISIBLE);
        }
    }

    private void setCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        bindItems();
        updateScroll();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /** 条目下移delta像素，越过半个条目即换当前项；不循环时两端最多拉出一个条目，到此即停止甩动 */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return;
        }
        offset += delta;
        // With 40 px items, an offset of 0 plus 25 gives round(0.625) = 1, so the previous item
        // becomes current and offset becomes 25 - 40 = -15.
        int items = Math.round((float) offset / itemHeight);
        int index = currentItem - items;
        if (isCyclic) {
            index = validIndex(index);
        } else {
            // On a non-cyclic wheel the index is clamped and items is recomputed, so at an end the
            // offset keeps growing instead of the item changing.
            index = Math.max(0, Math.min(count - 1, index));
            items = currentItem - index;
        }
        offset -= items * itemHeight;
        // At item 0 with 40 px items, a 100 px drag down clamps the index to 0 and keeps offset at
        // 100; this step caps it at 40 and stops any fling.
        if (!isCyclic && Math.abs(offset) > itemHeight) {
            offset = offset > 0 ? itemHeight : -itemHeight;
            scroller.forceFinished(true);
        }
        if (index != currentItem) {
            setCurrent(index);
        } else {
            updateScroll();
        }
    }

    private void updateScroll() {
        int itemHeight = getItemHeight();
        // Centres slot HALF: with 40 px items in a 200 px wheel, scrollY is 120 + 20 - 100 = 40
        // minus offset, so slots 1 to 5 show, and a positive offset moves the items down.
        scrollTo(0, HALF * itemHeight + itemHeight / 2 - getHeight() / 2 - offset);
    }

    private void smoothScroll(int distance) {
        startScrolling();
        scroller.forceFinished(true);
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    /** 停在最近的一项 */
    private void settle() {
        // settle repeats until offset is 0: the animation it starts ends in computeScroll, which
        // calls settle again and then finishes scrolling.
        if (offset != 0) {
            smoothScroll(-offset);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
