/*
 * Connects MessageActivity's bound fields to views found under a root view, and sends clicks on
 * close, confirm and skip to its onClick through debouncing listeners. The constructor looks up
 * each required view and stores the clickable ones. unbind later clears the fields and listeners,
 * and it may run only once.
 */
package com.jaldedex.msign.activity.attendance;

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

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View view7f09018a;

  private View view7f0901a8;

  private View view7f0905c2;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    // Kept so unbind can detach the listener later.
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mconfirm' and method 'onClick'");
    target.mconfirm = Utils.castView(view, R.id.confirm, "field 'mconfirm'", TextView.class);
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'mskip' and method 'onClick'");
    target.mskip = Utils.castView(view, R.id.skip, "field 'mskip'", TextView.class);
    view7f0905c2 = view;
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
    MessageActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mclose = null;
    target.mlist_view = null;
    target.mconfirm = null;
    target.mskip = null;

    // Removing the listeners stops the views from calling onClick on the unbound activity.
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0905c2.setOnClickListener(null);
    view7f0905c2 = null;
  }
}
