/*
 * Connects SiteSelectActivity's site list and back button to their views in a root view and sends
 * back clicks, through a debouncing listener, to the activity's onClick. unbind may run only once:
 * it nulls both fields and removes the back button's listener.
 */
package com.jaldedex.msign.activity.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class SiteSelectActivity_ViewBinding implements Unbinder {
  private SiteSelectActivity target;

  private View view7f0900f6;

  @UiThread
  public SiteSelectActivity_ViewBinding(SiteSelectActivity target) {
    // The decor view is the search root, so ids are resolved across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteSelectActivity_ViewBinding(final SiteSelectActivity target, View source) {
    this.target = target;

    View view;
    // The list takes no click handler, so it is found and type-checked in one call.
    target.msite_list = Utils.findRequiredViewAsType(source, R.id.site_list, "field 'msite_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    view7f0900f6 = view;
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
    SiteSelectActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msite_list = null;
    target.mback = null;

    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
