/*
 * Connects QrcodeActivity's webview field to its view and sends clicks on the back and enter_code
 * views to onClick through debouncing listeners. The clickable views are stored only so unbind can
 * detach their listeners. unbind clears everything and throws if it is called again.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  private View view7f0900f6;

  private View view7f09023f;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(final QrcodeActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // Back and enter_code have no fields on the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_code, "method 'onClick'");
    view7f09023f = view;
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
    QrcodeActivity target = this.target;
    // The second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f09023f.setOnClickListener(null);
    view7f09023f = null;
  }
}
