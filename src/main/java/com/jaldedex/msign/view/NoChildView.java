/*
 * A bottom view for the refresh layout that shows a hint made of five string resources joined into
 * one text, with each part colored separately. Each constructor path inflates the layout and fills
 * the hint through setNoResult. The IBottomView callbacks are empty, so pulling, animation and
 * reset leave the view unchanged.
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.jaldedex.msign.R;

public class NoChildView extends LinearLayout implements IBottomView {
	TextView not_in_list_hint;

	public NoChildView(Context context) {
		// Delegates with null attributes, so the two-argument constructor inflates and fills the
		// hint.
		this(context,null);
	}

	public NoChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_no_child, this);

		not_in_list_hint = findViewById(R.id.not_in_list_hint);
		setNoResult(not_in_list_hint,context);
	}

	public NoChildView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.view_no_child, this);

		not_in_list_hint = findViewById(R.id.not_in_list_hint);
		setNoResult(not_in_list_hint,context);
	}

	/**
	 * Joins the five strings in order, then colors consecutive ranges whose bounds are running
	 * sums of the part lengths. Parts one, three and five use color11, while parts two and four
	 * use color_theme. For example, lengths 10, 5, 3, 8 and 4 give the ranges 0-10, 10-15, 15-18,
	 * 18-26 and 26-30.
	 */
	public void setNoResult(TextView hintView, Context context) {
		String noChildHint = context.getString(R.string.no_child_hint);
		String selectAllSite = context.getString(R.string.select_all_site);
		String and = context.getString(R.string.and);
		String disableSearchByCare = context.getString(R.string.disable_search_by_care);
		String inTheFilter = context.getString(R.string.in_the_filter);
		SpannableString spannableString = new SpannableString(noChildHint + selectAllSite + and + disableSearchByCare + inTheFilter);
		ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_theme));
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color11));
		ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_theme));
		// a span object can cover only one range, so each plain-colored range gets its own
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color11)), 0, noChildHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a range's start takes its color, but
		// text inserted at its end does not.
		spannableString.setSpan(foregroundColorSpan3, noChildHint.length(), noChildHint.length() + selectAllSite.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color11)), noChildHint.length() + selectAllSite.length(), noChildHint.length() + selectAllSite.length() + and.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(foregroundColorSpan1, noChildHint.length() + selectAllSite.length() + and.length(), noChildHint.length() + selectAllSite.length() + and.length() + disableSearchByCare.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(foregroundColorSpan2, noChildHint.length() + selectAllSite.length() + and.length() + disableSearchByCare.length(), noChildHint.length() + selectAllSite.length() + and.length() + disableSearchByCare.length() + inTheFilter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		hintView.setText(spannableString);
	}

	@Override
	public View getView() {
		// Returns itself as the view the refresh layout shows at the bottom.
		return this;
	}

	@Override
	public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {

	}

	@Override
	public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

	}

	@Override
	public void startAnim(float maxBottomHeight, float bottomHeight) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void reset() {

	}
}
