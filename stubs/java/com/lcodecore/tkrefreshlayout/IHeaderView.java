// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A view shown above the list while it is pulled down and while it refreshes. */
public interface IHeaderView {
    View getView();

    /** fraction is the pulled distance divided by headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh is over; the header calls animEndListener once it is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
