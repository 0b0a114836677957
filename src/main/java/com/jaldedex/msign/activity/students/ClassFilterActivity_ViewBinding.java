/*
 * Connects ClassFilterActivity's list, back and select-all fields to views in its layout. Clicks
 * on back and select-all are routed to the activity's onClick through debouncing listeners. unbind
 * clears the fields and listeners, and may run only once.
 */
package com.jaldedex.msign.activity.students;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class ClassFilterActivity_ViewBinding implements Unbinder {
  private ClassFilterActivity target;

  private View view2131296502;

  private View view2131297661;

  @UiThread
  public ClassFilterActivity_ViewBinding(ClassFilterActivity target) {
    // With no view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassFilterActivity_ViewBinding(final ClassFilterActivity target, View source) {
    this.target = target;

    View view;
    // Lookups are required: a missing id fails here instead of leaving the field null.
    target.mclassroome_list = Utils.findRequiredViewAsType(source, R.id.classroome_list, "field 'mclassroome_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    // Kept so unbind can detach the listener after the activity's field has been nulled.
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mselect_all' and method 'onClick'");
    target.mselect_all = Utils.castView(view, R.id.select_all, "field 'mselect_all'", TextView.class);
    view2131297661 = view;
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
    ClassFilterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mclassroome_list = null;
    target.mback = null;
    target.mselect_all = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
  }
}
