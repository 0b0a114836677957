/*
 * Binds a SettingsFragment to its layout. The constructor finds every view that the fragment's
 * fields need under source, casts it to the declared widget type and assigns it. Eight clickable
 * views (six setting rows, the sign-out text and the QR code switch) also get a debouncing
 * listener that passes the view to the fragment's onClick. Those eight views are kept here so
 * unbind can detach their listeners later. unbind is single-use: it clears the fragment's field
 * references and this object's own, and a second call throws.
 */
package com.jaldedex.msign.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private SettingsFragment target;

  /**
   * This and the seven fields below mirror the clickable views whose listeners unbind must remove.
   */
  private View siteLineView;

  private View classLineView;

  private View modeLineView;

  private View captureLineView;

  private View deviceLineView;

  private View helpLineView;

  private View logOutView;

  private View useQrcodeView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // A single temporary carries each clickable view through lookup, cast, storage and listener
    // setup.
    View view;
    view = Utils.findRequiredView(source, R.id.site_line, "field 'msite_line' and method 'onClick'");
    target.msite_line = Utils.castView(view, R.id.site_line, "field 'msite_line'", RelativeLayout.class);
    siteLineView = view;
    // The listener ignores a click that follows too closely on one it has just handled, then
    // forwards the view so the fragment can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_line, "field 'mclass_line' and method 'onClick'");
    target.mclass_line = Utils.castView(view, R.id.class_line, "field 'mclass_line'", RelativeLayout.class);
    classLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_line, "field 'mmode_line' and method 'onClick'");
    target.mmode_line = Utils.castView(view, R.id.mode_line, "field 'mmode_line'", RelativeLayout.class);
    modeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.capture_line, "field 'mcapture_line' and method 'onClick'");
    target.mcapture_line = Utils.castView(view, R.id.capture_line, "field 'mcapture_line'", RelativeLayout.class);
    captureLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_line, "field 'mdevice_line' and method 'onClick'");
    target.mdevice_line = Utils.castView(view, R.id.device_line, "field 'mdevice_line'", RelativeLayout.class);
    deviceLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_line, "field 'mhelp_line' and method 'onClick'");
    target.mhelp_line = Utils.castView(view, R.id.help_line, "field 'mhelp_line'", RelativeLayout.class);
    helpLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain labels and icons are only looked up and cast; they get no listener and are not kept
    // for unbind.
    target.msite_name = Utils.findRequiredViewAsType(source, R.id.site_name, "field 'msite_name'", TextView.class);
    target.mclass_name = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mclass_name'", TextView.class);
    target.mattendance_mode = Utils.findRequiredViewAsType(source, R.id.attendance_mode, "field 'mattendance_mode'", TextView.class);
    target.muser_email = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'muser_email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_out, "field 'mlog_out' and method 'onClick'");
    target.mlog_out = Utils.castView(view, R.id.log_out, "field 'mlog_out'", TextView.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mslct_site = Utils.findRequiredViewAsType(source, R.id.slct_site, "field 'mslct_site'", TextView.class);
    target.mslct_class = Utils.findRequiredViewAsType(source, R.id.slct_class, "field 'mslct_class'", TextView.class);
    target.mslct_mode = Utils.findRequiredViewAsType(source, R.id.slct_mode, "field 'mslct_mode'", TextView.class);
    target.mslct_capture = Utils.findRequiredViewAsType(source, R.id.slct_capture, "field 'mslct_capture'", TextView.class);
    target.mslct_device = Utils.findRequiredViewAsType(source, R.id.slct_device, "field 'mslct_device'", TextView.class);
    target.msite_img = Utils.findRequiredViewAsType(source, R.id.site_img, "field 'msite_img'", ImageView.class);
    target.mclass_img = Utils.findRequiredViewAsType(source, R.id.class_img, "field 'mclass_img'", ImageView.class);
    target.mmode_img = Utils.findRequiredViewAsType(source, R.id.mode_img, "field 'mmode_img'", ImageView.class);
    target.mcapture_img = Utils.findRequiredViewAsType(source, R.id.capture_img, "field 'mcapture_img'", ImageView.class);
    // The switch gets a click listener, not a checked-change listener, so user taps reach onClick
    // but calls to setChecked in code do not.
    view = Utils.findRequiredView(source, R.id.useQrcode, "field 'useQrcode' and method 'onClick'");
    target.useQrcode = Utils.castView(view, R.id.useQrcode, "field 'useQrcode'", Switch.class);
    useQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mdevice_img = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'mdevice_img'", ImageView.class);
    target.mfragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mfragment_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Guards against a second unbind, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the fragment holds, including those that never had a listener.
    target.msite_line = null;
    target.mclass_line = null;
    target.mmode_line = null;
    target.mcapture_line = null;
    target.mdevice_line = null;
    target.mhelp_line = null;
    target.msite_name = null;
    target.mclass_name = null;
    target.mattendance_mode = null;
    target.muser_email = null;
    target.mlog_out = null;
    target.mslct_site = null;
    target.mslct_class = null;
    target.mslct_mode = null;
    target.mslct_capture = null;
    target.mslct_device = null;
    target.msite_img = null;
    target.mclass_img = null;
    target.mmode_img = null;
    target.mcapture_img = null;
    target.useQrcode = null;
    target.mdevice_img = null;
    target.mfragment_container = null;

    // Detaches each listener so the retained views stop forwarding clicks to the fragment, then
    // drops this object's reference.
    siteLineView.setOnClickListener(null);
    siteLineView = null;
    classLineView.setOnClickListener(null);
    classLineView = null;
    modeLineView.setOnClickListener(null);
    modeLineView = null;
    captureLineView.setOnClickListener(null);
    captureLineView = null;
    deviceLineView.setOnClickListener(null);
    deviceLineView = null;
    helpLineView.setOnClickListener(null);
    helpLineView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    useQrcodeView.setOnClickListener(null);
    useQrcodeView = null;
  }
}
