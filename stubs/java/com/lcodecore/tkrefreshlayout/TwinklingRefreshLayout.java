// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh wrapper around one scrolling child. Pulling down while the child is at its
 * top moves the child down and reveals the header; releasing beyond the header height starts a
 * refresh and calls {@link RefreshListenerAdapter#onRefresh}. Only pull-down is supported; the
 * load-more flags are stored but no pull-up gesture exists.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_MS = 200;

    private final FrameLayout headerContainer;
    private final float headHeight;
    private final float maxHeadHeight;
    private final int touchSlop;

    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean overScrollBottomShow = true;

    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub reads none of the library's own XML attributes from attrs, so the header
        // height is fixed at 60 dp and its maximum at twice that; the library can set both from
        // its attributes.
        headHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        maxHeadHeight = 2 * headHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight));
        applyOffset(0);
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        headerContainer.removeAllViews();
        if (header != null) {
            headerContainer.addView(header.getView(),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only stored in this stub, with no effect; in the library this flag controls whether the
     * bottom view shows when the list over-scrolls at its end.
     */
    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    /**
     * Only stored in this stub, which has no pull-up gesture; in the library, enabling load-more
     * lets a pull up at the bottom of the list show the bottom view and call onLoadMore.
     */
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Shows the header as refreshing and calls onRefresh, as a completed pull would. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        animateTo(headHeight, null);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends a refresh: the header finishes and the list slides back up. */
    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    collapse();
                }
            });
        } else {
            collapse();
        }
    }

    /** Ends a load-more; with no pull-up gesture there is nothing on screen to hide. */
    public void finishLoadmore() {
    }

    private void collapse() {
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                if (headerView != null && !refreshing) {
                    headerView.reset();
                }
            }
        });
    }

    /** The wrapped list: the first child that is not the header container. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture if a pull can start.
                downY = ev.getY();
                dragging = false;
                return !canChildScrollUp();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                    downY = ev.getY();
                    dy = 0;
                }
                if (dragging) {
                    cancelAnimation();
                    applyOffset(Math.max(0, Math.min(maxHeadHeight, dy * DRAG_RATE)));
                    if (headerView != null) {
                        headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headHeight) {
                        startRefresh();
                    } else {
                        if (headerView != null) {
                            headerView.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
                        }
                        collapse();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(float target, final Runnable onEnd) {
        cancelAnimation();
        if (offset == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /** Moves the list down by value and slides the header in above it. */
    private void applyOffset(float value) {
        offset = value;
        headerContainer.setTranslationY(value - headHeight);
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(value);
        }
    }
}
