/*
 * Connects the CameraActivity view fields to the views in its layout and sends clicks on six of
 * them to CameraActivity.onClick. The constructor looks up each view by ID, fails if one is
 * missing or of the wrong type, and keeps the clickable views in fields. unbind clears the
 * activity's fields and these stored views and removes their listeners. unbind can run only once.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * These fields hold the clickable views only so that unbind can detach their listeners. Each one
   * is filled by the lookup of the view it belongs to.
   */
  private View view2131297761;

  private View view2131296586;

  private View view2131297585;

  private View view2131297947;

  private View view2131296548;

  private View view2131297829;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view as the root that is searched for each ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    target.msurface_view = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'msurface_view'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.start, "field 'mstart' and method 'onClick'");
    target.mstart = Utils.castView(view, R.id.start, "field 'mstart'", ImageView.class);
    view2131297761 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_orientation, "field 'mchange_orientation' and method 'onClick'");
    target.mchange_orientation = Utils.castView(view, R.id.change_orientation, "field 'mchange_orientation'", ImageView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retake, "field 'mretake' and method 'onClick'");
    target.mretake = Utils.castView(view, R.id.retake, "field 'mretake'", TextView.class);
    view2131297585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_photo, "field 'muse_photo' and method 'onClick'");
    target.muse_photo = Utils.castView(view, R.id.use_photo, "field 'muse_photo'", TextView.class);
    view2131297947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mcancel' and method 'onClick'");
    target.mcancel = Utils.castView(view, R.id.cancel, "field 'mcancel'", TextView.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mtake_photo' and method 'onClick'");
    target.mtake_photo = Utils.castView(view, R.id.take_photo, "field 'mtake_photo'", TextView.class);
    view2131297829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are only looked up and get no listener, because no click method is bound
    // to them.
    target.mcount_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mcount_down'", TextView.class);
    target.mpreview_image = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mpreview_image'", ImageView.class);
    target.mpreview_view = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'mpreview_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msurface_view = null;
    target.mstart = null;
    target.mchange_orientation = null;
    target.mretake = null;
    target.muse_photo = null;
    target.mcancel = null;
    target.mtake_photo = null;
    target.mcount_down = null;
    target.mpreview_image = null;
    target.mpreview_view = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    view2131297761.setOnClickListener(null);
    view2131297761 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
    view2131297947.setOnClickListener(null);
    view2131297947 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297829.setOnClickListener(null);
    view2131297829 = null;
  }
}
