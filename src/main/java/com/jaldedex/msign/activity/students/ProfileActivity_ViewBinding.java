/*
 * Binds ProfileActivity's view fields to its layout. Clicks from back, profile_image, phone,
 * contact and schedual go to the activity's onClick. Those five views are kept in private fields
 * so unbind can remove their listeners, while the rest are bound with no listener. unbind may run
 * once: it nulls every activity field, clears the listeners, and throws IllegalStateException on a
 * second call.
 */
package com.jaldedex.msign.activity.students;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are cleared.
   */
  private ProfileActivity target;

  /**
   * This and the four fields below each hold one clickable view, so its listener can be removed
   * later.
   */
  private View view7f0900f6;

  private View view7f0904b6;

  private View view7f090480;

  private View view7f0901ac;

  private View view7f09054f;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no view given, the whole window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // The back image is found, cast, stored, and given a debouncing listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The profile layout is bound for display only; the clickable element is profile_image.
    target.mprofile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'mprofile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'mprofile_image' and method 'onClick'");
    target.mprofile_image = Utils.castView(view, R.id.profile_image, "field 'mprofile_image'", ImageView.class);
    view7f0904b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tags layout and the list are bound without listeners.
    target.mtags_view = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'mtags_view'", LinearLayout.class);
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
    // The phone, contact and schedual rows are clickable RelativeLayouts; their icons and labels
    // are bound separately below.
    view = Utils.findRequiredView(source, R.id.phone, "field 'mphone' and method 'onClick'");
    target.mphone = Utils.castView(view, R.id.phone, "field 'mphone'", RelativeLayout.class);
    view7f090480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'mcontact' and method 'onClick'");
    target.mcontact = Utils.castView(view, R.id.contact, "field 'mcontact'", RelativeLayout.class);
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedual, "field 'mschedual' and method 'onClick'");
    target.mschedual = Utils.castView(view, R.id.schedual, "field 'mschedual'", RelativeLayout.class);
    view7f09054f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each row's image and text are separate fields, so the activity can change them without
    // touching the row's listener.
    target.mphone_image = Utils.findRequiredViewAsType(source, R.id.phone_image, "field 'mphone_image'", ImageView.class);
    target.mcontact_image = Utils.findRequiredViewAsType(source, R.id.contact_image, "field 'mcontact_image'", ImageView.class);
    target.mschedual_image = Utils.findRequiredViewAsType(source, R.id.schedual_image, "field 'mschedual_image'", ImageView.class);
    target.mphone_text = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'mphone_text'", TextView.class);
    target.mcontact_text = Utils.findRequiredViewAsType(source, R.id.contact_text, "field 'mcontact_text'", TextView.class);
    target.mschedual_text = Utils.findRequiredViewAsType(source, R.id.schedual_text, "field 'mschedual_text'", TextView.class);
    // The name, date and note text views are bound for display only.
    target.mname = Utils.findRequiredViewAsType(source, R.id.name, "field 'mname'", TextView.class);
    target.mdate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mdate'", TextView.class);
    target.mnote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mnote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Calling unbind again after clearing throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled, clickable or not.
    target.mback = null;
    target.mprofile = null;
    target.mprofile_image = null;
    target.mtags_view = null;
    target.mlist_view = null;
    target.mphone = null;
    target.mcontact = null;
    target.mschedual = null;
    target.mphone_image = null;
    target.mcontact_image = null;
    target.mschedual_image = null;
    target.mphone_text = null;
    target.mcontact_text = null;
    target.mschedual_text = null;
    target.mname = null;
    target.mdate = null;
    target.mnote = null;

    // Listeners are detached before each stored view is dropped, so the views hold no reference to
    // the activity.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0904b6.setOnClickListener(null);
    view7f0904b6 = null;
    view7f090480.setOnClickListener(null);
    view7f090480 = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f09054f.setOnClickListener(null);
    view7f09054f = null;
  }
}
