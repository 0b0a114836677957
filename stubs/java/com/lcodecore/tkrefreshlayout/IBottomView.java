// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A view shown below the list while it is pulled up (load-more). */
public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
