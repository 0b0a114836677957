/*
 * Binds IndividualStudentListActivity's layout to its fields: each required view is found under a
 * root view and type-checked, and the exit and dismiss views also get a debouncing listener
 * forwarding to the activity's onClick. Private fields keep those two views so unbind, which may
 * run only once, can detach their listeners after nulling the activity's fields.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jaldedex.msign.R;
import com.jaldedex.msign.view.WaveSideBar;

public class IndividualStudentListActivity_ViewBinding implements Unbinder {
  private IndividualStudentListActivity target;

  /**
   * Holds the exit view only so unbind can remove its listener after mexit has been cleared.
   */
  private View view7f090264;

  private View view7f0901fa;

  @UiThread
  public IndividualStudentListActivity_ViewBinding(IndividualStudentListActivity target) {
    // Searches the whole window from the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndividualStudentListActivity_ViewBinding(final IndividualStudentListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.exit, "field 'mexit' and method 'onClick'");
    target.mexit = Utils.castView(view, R.id.exit, "field 'mexit'", TextView.class);
    view7f090264 = view;
    // Both listeners call the same onClick, so the activity tells exit from dismiss by v.getId();
    // the debouncing listener also ignores a second tap until its posted re-enable step runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mrefresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mrefresh_layout'", TwinklingRefreshLayout.class);
    target.mstudent_list = Utils.findRequiredViewAsType(source, R.id.student_list, "field 'mstudent_list'", RecyclerView.class);
    target.mnotification_view = Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'mnotification_view'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'mdismiss' and method 'onClick'");
    target.mdismiss = Utils.castView(view, R.id.dismiss, "field 'mdismiss'", ImageView.class);
    view7f0901fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
    // WaveSideBar comes from the app's view package; the cast check accepts it or a subclass and
    // throws otherwise.
    target.mside_bar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mside_bar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualStudentListActivity target = this.target;
    // Nulling target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mexit = null;
    target.mrefresh_layout = null;
    target.mstudent_list = null;
    target.mnotification_view = null;
    target.mdismiss = null;
    target.mlist_view = null;
    target.mside_bar = null;

    view7f090264.setOnClickListener(null);
    view7f090264 = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
  }
}
