/*
 * Connects an EnterUserPinActivity to the views in its layout and sends clicks on those views to
 * the activity's single onClick method. The constructor looks up each required view under a root
 * view, casts it to the field's type and stores it on the activity. For each clickable view it
 * also keeps the view in a private field here, so that its listener can be removed later. unbind
 * undoes all of this by clearing the activity's fields, detaching every listener and dropping this
 * object's references, and it may run only once per instance.
 */
package com.jaldedex.msign.activity.attendance;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class EnterUserPinActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a second call to unbind is
   * detected.
   */
  private EnterUserPinActivity target;

  /**
   * The seventeen view fields that follow each hold one clickable view, matched to the listener
   * set on it in the constructor. They exist only so that unbind can reach those views again,
   * detach their listeners and then drop the reference.
   */
  private View view2131361997;

  private View view2131362000;

  private View view2131362001;

  private View view2131361980;

  private View view2131361981;

  private View view2131361982;

  private View view2131361995;

  private View view2131361996;

  private View view2131362005;

  private View view2131361998;

  private View view2131362003;

  private View view2131361991;

  private View view2131361999;

  private View view2131362006;

  private View view2131362008;

  private View view2131362007;

  private View view2131362009;

  @UiThread
  public EnterUserPinActivity_ViewBinding(EnterUserPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterUserPinActivity_ViewBinding(final EnterUserPinActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when no view with this id
    // exists under source.
    view = Utils.findRequiredView(source, R.id.exit, "field 'mexit' and method 'onClick'");
    // Throws if the found view is not a TextView, so the layout and the field's type must agree.
    target.mexit = Utils.castView(view, R.id.exit, "field 'mexit'", TextView.class);
    view2131361997 = view;
    // The debouncing listener ignores a click that comes in before the library has re-enabled
    // clicks after the previous one, so a very fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to this same onClick with the clicked view, so the
        // activity has to tell the sources apart by the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    // mpin only receives a reference: it gets no listener and has no matching view field, so
    // unbind only nulls it.
    target.mpin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'mpin'", TextView.class);
    // The ten keypad entries are bound in the order count_1 through count_9 and then count_0. Each
    // is a LinearLayout that gets the same forwarding listener.
    view = Utils.findRequiredView(source, R.id.count_1, "field 'mcount_1' and method 'onClick'");
    target.mcount_1 = Utils.castView(view, R.id.count_1, "field 'mcount_1'", LinearLayout.class);
    view2131362000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_2, "field 'mcount_2' and method 'onClick'");
    target.mcount_2 = Utils.castView(view, R.id.count_2, "field 'mcount_2'", LinearLayout.class);
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_3, "field 'mcount_3' and method 'onClick'");
    target.mcount_3 = Utils.castView(view, R.id.count_3, "field 'mcount_3'", LinearLayout.class);
    view2131361980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_4, "field 'mcount_4' and method 'onClick'");
    target.mcount_4 = Utils.castView(view, R.id.count_4, "field 'mcount_4'", LinearLayout.class);
    view2131361981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_5, "field 'mcount_5' and method 'onClick'");
    target.mcount_5 = Utils.castView(view, R.id.count_5, "field 'mcount_5'", LinearLayout.class);
    view2131361982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_6, "field 'mcount_6' and method 'onClick'");
    target.mcount_6 = Utils.castView(view, R.id.count_6, "field 'mcount_6'", LinearLayout.class);
    view2131361995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_7, "field 'mcount_7' and method 'onClick'");
    target.mcount_7 = Utils.castView(view, R.id.count_7, "field 'mcount_7'", LinearLayout.class);
    view2131361996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_8, "field 'mcount_8' and method 'onClick'");
    target.mcount_8 = Utils.castView(view, R.id.count_8, "field 'mcount_8'", LinearLayout.class);
    view2131362005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_9, "field 'mcount_9' and method 'onClick'");
    target.mcount_9 = Utils.castView(view, R.id.count_9, "field 'mcount_9'", LinearLayout.class);
    view2131361998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count_0, "field 'mcount_0' and method 'onClick'");
    target.mcount_0 = Utils.castView(view, R.id.count_0, "field 'mcount_0'", LinearLayout.class);
    view2131362003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clear and go follow the same pattern as the digit keys and are also routed to onClick.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", LinearLayout.class);
    view2131361991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go, "field 'mgo' and method 'onClick'");
    target.mgo = Utils.castView(view, R.id.go, "field 'mgo'", LinearLayout.class);
    view2131361999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the keypad entries, forgot_pin is cast to a TextView, so its layout element has to be
    // a TextView or a subclass of one.
    view = Utils.findRequiredView(source, R.id.forgot_pin, "field 'mforgot_pin' and method 'onClick'");
    target.mforgot_pin = Utils.castView(view, R.id.forgot_pin, "field 'mforgot_pin'", TextView.class);
    view2131362006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three containers are bound without click handling. Only mforgot_pin_view, among them,
    // sits between clickable views in the lookup order.
    target.mpin_view = Utils.findRequiredViewAsType(source, R.id.pin_view, "field 'mpin_view'", RelativeLayout.class);
    target.mnum_scroll = Utils.findRequiredViewAsType(source, R.id.num_scroll, "field 'mnum_scroll'", ScrollView.class);
    target.mforgot_pin_view = Utils.findRequiredViewAsType(source, R.id.forgot_pin_view, "field 'mforgot_pin_view'", RelativeLayout.class);
    // close is cast to an ImageView. The same holds for dismiss further down.
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    view2131362008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone input and its hint are plain references. Any text-change handling must be attached
    // by the activity itself.
    target.mphone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'mphone_input'", EditText.class);
    target.mphone_hint = Utils.findRequiredViewAsType(source, R.id.phone_hint, "field 'mphone_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resend, "field 'mresend' and method 'onClick'");
    target.mresend = Utils.castView(view, R.id.resend, "field 'mresend'", TextView.class);
    view2131362007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resend_success and notification_view containers are plain references with no listener.
    target.mresend_success = Utils.findRequiredViewAsType(source, R.id.resend_success, "field 'mresend_success'", RelativeLayout.class);
    target.mnotification_view = Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'mnotification_view'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'mdismiss' and method 'onClick'");
    target.mdismiss = Utils.castView(view, R.id.dismiss, "field 'mdismiss'", ImageView.class);
    view2131362009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The RecyclerView is the last lookup. An adapter or layout manager has to be set up by the
    // activity after binding.
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local and clears the field before doing anything else, so that if
    // the steps below are partly done, a repeated call still throws instead of running again.
    EnterUserPinActivity target = this.target;
    // A second call on the same instance fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-six view fields that the constructor set on the activity. After this the
    // activity must not use them, or it will hit null references.
    target.mexit = null;
    target.mpin = null;
    target.mcount_1 = null;
    target.mcount_2 = null;
    target.mcount_3 = null;
    target.mcount_4 = null;
    target.mcount_5 = null;
    target.mcount_6 = null;
    target.mcount_7 = null;
    target.mcount_8 = null;
    target.mcount_9 = null;
    target.mcount_0 = null;
    target.mclear = null;
    target.mgo = null;
    target.mforgot_pin = null;
    target.mpin_view = null;
    target.mnum_scroll = null;
    target.mforgot_pin_view = null;
    target.mclose = null;
    target.mphone_input = null;
    target.mphone_hint = null;
    target.mresend = null;
    target.mresend_success = null;
    target.mnotification_view = null;
    target.mdismiss = null;
    target.mlist_view = null;

    // Removing each listener breaks the link from the view to an anonymous listener that captured
    // the activity. The field is then nulled so this object holds no views either.
    view2131361997.setOnClickListener(null);
    view2131361997 = null;
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131362001.setOnClickListener(null);
    view2131362001 = null;
    view2131361980.setOnClickListener(null);
    view2131361980 = null;
    view2131361981.setOnClickListener(null);
    view2131361981 = null;
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
    view2131361995.setOnClickListener(null);
    view2131361995 = null;
    view2131361996.setOnClickListener(null);
    view2131361996 = null;
    view2131362005.setOnClickListener(null);
    view2131362005 = null;
    view2131361998.setOnClickListener(null);
    view2131361998 = null;
    view2131362003.setOnClickListener(null);
    view2131362003 = null;
    view2131361991.setOnClickListener(null);
    view2131361991 = null;
    view2131361999.setOnClickListener(null);
    view2131361999 = null;
    view2131362006.setOnClickListener(null);
    view2131362006 = null;
    view2131362008.setOnClickListener(null);
    view2131362008 = null;
    view2131362007.setOnClickListener(null);
    view2131362007 = null;
    // dismiss is the last of the seventeen stored views, which matches the last listener set in
    // the constructor.
    view2131362009.setOnClickListener(null);
    view2131362009 = null;
  }
}
