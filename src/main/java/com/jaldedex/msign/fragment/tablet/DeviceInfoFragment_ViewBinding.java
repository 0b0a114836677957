/*
 * Fills DeviceInfoFragment's back, version and device_info fields with the matching required views
 * from the layout, and clears them on unbind.
 */
package com.jaldedex.msign.fragment.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  @UiThread
  public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {
    this.target = target;

    target.mback = Utils.findRequiredViewAsType(source, R.id.back, "field 'mback'", ImageView.class);
    target.mversion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mversion'", TextView.class);
    target.device_info = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'device_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // Only the first unbind succeeds; a later call throws because target was cleared. Clearing
    // target before the fields marks the binding spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mback = null;
    target.mversion = null;
    target.device_info = null;
  }
}
