// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker): only the members this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item is drawn in the middle with its neighbours
 * above and below; dragging moves the selection one item per item height and the wheel snaps to
 * the nearest item on release, then tells the listener if the selection changed.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Items drawn on each side of the selected one. */
    private static final int HALF_VISIBLE = 2;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    private List data = new ArrayList();
    private int selected;
    private boolean cyclic;
    private boolean indicator;
    private boolean curved;
    private OnItemSelectedListener listener;

    private float lastY;
    private float scrollOffset;
    private int selectedAtDown;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.LTGRAY);
        indicatorPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (textPaint.getFontSpacing() * 2);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Replaces the items; the selected position is kept, clamped to the new size. */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        selected = clamp(selected);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    /** Draws lines above and below the selected item. */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    /** Fades and shrinks items by their distance from the middle. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    /** Moves the selection without telling the listener. */
    public void setSelectedItemPosition(int position) {
        selected = clamp(position);
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + itemHeight / 2;
        int height = itemHeight * (2 * HALF_VISIBLE + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (indicator) {
            float half = itemHeight / 2f;
            canvas.drawLine(0, centerY - half, getWidth(), centerY - half, indicatorPaint);
            canvas.drawLine(0, centerY + half, getWidth(), centerY + half, indicatorPaint);
        }
        if (data.isEmpty()) {
            return;
        }
        float baseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int position = selected + i;
            if (cyclic) {
                position = ((position % data.size()) + data.size()) % data.size();
            } else if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (HALF_VISIBLE + 1)));
            // Curved mode here only shrinks and fades the text by its distance from the middle,
            // while the library draws the items rotated as on a three-dimensional drum.
            float scale = curved ? 1f - 0.3f * distance : 1f;
            textPaint.setTextSize(baseSize * scale);
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha(curved ? (int) (255 * (1f - 0.7f * distance)) : 255);
            canvas.drawText(String.valueOf(data.get(position)), centerX, y - textOffset * scale, textPaint);
        }
        textPaint.setTextSize(baseSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                selectedAtDown = selected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the selected item, with no fling or settling scroll;
                // the library's wheel keeps scrolling after a fling, settles on an item, and only
                // then reports the selection.
                scrollOffset = 0;
                invalidate();
                if (selected != selectedAtDown && listener != null) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                return true;
            default:
                return true;
        }
    }

    /** Dragging down (dy > 0) brings earlier items to the middle. */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        float half = itemHeight / 2f;
        while (scrollOffset > half) {
            if (!step(-1)) {
                scrollOffset = 0;
                break;
            }
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -half) {
            if (!step(1)) {
                scrollOffset = 0;
                break;
            }
            scrollOffset += itemHeight;
        }
        if (!cyclic && ((selected == 0 && scrollOffset > 0)
                || (selected == data.size() - 1 && scrollOffset < 0))) {
            scrollOffset = 0;
        }
    }

    private boolean step(int delta) {
        int next = selected + delta;
        if (cyclic) {
            selected = ((next % data.size()) + data.size()) % data.size();
            return true;
        }
        if (next < 0 || next >= data.size()) {
            return false;
        }
        selected = next;
        return true;
    }
}
