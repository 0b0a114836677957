/*
 * A pull-to-refresh header that only displays the inflated daily attendance header layout. Every
 * IHeaderView callback is empty, so it does not react to pull distance, release, animation or
 * reset.
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.jaldedex.msign.R;

public class DailyAttendanceListHeader extends LinearLayout implements IHeaderView {
	/**
	 * Delegates with null attributes, so the two-argument constructor does the inflation.
	 */
	public DailyAttendanceListHeader(Context context) {
		this(context,null);
	}

	public DailyAttendanceListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_daily_attendance_list_header, this);
	}

	/**
	 * This constructor calls super directly rather than this(...), so it inflates the layout
	 * itself.
	 */
	public DailyAttendanceListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.view_daily_attendance_list_header, this);
	}

	@Override
	public View getView() {
		// Returns itself as the view the refresh layout shows as its header.
		return this;
	}

	@Override
	public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

	}

	@Override
	public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

	}

	@Override
	public void startAnim(float maxHeadHeight, float headHeight) {

	}

	@Override
	public void onFinish(OnAnimEndListener animEndListener) {

	}

	@Override
	public void reset() {

	}
}
