/*
 * Connects ModeSelectActivity's seven view fields to the views in a root view and routes clicks on
 * four of them to the activity's onClick. The constructor looks up each id, checks its type,
 * assigns the field and, for clickable views, keeps the view and attaches a debouncing listener.
 * unbind reverses this exactly once: it nulls the fields, removes the listeners and drops the
 * views.
 */
package com.jaldedex.msign.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class ModeSelectActivity_ViewBinding implements Unbinder {
  private ModeSelectActivity target;

  /**
   * The four view fields keep the clickable views so unbind can detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View view7f0900f6;

  private View view7f090498;

  private View view7f090399;

  private View view7f09039b;

  @UiThread
  public ModeSelectActivity_ViewBinding(ModeSelectActivity target) {
    // Searches the window's decor view, so every id is looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeSelectActivity_ViewBinding(final ModeSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method so the error points to the binding that failed.
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    // castView checks that the view really is an ImageView before it is assigned, failing with the
    // field name if it is not.
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    view7f0900f6 = view;
    // The debouncing listener drops clicks that follow too closely on an accepted one, so a double
    // tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pin_validation, "field 'mpin_validation' and method 'onClick'");
    target.mpin_validation = Utils.castView(view, R.id.pin_validation, "field 'mpin_validation'", RelativeLayout.class);
    view7f090498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Mark images take no clicks, so they are found and type-checked in one call and no view
    // reference is kept for them.
    target.mpin_validation_mark = Utils.findRequiredViewAsType(source, R.id.pin_validation_mark, "field 'mpin_validation_mark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.list_with_pin, "field 'mlist_with_pin' and method 'onClick'");
    target.mlist_with_pin = Utils.castView(view, R.id.list_with_pin, "field 'mlist_with_pin'", RelativeLayout.class);
    view7f090399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlist_with_pin_mark = Utils.findRequiredViewAsType(source, R.id.list_with_pin_mark, "field 'mlist_with_pin_mark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.list_without_pin, "field 'mlist_without_pin' and method 'onClick'");
    target.mlist_without_pin = Utils.castView(view, R.id.list_without_pin, "field 'mlist_without_pin'", RelativeLayout.class);
    view7f09039b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlist_without_pin_mark = Utils.findRequiredViewAsType(source, R.id.list_without_pin_mark, "field 'mlist_without_pin_mark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binder no longer holds the activity even if a
    // later step fails.
    this.target = null;

    target.mback = null;
    target.mpin_validation = null;
    target.mpin_validation_mark = null;
    target.mlist_with_pin = null;
    target.mlist_with_pin_mark = null;
    target.mlist_without_pin = null;
    target.mlist_without_pin_mark = null;

    // Removing each listener breaks the link from the view to the anonymous class, which captures
    // the activity as target.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f090498.setOnClickListener(null);
    view7f090498 = null;
    view7f090399.setOnClickListener(null);
    view7f090399 = null;
    view7f09039b.setOnClickListener(null);
    view7f09039b = null;
  }
}
