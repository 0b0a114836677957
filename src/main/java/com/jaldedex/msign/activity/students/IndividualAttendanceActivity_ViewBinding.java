/*
 * Wires IndividualAttendanceActivity's view fields to its layout. Clicks from seven views (close,
 * pre, next, comment, save, clear and xiala) go to the activity's single onClick. Clickable views
 * are found, cast with their own error text, and stored privately so unbind can remove their
 * listeners; display-only views are found and cast in one step. unbind nulls every activity field,
 * then detaches and drops each stored view, and throws IllegalStateException if called twice.
 */
package com.jaldedex.msign.activity.students;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class IndividualAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private IndividualAttendanceActivity target;

  /**
   * This and the six fields below each hold one clickable view, so unbind can still reach it after
   * the activity's own field is nulled.
   */
  private View view7f09018a;

  private View view7f09049f;

  private View view7f090410;

  private View view7f09019b;

  private View view7f090549;

  private View view7f09017a;

  private View view7f0906da;

  @UiThread
  public IndividualAttendanceActivity_ViewBinding(IndividualAttendanceActivity target) {
    // With no view given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndividualAttendanceActivity_ViewBinding(final IndividualAttendanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Every clickable view follows the same order: find the view, cast it to the field's type,
    // store it, then attach a listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    view7f09018a = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, then calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pre and next layouts both report to the same onClick, which must tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.pre, "field 'mpre' and method 'onClick'");
    target.mpre = Utils.castView(view, R.id.pre, "field 'mpre'", LinearLayout.class);
    view7f09049f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mnext' and method 'onClick'");
    target.mnext = Utils.castView(view, R.id.next, "field 'mnext'", LinearLayout.class);
    view7f090410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display-only views get no listener and are not stored here, so unbind only nulls their
    // fields.
    target.mdate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mdate'", TextView.class);
    target.mprofile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'mprofile'", ImageView.class);
    target.mname = Utils.findRequiredViewAsType(source, R.id.name, "field 'mname'", TextView.class);
    target.mabsent = Utils.findRequiredViewAsType(source, R.id.absent, "field 'mabsent'", Switch.class);
    // The comment EditText is also clickable, and its taps reach onClick like the buttons.
    view = Utils.findRequiredView(source, R.id.comment, "field 'mcomment' and method 'onClick'");
    target.mcomment = Utils.castView(view, R.id.comment, "field 'mcomment'", EditText.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The attendance type list is bound without a listener.
    target.mattendance_type_view = Utils.findRequiredViewAsType(source, R.id.attendance_type_view, "field 'mattendance_type_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'msave' and method 'onClick'");
    target.msave = Utils.castView(view, R.id.save, "field 'msave'", TextView.class);
    view7f090549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The date and time picker containers are bound for display only.
    target.mdate_picker_view = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'mdate_picker_view'", RelativeLayout.class);
    target.mtime_picker_container = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'mtime_picker_container'", LinearLayout.class);
    // The clear text view is clickable and routed to onClick.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", TextView.class);
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pre_date, next_date, scroll, picker, absent view and absent type fields are bound
    // without listeners.
    target.mpre_date = Utils.findRequiredViewAsType(source, R.id.pre_date, "field 'mpre_date'", TextView.class);
    target.mnext_date = Utils.findRequiredViewAsType(source, R.id.next_date, "field 'mnext_date'", TextView.class);
    target.mscroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mscroll'", ScrollView.class);
    target.mpicker_view = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'mpicker_view'", RelativeLayout.class);
    target.mabsent_view = Utils.findRequiredViewAsType(source, R.id.absent_view, "field 'mabsent_view'", RelativeLayout.class);
    target.mabsent_type = Utils.findRequiredViewAsType(source, R.id.absent_type, "field 'mabsent_type'", EditText.class);
    // xiala is the last clickable view and gets the seventh stored field.
    view = Utils.findRequiredView(source, R.id.xiala, "field 'mxiala' and method 'onClick'");
    target.mxiala = Utils.castView(view, R.id.xiala, "field 'mxiala'", ImageView.class);
    view7f0906da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup; any missing id above would already have failed the constructor.
    target.msign_time = Utils.findRequiredViewAsType(source, R.id.sign_time, "field 'msign_time'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividualAttendanceActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All activity fields are nulled first, so the activity no longer keeps these views.
    target.mclose = null;
    target.mpre = null;
    target.mnext = null;
    target.mdate = null;
    target.mprofile = null;
    target.mname = null;
    target.mabsent = null;
    target.mcomment = null;
    target.mattendance_type_view = null;
    target.msave = null;
    target.mdate_picker_view = null;
    target.mtime_picker_container = null;
    target.mclear = null;
    target.mpre_date = null;
    target.mnext_date = null;
    target.mscroll = null;
    target.mpicker_view = null;
    target.mabsent_view = null;
    target.mabsent_type = null;
    target.mxiala = null;
    target.msign_time = null;

    // Each stored view has its listener removed and is then dropped, so no listener keeps a
    // reference to the activity.
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f09049f.setOnClickListener(null);
    view7f09049f = null;
    view7f090410.setOnClickListener(null);
    view7f090410 = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f090549.setOnClickListener(null);
    view7f090549 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0906da.setOnClickListener(null);
    view7f0906da = null;
  }
}
