/*
 * Looks up each required view under the given root view and stores it in a field of the activity,
 * typing it as the declared widget class. The five clickable views (close, clear, done,
 * close_absent and submit) all get debouncing listeners that forward to the activity's single
 * onClick method, so onClick has to tell them apart by the view it is passed. The constructor must
 * run on the UI thread, after the activity's layout exists. unbind nulls every field and detaches
 * the listeners; it works only once, and a second call throws IllegalStateException.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.jaldedex.msign.R;
import com.jaldedex.msign.view.WaveSideBar;

public class ConfirmAttendanceActivity_ViewBinding implements Unbinder {
  private ConfirmAttendanceActivity target;

  /**
   * Keeps the close view so unbind can still remove its listener after the activity field is
   * nulled; the next four fields do the same for clear, done, close_absent and submit.
   */
  private View view7f09018a;

  private View view7f09017a;

  private View view7f090202;

  private View view7f09018b;

  private View view7f0905fa;

  @UiThread
  public ConfirmAttendanceActivity_ViewBinding(ConfirmAttendanceActivity target) {
    // The window's decor view is the search root, so ids are found anywhere in the window; the
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmAttendanceActivity_ViewBinding(final ConfirmAttendanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string becomes part of
    // that error message.
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    view7f09018a = view;
    // The debouncing listener drops rapid repeat taps, so one tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step and throws if the view has a
    // different type.
    target.mtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mtitle'", TextView.class);
    target.mstudent_list = Utils.findRequiredViewAsType(source, R.id.student_list, "field 'mstudent_list'", RecyclerView.class);
    target.msignature_pad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'msignature_pad'", SignaturePad.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", TextView.class);
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'mdone' and method 'onClick'");
    target.mdone = Utils.castView(view, R.id.done, "field 'mdone'", TextView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_absent, "field 'mclose_absent' and method 'onClick'");
    target.mclose_absent = Utils.castView(view, R.id.close_absent, "field 'mclose_absent'", ImageView.class);
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mreason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'mreason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'msubmit' and method 'onClick'");
    target.msubmit = Utils.castView(view, R.id.submit, "field 'msubmit'", TextView.class);
    view7f0905fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mabsent_view = Utils.findRequiredViewAsType(source, R.id.absent_view, "field 'mabsent_view'", RelativeLayout.class);
    target.mside_bar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mside_bar'", WaveSideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled first, so a second unbind hits the
    // null check and throws instead of clearing twice.
    ConfirmAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mclose = null;
    target.mtitle = null;
    target.mstudent_list = null;
    target.msignature_pad = null;
    target.mclear = null;
    target.mdone = null;
    target.mclose_absent = null;
    target.mreason = null;
    target.msubmit = null;
    target.mabsent_view = null;
    target.mside_bar = null;

    // Listeners come off the stored view references, because the activity's fields were already
    // nulled above.
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f0905fa.setOnClickListener(null);
    view7f0905fa = null;
  }
}
