// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): only the members this app calls.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Header with a round progress bar: it fades in while pulled and spins while refreshing.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    /** Tints the progress bar with the first colour given. */
    public void setColorSchemeColors(int... colors) {
        // Only the first colour is used and an empty call changes nothing, unlike the library's
        // header, which cycles its spinner through all the colours it is given.
        if (colors.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        float f = Math.min(1f, fraction);
        progressBar.setAlpha(f);
        progressBar.setScaleX(f);
        progressBar.setScaleY(f);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        onPullingDown(1f, maxHeadHeight, headHeight);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        progressBar.setVisibility(INVISIBLE);
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        progressBar.setVisibility(INVISIBLE);
    }
}
