/*
 * Binds the students screen's views to StudentsFragment, covering the segment bar, the status
 * counters, the refresh list, the tag filter panel, the class filter panel and the side bar, and
 * forwards clicks from ten of them to the fragment's onClick. The constructor binds views in
 * layout order. Views that take clicks are also kept in this binder's private fields so their
 * listeners can be removed later. unbind() first nulls all twenty-two fragment fields and then
 * detaches the ten listeners, and it throws if it is called a second time. All bindings are
 * required, so the layout must contain every id used here.
 */
package com.jaldedex.msign.fragment;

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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jaldedex.msign.R;
import com.jaldedex.msign.view.WaveSideBar;

public class StudentsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value tells a repeated unbind() that
   * the work is already done.
   */
  private StudentsFragment target;

  /**
   * Views with click listeners are held twice, typed in the fragment and raw here, because
   * unbind() nulls the fragment side before it removes the listeners through these references.
   */
  private View changeClassesView;

  private View filterView;

  private View enrolledView;

  private View attendedView;

  private View absentView;

  private View incompleteView;

  private View closeView;

  private View clearView;

  private View applyView;

  private View hideClassFilterView;

  /**
   * Must run on the UI thread; a missing id or a view whose class does not match the requested
   * type makes the matching Utils call fail with an error message built from the quoted
   * description.
   */
  @UiThread
  public StudentsFragment_ViewBinding(final StudentsFragment target, View source) {
    this.target = target;

    View view;
    // The segment container is bound for layout access only; the clickable counters inside it are
    // bound one by one further down.
    target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_classes, "field 'mchange_classes' and method 'onClick'");
    target.mchange_classes = Utils.castView(view, R.id.change_classes, "field 'mchange_classes'", LinearLayout.class);
    changeClassesView = view;
    // The debouncing listener ignores a repeat tap that lands while a previous click is still
    // being handled, which stops double-opened dialogs or duplicate filter changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All ten clickable views call the same onClick, so the fragment's handler has to switch
        // on the clicked view's id, with enrolled, attended, absent and incomplete each arriving
        // as a separate id.
        target.onClick(clickedView);
      }
    });
    target.mselected_classes = Utils.findRequiredViewAsType(source, R.id.selected_classes, "field 'mselected_classes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter, "field 'mfilter' and method 'onClick'");
    target.mfilter = Utils.castView(view, R.id.filter, "field 'mfilter'", LinearLayout.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mfilter_text = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'mfilter_text'", TextView.class);
    // The four status counters are TextViews that act as buttons; each one has its own binder
    // field so that each listener can be removed on its own.
    view = Utils.findRequiredView(source, R.id.enrolled, "field 'menrolled' and method 'onClick'");
    target.menrolled = Utils.castView(view, R.id.enrolled, "field 'menrolled'", TextView.class);
    enrolledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.attended, "field 'mattended' and method 'onClick'");
    target.mattended = Utils.castView(view, R.id.attended, "field 'mattended'", TextView.class);
    attendedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.absent, "field 'mabsent' and method 'onClick'");
    target.mabsent = Utils.castView(view, R.id.absent, "field 'mabsent'", TextView.class);
    absentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.incomplete, "field 'mincomplete' and method 'onClick'");
    target.mincomplete = Utils.castView(view, R.id.incomplete, "field 'mincomplete'", TextView.class);
    incompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The refresh layout, the student RecyclerView and the filter panels get no listeners from
    // this binder; any callbacks on them have to be set up by the fragment.
    target.mrefresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mrefresh_layout'", TwinklingRefreshLayout.class);
    target.mstudent_list = Utils.findRequiredViewAsType(source, R.id.student_list, "field 'mstudent_list'", RecyclerView.class);
    target.mtag_filter = Utils.findRequiredViewAsType(source, R.id.tag_filter, "field 'mtag_filter'", RelativeLayout.class);
    // The close, clear and apply controls sit inside the tag filter panel bound just above, so
    // they only take taps while that panel is visible.
    view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
    target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mclear' and method 'onClick'");
    target.mclear = Utils.castView(view, R.id.clear, "field 'mclear'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mtag_input = Utils.findRequiredViewAsType(source, R.id.tag_input, "field 'mtag_input'", EditText.class);
    target.mtags_view = Utils.findRequiredViewAsType(source, R.id.tags_view, "field 'mtags_view'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.apply, "field 'mapply' and method 'onClick'");
    target.mapply = Utils.castView(view, R.id.apply, "field 'mapply'", TextView.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // WaveSideBar is the app's own view class, so the type check in this lookup needs the layout
    // to declare that exact class or a subclass of it.
    target.mside_bar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mside_bar'", WaveSideBar.class);
    target.mclass_filter = Utils.findRequiredViewAsType(source, R.id.class_filter, "field 'mclass_filter'", RelativeLayout.class);
    target.mclassroome_list = Utils.findRequiredViewAsType(source, R.id.classroome_list, "field 'mclassroome_list'", RecyclerView.class);
    // The hide_class_filter container is clickable; its click goes through the same onClick as the
    // other nine.
    view = Utils.findRequiredView(source, R.id.hide_class_filter, "field 'mhide_class_filter' and method 'onClick'");
    target.mhide_class_filter = Utils.castView(view, R.id.hide_class_filter, "field 'mhide_class_filter'", LinearLayout.class);
    hideClassFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mhide_tag = Utils.findRequiredViewAsType(source, R.id.hide_tag, "field 'mhide_tag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsFragment target = this.target;
    // Guards against a double unbind, which would otherwise throw a NullPointerException on the
    // listener views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any further work keeps the binding marked as cleared even if a later
    // step throws.
    this.target = null;

    // Setting every bound field to null stops the fragment from holding a stale view tree after
    // its view is destroyed; code in the fragment that reads these fields after unbind() will see
    // null.
    target.segment = null;
    target.mchange_classes = null;
    target.mselected_classes = null;
    target.mfilter = null;
    target.mfilter_text = null;
    target.menrolled = null;
    target.mattended = null;
    target.mabsent = null;
    target.mincomplete = null;
    target.mrefresh_layout = null;
    target.mstudent_list = null;
    target.mtag_filter = null;
    target.mclose = null;
    target.mclear = null;
    target.mtag_input = null;
    target.mtags_view = null;
    target.mapply = null;
    target.mside_bar = null;
    target.mclass_filter = null;
    target.mclassroome_list = null;
    target.mhide_class_filter = null;
    target.mhide_tag = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the fragment reachable.
    changeClassesView.setOnClickListener(null);
    changeClassesView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    enrolledView.setOnClickListener(null);
    enrolledView = null;
    attendedView.setOnClickListener(null);
    attendedView = null;
    absentView.setOnClickListener(null);
    absentView = null;
    incompleteView.setOnClickListener(null);
    incompleteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    hideClassFilterView.setOnClickListener(null);
    hideClassFilterView = null;
  }
}
