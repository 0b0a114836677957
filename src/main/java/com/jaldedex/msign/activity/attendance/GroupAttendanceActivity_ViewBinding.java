/*
 * Binds the layout of GroupAttendanceActivity to that activity: the constructor finds each
 * required view under a root view, checks its class, stores it in the activity's matching field,
 * and gives every tappable one a debouncing click listener that forwards to the activity's single
 * onClick. The tappable views are also kept in private fields so unbind can detach their listeners
 * after the activity's fields are cleared. Calls must come in one order: construct once with the
 * layout already in place, then unbind once; a second unbind throws IllegalStateException.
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

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jaldedex.msign.R;

/**
 * One instance serves one activity for one bind and unbind cycle; after unbind it holds no
 * references and cannot be reused, since target stays null.
 */
public class GroupAttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; its being null is the only sign that
   * unbind has already run.
   */
  private GroupAttendanceActivity target;

  /**
   * Holds the view found under R.id.back. This and each view field below mirror one tappable view
   * and exist only for unbind: the activity's fields are nulled before listeners are removed, so
   * unbind needs its own references to reach the views.
   */
  private View view7f0900f6;

  private View view7f090147;

  private View view7f09028d;

  private View view7f0900c6;

  private View view7f0902fc;

  private View view7f090457;

  private View view7f09057d;

  private View view7f09018a;

  private View view7f09017a;

  private View view7f0900cd;

  private View view7f0902d8;

  private View view7f0905a8;

  private View view7f0902da;

  private View view7f0905ae;

  private View view7f0905af;

  private View view7f09004b;

  private View view7f09017e;

  private View view7f090202;

  private View view7f0901dd;

  private View view7f0902d9;

  /**
   * Binds against the activity's own window.
   */
  @UiThread
  public GroupAttendanceActivity_ViewBinding(GroupAttendanceActivity target) {
    // The decor view contains the content set by setContentView, so that call must already have
    // happened; otherwise the first required lookup, R.id.back, throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required, so source must contain all of these IDs with compatible view
   * classes, or construction stops with an exception at the first one that fails. The lookups are
   * independent, so their order only decides which missing ID is reported first.
   */
  @UiThread
  public GroupAttendanceActivity_ViewBinding(final GroupAttendanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when no view with this ID exists under source; the description
    // string only feeds that error message, naming both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
    // castView checks the class and throws if it does not match, for example if the layout put a
    // Button under R.id.back where an ImageView is expected; a subclass of ImageView passes.
    target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
    view7f0900f6 = view;
    // The listener captures the final parameter target, not this.target, so it keeps reaching the
    // activity even after unbind nulls the field; only the setOnClickListener(null) calls in
    // unbind cut that link. DebouncingOnClickListener ignores further clicks on any such listener
    // until a re-enable step it posts to the main thread has run, which stops a quick double tap
    // from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tappable view in this class calls this same onClick, so the activity must branch
        // on the view's ID: a tap on the back view arrives with v.getId() equal to R.id.back.
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and class check in one call; views bound this way get
    // no listener and no private copy, so unbind only nulls their field.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_classes, "field 'mchange_classes' and method 'onClick'");
    target.mchange_classes = Utils.castView(view, R.id.change_classes, "field 'mchange_classes'", LinearLayout.class);
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mselected_classes = Utils.findRequiredViewAsType(source, R.id.selected_classes, "field 'mselected_classes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter, "field 'mfilter' and method 'onClick'");
    target.mfilter = Utils.castView(view, R.id.filter, "field 'mfilter'", LinearLayout.class);
    view7f09028d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mfilter_text = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'mfilter_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all, "field 'mall' and method 'onClick'");
    target.mall = Utils.castView(view, R.id.all, "field 'mall'", TextView.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in, "field 'min' and method 'onClick'");
    target.min = Utils.castView(view, R.id.in, "field 'min'", TextView.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.out, "field 'mout' and method 'onClick'");
    target.mout = Utils.castView(view, R.id.out, "field 'mout'", TextView.class);
    view7f090457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mcount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mselect_all' and method 'onClick'");
    target.mselect_all = Utils.castView(view, R.id.select_all, "field 'mselect_all'", TextView.class);
    view7f09057d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These container views are only fetched here; nothing in this class sets an adapter, layout
    // manager or refresh listener on them, so that setup falls to the activity after binding.
    target.mrefresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mrefresh_layout'", TwinklingRefreshLayout.class);
    target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
    target.mtag_filter = Utils.findRequiredViewAsType(source, R.id.tag_filter, "field 'mtag_filter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", TextView.class);
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtag_input = Utils.findRequiredViewAsType(source, R.id.tag_input, "field 'mtag_input'", EditText.class);
    target.mtags_view = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'mtags_view'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.apply, "field 'mapply' and method 'onClick'");
    target.mapply = Utils.castView(view, R.id.apply, "field 'mapply'", TextView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Field names here must match the activity's declarations exactly, including ones without the
    // m prefix such as comment, segment and scroll_view; renaming a field in the activity needs
    // the same change here and in unbind.
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.mclass_filter = Utils.findRequiredViewAsType(source, R.id.class_filter, "field 'mclass_filter'", RelativeLayout.class);
    target.mclassroome_list = Utils.findRequiredViewAsType(source, R.id.classroome_list, "field 'mclassroome_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hide_class_filter, "field 'mhide_class_filter' and method 'onClick'");
    target.mhide_class_filter = Utils.castView(view, R.id.hide_class_filter, "field 'mhide_class_filter'", LinearLayout.class);
    view7f0902d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.msignature_view = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'msignature_view'", RelativeLayout.class);
    target.msignature_content_view = Utils.findRequiredViewAsType(source, R.id.signature_content_view, "field 'msignature_content_view'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.show_signature_view, "field 'mshow_signature_view' and method 'onClick'");
    target.mshow_signature_view = Utils.castView(view, R.id.show_signature_view, "field 'mshow_signature_view'", RelativeLayout.class);
    view7f0905a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_signature_view, "field 'mhide_signature_view' and method 'onClick'");
    target.mhide_signature_view = Utils.castView(view, R.id.hide_signature_view, "field 'mhide_signature_view'", RelativeLayout.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mtime'", TextView.class);
    target.mshow_clock = Utils.findRequiredViewAsType(source, R.id.show_clock, "field 'mshow_clock'", ImageView.class);
    target.mshow_time = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'mshow_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'msign_in' and method 'onClick'");
    target.msign_in = Utils.castView(view, R.id.sign_in, "field 'msign_in'", TextView.class);
    view7f0905ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out, "field 'msign_out' and method 'onClick'");
    target.msign_out = Utils.castView(view, R.id.sign_out, "field 'msign_out'", TextView.class);
    view7f0905af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.absent, "field 'mabsent' and method 'onClick'");
    target.mabsent = Utils.castView(view, R.id.absent, "field 'mabsent'", TextView.class);
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as SignaturePad, so the layout element with this ID must be that library view class or
    // a subclass of it, or the type check throws.
    target.msignature_pad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'msignature_pad'", SignaturePad.class);
    target.mattendance_type_view = Utils.findRequiredViewAsType(source, R.id.attendance_type_view, "field 'mattendance_type_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_signature, "field 'mclear_signature' and method 'onClick'");
    target.mclear_signature = Utils.castView(view, R.id.clear_signature, "field 'mclear_signature'", TextView.class);
    view7f09017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'mdone' and method 'onClick'");
    target.mdone = Utils.castView(view, R.id.done, "field 'mdone'", TextView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_picker, "field 'mdate_picker' and method 'onClick'");
    target.mdate_picker = Utils.castView(view, R.id.date_picker, "field 'mdate_picker'", LinearLayout.class);
    view7f0901dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mclock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'mclock'", ImageView.class);
    target.mdate_picker_view = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'mdate_picker_view'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.hide_date_picker_view, "field 'mhide_date_picker_view' and method 'onClick'");
    target.mhide_date_picker_view = Utils.castView(view, R.id.hide_date_picker_view, "field 'mhide_date_picker_view'", LinearLayout.class);
    view7f0902d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtime_picker_container = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'mtime_picker_container'", LinearLayout.class);
    target.mshadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'mshadow'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.mhide_tag = Utils.findRequiredViewAsType(source, R.id.hide_tag, "field 'mhide_tag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any clearing, so a second
    // call fails at the null check with IllegalStateException instead of clearing an activity
    // twice.
    GroupAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // itself is still referenced elsewhere; any later dereference of these fields in the activity
    // throws NullPointerException.
    target.mback = null;
    target.segment = null;
    target.mchange_classes = null;
    target.mselected_classes = null;
    target.mfilter = null;
    target.mfilter_text = null;
    target.mall = null;
    target.min = null;
    target.mout = null;
    target.mcount = null;
    target.mselect_all = null;
    target.mrefresh_layout = null;
    target.mlist_view = null;
    target.mtag_filter = null;
    target.mclose = null;
    target.mclear = null;
    target.mtag_input = null;
    target.mtags_view = null;
    target.mapply = null;
    target.comment = null;
    target.mclass_filter = null;
    target.mclassroome_list = null;
    target.mhide_class_filter = null;
    target.msignature_view = null;
    target.msignature_content_view = null;
    target.mshow_signature_view = null;
    target.mhide_signature_view = null;
    target.mtime = null;
    target.mshow_clock = null;
    target.mshow_time = null;
    target.msign_in = null;
    target.msign_out = null;
    target.mabsent = null;
    target.msignature_pad = null;
    target.mattendance_type_view = null;
    target.mclear_signature = null;
    target.mdone = null;
    target.mdate_picker = null;
    target.mclock = null;
    target.mdate_picker_view = null;
    target.mhide_date_picker_view = null;
    target.mtime_picker_container = null;
    target.mshadow = null;
    target.scroll_view = null;
    target.mhide_tag = null;

    // Each listener is removed before its field is nulled; reversing the two would lose the only
    // reference unbind has to the view and leave the listener, and with it the activity, attached.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
    view7f09028d.setOnClickListener(null);
    view7f09028d = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f090457.setOnClickListener(null);
    view7f090457 = null;
    view7f09057d.setOnClickListener(null);
    view7f09057d = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0902d8.setOnClickListener(null);
    view7f0902d8 = null;
    view7f0905a8.setOnClickListener(null);
    view7f0905a8 = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0905ae.setOnClickListener(null);
    view7f0905ae = null;
    view7f0905af.setOnClickListener(null);
    view7f0905af = null;
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f09017e.setOnClickListener(null);
    view7f09017e = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
    view7f0902d9.setOnClickListener(null);
    view7f0902d9 = null;
  }
}
