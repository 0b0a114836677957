/*
 * Wires ModeSelectFragment's annotated fields to views in its inflated layout and routes clicks on
 * back and the three mode rows to the fragment's onClick. The constructor looks up each view by
 * id, casts it to the field's type and, for clickable views, installs a listener and keeps the
 * view in a field. unbind nulls the fragment's fields and detaches those listeners. It may run
 * only once per binding, since it clears target and a second call throws IllegalStateException.
 */
package com.jaldedex.msign.fragment.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class ModeSelectFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings have been cleared.
     */
    private ModeSelectFragment target;

    /**
     * Each of these view fields is kept only so unbind can remove the click listener set on that
     * view.
     */
    private View view7f0900f6;

    private View view7f090498;

    private View view7f090399;

    private View view7f09039b;

    @UiThread
    public ModeSelectFragment_ViewBinding(final ModeSelectFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the id is missing from the
        // layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
        target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
        view7f0900f6 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding the view to the
        // fragment's onClick, which then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pin_validation, "field 'mpin_validation' and method 'onClick'");
        target.mpin_validation = Utils.castView(view, R.id.pin_validation, "field 'mpin_validation'", RelativeLayout.class);
        view7f090498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Mark views are only looked up and cast; they get no listener, so no field is kept for
        // them here.
        target.mpin_validation_mark = Utils.findRequiredViewAsType(source, R.id.pin_validation_mark, "field 'mpin_validation_mark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.list_with_pin, "field 'mlist_with_pin' and method 'onClick'");
        target.mlist_with_pin = Utils.castView(view, R.id.list_with_pin, "field 'mlist_with_pin'", RelativeLayout.class);
        view7f090399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlist_with_pin_mark = Utils.findRequiredViewAsType(source, R.id.list_with_pin_mark, "field 'mlist_with_pin_mark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.list_without_pin, "field 'mlist_without_pin' and method 'onClick'");
        target.mlist_without_pin = Utils.castView(view, R.id.list_without_pin, "field 'mlist_without_pin'", RelativeLayout.class);
        view7f09039b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlist_without_pin_mark = Utils.findRequiredViewAsType(source, R.id.list_without_pin_mark, "field 'mlist_without_pin_mark'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModeSelectFragment target = this.target;
        // Guards against a second unbind, which would otherwise hit null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mback = null;
        target.mpin_validation = null;
        target.mpin_validation_mark = null;
        target.mlist_with_pin = null;
        target.mlist_with_pin_mark = null;
        target.mlist_without_pin = null;
        target.mlist_without_pin_mark = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so the
        // views no longer reach it after unbinding.
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f090498.setOnClickListener(null);
        view7f090498 = null;
        view7f090399.setOnClickListener(null);
        view7f090399 = null;
        view7f09039b.setOnClickListener(null);
        view7f09039b = null;
    }
}
