package com.jaldedex.msign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaldedex.msign.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical A-Z index bar. The letters are drawn in one column, centred in the view. Touching or
 * dragging selects the letter under the finger: the listener hears every change while dragging,
 * or, with lazy respond set, only the letter under the finger when it is lifted.
 */
public class WaveSideBar extends View {
    private List<String> indexItems = new ArrayList<>();
    private boolean lazyRespond = false;
    private OnSelectIndexItemListener onSelectIndexItemListener;
    /** Index under the finger, or -1 when the bar is not touched. */
    private int currentIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final int textColor;
    private final int selectedTextColor;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        itemHeight = textSize * 1.5f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        textColor = ContextCompat.getColor(context, R.color.color97);
        selectedTextColor = ContextCompat.getColor(context, R.color.color_theme);
    }

    public void setIndexItems(List<String> indexItems) {
        this.indexItems = indexItems != null ? indexItems : new ArrayList<String>();
        currentIndex = -1;
        invalidate();
    }

    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener onSelectIndexItemListener) {
        this.onSelectIndexItemListener = onSelectIndexItemListener;
    }

    /** Top of the first letter's row, so that the column is centred vertically. */
    private float getColumnTop() {
        return (getHeight() - indexItems.size() * itemHeight) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getColumnTop();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Baseline offset that centres the text inside its row.
        float baselineOffset = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < indexItems.size(); i++) {
            paint.setColor(i == currentIndex ? selectedTextColor : textColor);
            paint.setFakeBoldText(i == currentIndex);
            canvas.drawText(indexItems.get(i), x, top + i * itemHeight + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.isEmpty()) {
            return false;
        }
        int index = (int) ((event.getY() - getColumnTop()) / itemHeight);
        index = Math.max(0, Math.min(indexItems.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != currentIndex) {
                    currentIndex = index;
                    if (!lazyRespond && onSelectIndexItemListener != null) {
                        onSelectIndexItemListener.onSelectIndexItem(indexItems.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (lazyRespond && onSelectIndexItemListener != null) {
                    onSelectIndexItemListener.onSelectIndexItem(indexItems.get(index));
                }
                currentIndex = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
