/*
 * onTouchEvent and onDraw share currentItem and offset. A drag moves offset and turns the wheel,
 * and onDraw places every item from those two values. Every change goes through setCurrentItem,
 * the only place that notifies listeners. turn clamps each step to the adapter's range first. With
 * no adapter set, the view draws only its two lines and ignores every change.
 */
package com.drabetro.cloud.utils.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.cloud.utils.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the adapter's items around the current one, which sits in the middle
 * between two lines. Dragging by one item's height turns the wheel by one item; on release it
 * settles on the nearest item. Every change of the current item reaches the changing listeners.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    /**
     * onMeasure asks for itemHeight × visibleItems of height, so 5 items of 40dp ask for 200dp.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 40dp converted to pixels once, so a screen density of 2 gives 80px per item.
     */
    private final int itemHeight;
    /**
     * The y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float lastY;
    /** Pixels dragged that have not yet turned the wheel by a whole item. */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        // Copies the size, alignment and color of itemPaint. Only the color is then changed, so
        // the current item differs only in being black.
        currentPaint.set(itemPaint);
        currentPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; an index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Choosing the same index again calls no listener and skips the redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run in the order they were added, after currentItem is already updated, so
            // getCurrentItem inside onChanged returns newValue.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets a parent's exact or smaller height override the asked-for one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The two lines sit half an item above and below the center, framing the current item's
        // slot.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (viewAdapter == null) {
            return;
        }
        // ascent is negative, so this shifts the baseline down by half the text's height, and the
        // text centers on y.
        float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
        // One item more than half is drawn on each side, so items sliding in during a drag already
        // show. With 5 visible, half is 3 and indexes currentItem-3 to currentItem+3 are tried.
        // Indexes outside the adapter return null and are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                // With itemHeight 80 and offset 0, the item after the current one is drawn 80px
                // below the center.
                float y = centerY + (i - currentItem) * itemHeight + offset + baseline;
                canvas.drawText(text, 0, text.length(), getWidth() / 2f, y,
                        i == currentItem ? currentPaint : itemPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN claims the gesture, so the move and up events
                // reach this view.
                lastY = event.getY();
                offset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up by a whole item shows the next one.
                int steps = (int) (-offset / itemHeight);
                // The cast truncates toward zero. An offset of -170 with itemHeight 80 gives 2
                // steps and leaves -10, so the offset stays within one item of zero.
                if (steps != 0) {
                    offset += steps * itemHeight;
                    turn(steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the remainder rounds to the nearest item. An offset of -50 with 80
                // gives round(0.625) = 1 more step, while -30 gives none. Zeroing the offset then
                // snaps the drawing into place.
                turn(Math.round(-offset / itemHeight));
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turn(int steps) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the first and last item, so with 10 items, current 8 and 3 steps the wheel
        // stops at 9.
        int index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps));
        setCurrentItem(index);
    }
}
