/*
 * Binds an AttendanceFragment to its layout. The constructor finds each required view under
 * source, casts it to the field's widget type and stores it on the fragment. Seven clickable views
 * also get a debouncing listener that sends every click to the fragment's single onClick, which
 * tells them apart by view id. Those seven views are also kept in this object so unbind can detach
 * their listeners. unbind may run only once: it clears the fragment's view fields and this
 * object's own references, so the fragment stops holding the old view tree.
 */
package com.jaldedex.msign.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class AttendanceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value here as proof that
   * the bindings were already cleared.
   */
  private AttendanceFragment target;

  /**
   * This and the six fields below each keep one clickable view, only so that unbind can remove its
   * click listener; views that get no listener are not kept here.
   */
  private View individualView;

  private View groupView;

  private View enrolledView;

  private View attendedView;

  private View absentView;

  private View incompleteView;

  private View qrcodeView;

  @UiThread
  public AttendanceFragment_ViewBinding(final AttendanceFragment target, View source) {
    this.target = target;

    // A single temporary is reused for each clickable view: the view is found, cast into the
    // fragment's field, remembered here, and then given its listener.
    View view;
    target.mweek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mweek'", TextView.class);
    target.mdate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mdate'", TextView.class);
    target.msite_name = Utils.findRequiredViewAsType(source, R.id.site_name, "field 'msite_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.individual, "field 'mindividual' and method 'onClick'");
    target.mindividual = Utils.castView(view, R.id.individual, "field 'mindividual'", RelativeLayout.class);
    individualView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after one it has just
    // handled, so a fast double tap reaches onClick once; the clicked view itself is passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group, "field 'mgroup' and method 'onClick'");
    target.mgroup = Utils.castView(view, R.id.group, "field 'mgroup'", RelativeLayout.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enrolled, "field 'menrolled' and method 'onClick'");
    target.menrolled = Utils.castView(view, R.id.enrolled, "field 'menrolled'", LinearLayout.class);
    enrolledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Count labels such as this one are only looked up and cast; they get no listener and are not
    // kept for unbind.
    target.menrolled_students = Utils.findRequiredViewAsType(source, R.id.enrolled_students, "field 'menrolled_students'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attended, "field 'mattended' and method 'onClick'");
    target.mattended = Utils.castView(view, R.id.attended, "field 'mattended'", LinearLayout.class);
    attendedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mattended_students = Utils.findRequiredViewAsType(source, R.id.attended_students, "field 'mattended_students'", TextView.class);
    view = Utils.findRequiredView(source, R.id.absent, "field 'mabsent' and method 'onClick'");
    target.mabsent = Utils.castView(view, R.id.absent, "field 'mabsent'", LinearLayout.class);
    absentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mabsent_students = Utils.findRequiredViewAsType(source, R.id.absent_students, "field 'mabsent_students'", TextView.class);
    view = Utils.findRequiredView(source, R.id.incomplete, "field 'mincomplete' and method 'onClick'");
    target.mincomplete = Utils.castView(view, R.id.incomplete, "field 'mincomplete'", LinearLayout.class);
    incompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mincomplete_students = Utils.findRequiredViewAsType(source, R.id.incomplete_students, "field 'mincomplete_students'", TextView.class);
    // The field for this view is named without the m prefix, so its description string differs
    // from the pattern of the others.
    view = Utils.findRequiredView(source, R.id.qrcode, "field 'qrcode' and method 'onClick'");
    target.qrcode = Utils.castView(view, R.id.qrcode, "field 'qrcode'", RelativeLayout.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceFragment target = this.target;
    // A second unbind throws here instead of passing silently, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so this object counts as unbound from this point on.
    this.target = null;

    target.mweek = null;
    target.mdate = null;
    target.msite_name = null;
    target.mindividual = null;
    target.mgroup = null;
    target.menrolled = null;
    target.menrolled_students = null;
    target.mattended = null;
    target.mattended_students = null;
    target.mabsent = null;
    target.mabsent_students = null;
    target.mincomplete = null;
    target.mincomplete_students = null;
    target.qrcode = null;

    // Detaches each listener so the retained views stop forwarding clicks to the fragment, then
    // drops this object's reference to the view.
    individualView.setOnClickListener(null);
    individualView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    enrolledView.setOnClickListener(null);
    enrolledView = null;
    attendedView.setOnClickListener(null);
    attendedView = null;
    absentView.setOnClickListener(null);
    absentView = null;
    incompleteView.setOnClickListener(null);
    incompleteView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
