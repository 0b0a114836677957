/*
 * Connects ClassSelectFragment to its layout. It finds the list, back and select_all views by id,
 * casts them into the fragment's fields, and routes clicks on back and select_all to the
 * fragment's onClick. view7f0900f6 and view7f09057d keep those two clickable views so unbind can
 * detach their listeners after the fields are cleared.
 */
package com.jaldedex.msign.fragment.tablet;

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

public class ClassSelectFragment_ViewBinding implements Unbinder {
  private ClassSelectFragment target;

  private View view7f0900f6;

  private View view7f09057d;

  @UiThread
  public ClassSelectFragment_ViewBinding(final ClassSelectFragment target, View source) {
    this.target = target;

    View view;
    target.mclassroome_list = Utils.findRequiredViewAsType(source, R.id.classroome_list, "field 'mclassroome_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    view7f0900f6 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid repeat
    // taps don't each run onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mselect_all' and method 'onClick'");
    target.mselect_all = Utils.castView(view, R.id.select_all, "field 'mselect_all'", TextView.class);
    view7f09057d = view;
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
    ClassSelectFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mclassroome_list = null;
    target.mback = null;
    target.mselect_all = null;

    // Removing the listeners stops the retained views from calling into the fragment after unbind.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f09057d.setOnClickListener(null);
    view7f09057d = null;
  }
}
