/*
 * Wires EnterTeacherPinActivity's fields to the views of its layout and sends every clickable
 * view's clicks to the activity's single onClick, which switches on the view id. The constructor
 * looks up each view by id, casts it to the field's type, stores it in the activity and keeps a
 * private reference. It then installs a debouncing listener on it. unbind undoes all of this: it
 * clears the activity fields, detaches each listener through the kept references, and may run only
 * once.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class EnterTeacherPinActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind, which is how a second unbind is detected.
   */
  private EnterTeacherPinActivity target;

  /**
   * Each clickable view is also kept here so unbind can still detach its listener after the
   * activity's own fields have been nulled.
   */
  private View view7f090124;

  private View view7f0901c2;

  private View view7f0901c3;

  private View view7f0901c4;

  private View view7f0901c5;

  private View view7f0901c6;

  private View view7f0901c7;

  private View view7f0901c8;

  private View view7f0901c9;

  private View view7f0901ca;

  private View view7f0901c1;

  private View view7f09017a;

  private View view7f0902c1;

  @UiThread
  public EnterTeacherPinActivity_ViewBinding(EnterTeacherPinActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterTeacherPinActivity_ViewBinding(final EnterTeacherPinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted description names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mcancel' and method 'onClick'");
    target.mcancel = Utils.castView(view, R.id.cancel, "field 'mcancel'", TextView.class);
    view7f090124 = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
    // rapid taps in one frame reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mpin is display only: it gets a field but no click listener, matching its absence from the
    // activity's @OnClick list.
    target.mpin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'mpin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.count_1, "field 'mcount_1' and method 'onClick'");
    target.mcount_1 = Utils.castView(view, R.id.count_1, "field 'mcount_1'", LinearLayout.class);
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_2, "field 'mcount_2' and method 'onClick'");
    target.mcount_2 = Utils.castView(view, R.id.count_2, "field 'mcount_2'", LinearLayout.class);
    view7f0901c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_3, "field 'mcount_3' and method 'onClick'");
    target.mcount_3 = Utils.castView(view, R.id.count_3, "field 'mcount_3'", LinearLayout.class);
    view7f0901c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_4, "field 'mcount_4' and method 'onClick'");
    target.mcount_4 = Utils.castView(view, R.id.count_4, "field 'mcount_4'", LinearLayout.class);
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_5, "field 'mcount_5' and method 'onClick'");
    target.mcount_5 = Utils.castView(view, R.id.count_5, "field 'mcount_5'", LinearLayout.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_6, "field 'mcount_6' and method 'onClick'");
    target.mcount_6 = Utils.castView(view, R.id.count_6, "field 'mcount_6'", LinearLayout.class);
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_7, "field 'mcount_7' and method 'onClick'");
    target.mcount_7 = Utils.castView(view, R.id.count_7, "field 'mcount_7'", LinearLayout.class);
    view7f0901c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_8, "field 'mcount_8' and method 'onClick'");
    target.mcount_8 = Utils.castView(view, R.id.count_8, "field 'mcount_8'", LinearLayout.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_9, "field 'mcount_9' and method 'onClick'");
    target.mcount_9 = Utils.castView(view, R.id.count_9, "field 'mcount_9'", LinearLayout.class);
    view7f0901ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_0, "field 'mcount_0' and method 'onClick'");
    target.mcount_0 = Utils.castView(view, R.id.count_0, "field 'mcount_0'", LinearLayout.class);
    view7f0901c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", LinearLayout.class);
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The go view gets the same onClick route; the activity decides what it does from the id
    // R.id.go.
    view = Utils.findRequiredView(source, R.id.go, "field 'mgo' and method 'onClick'");
    target.mgo = Utils.castView(view, R.id.go, "field 'mgo'", LinearLayout.class);
    view7f0902c1 = view;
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
    EnterTeacherPinActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any later use of them, such as
    // mpin.setText, throws NullPointerException.
    target.mcancel = null;
    target.mpin = null;
    target.mcount_1 = null;
    target.mcount_2 = null;
    target.mcount_3 = null;
    target.mcount_4 = null;
    target.mcount_5 = null;
    target.mcount_6 = null;
    target.mcount_7 = null;
    target.mcount_8 = null;
    target.mcount_9 = null;
    target.mcount_0 = null;
    target.mclear = null;
    target.mgo = null;

    // Listeners are removed through these kept references, because the activity's fields were just
    // cleared.
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
    view7f0901c3.setOnClickListener(null);
    view7f0901c3 = null;
    view7f0901c4.setOnClickListener(null);
    view7f0901c4 = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f0901c8.setOnClickListener(null);
    view7f0901c8 = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f0901ca.setOnClickListener(null);
    view7f0901ca = null;
    view7f0901c1.setOnClickListener(null);
    view7f0901c1 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0902c1.setOnClickListener(null);
    view7f0902c1 = null;
  }
}
