/*
 * Connects CaptureSelectFragment to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the matching fragment field, and unbind clears
 * those fields. The description string passed with each lookup names the field in the error raised
 * when that view is missing or of another type.
 */
package com.jaldedex.msign.fragment.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class CaptureSelectFragment_ViewBinding implements Unbinder {
  private CaptureSelectFragment target;

  @UiThread
  public CaptureSelectFragment_ViewBinding(CaptureSelectFragment target, View source) {
    this.target = target;

    target.mback = Utils.findRequiredViewAsType(source, R.id.back, "field 'mback'", ImageView.class);
    target.mby_classroom = Utils.findRequiredViewAsType(source, R.id.by_classroom, "field 'mby_classroom'", Switch.class);
    target.mgps = Utils.findRequiredViewAsType(source, R.id.gps, "field 'mgps'", Switch.class);
    target.mcamera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mcamera'", Switch.class);
    target.mgroup_attendance_with_pin = Utils.findRequiredViewAsType(source, R.id.group_attendance_with_pin, "field 'mgroup_attendance_with_pin'", Switch.class);
    target.mgroup_attendance_time_overwrite = Utils.findRequiredViewAsType(source, R.id.group_attendance_time_overwrite, "field 'mgroup_attendance_time_overwrite'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureSelectFragment target = this.target;
    // unbind works once: a second call finds target already null and throws. Clearing target first
    // marks the binding spent before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mback = null;
    target.mby_classroom = null;
    target.mgps = null;
    target.mcamera = null;
    target.mgroup_attendance_with_pin = null;
    target.mgroup_attendance_time_overwrite = null;
  }
}
