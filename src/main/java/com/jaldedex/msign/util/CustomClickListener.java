/*
 * Click listener that calls onSingleClick when more than the interval (1000 ms by default) has
 * passed since the last accepted click, and calls onFastClick otherwise.
 */
package com.jaldedex.msign.util;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    private long mLastClickTime;
    private long time = 1000;

    public CustomClickListener(long time) {
        this.time = time;
    }
    public CustomClickListener() {}

    /**
     * 单次触发
     */
    protected abstract void onSingleClick();

    /**
     * 快速点击事件
     */
    protected abstract void onFastClick();
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastClickTime>time){
            onSingleClick();
            // Only accepted clicks reset the timestamp, so a run of fast taps never extends the
            // blocking window.
            mLastClickTime=currentTimeMillis;
        }else {
            onFastClick();
        }
    }
}
