/*
 * Assigns the list_view RecyclerView, found under the given root or the window's decor view, to
 * the activity's mlist_view, and nulls it on unbind. unbind works only once, and a second call
 * throws IllegalStateException.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class DoneAttendanceActivity_ViewBinding implements Unbinder {
  private DoneAttendanceActivity target;

  @UiThread
  public DoneAttendanceActivity_ViewBinding(DoneAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoneAttendanceActivity_ViewBinding(DoneAttendanceActivity target, View source) {
    this.target = target;

    // Throws if list_view is missing or is not a RecyclerView.
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoneAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlist_view = null;
  }
}
