/*
 * Connects CaptureSelectActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the activity. It also forwards clicks on the back
 * view to the activity's onClick through a debouncing listener. unbind reverses this by nulling
 * the view fields and detaching the listener, and it may run only once.
 */
package com.jaldedex.msign.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class CaptureSelectActivity_ViewBinding implements Unbinder {
    private CaptureSelectActivity target;

    /**
     * Holds the back view only so that unbind can remove the listener placed on it.
     */
    private View view7f0900f6;

    @UiThread
    public CaptureSelectActivity_ViewBinding(CaptureSelectActivity target) {
        // Lookups start from the window's decor view, so the activity's content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptureSelectActivity_ViewBinding(final CaptureSelectActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when this id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
        target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
        view7f0900f6 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mby_classroom = Utils.findRequiredViewAsType(source, R.id.by_classroom, "field 'mby_classroom'", Switch.class);
        target.mgps = Utils.findRequiredViewAsType(source, R.id.gps, "field 'mgps'", Switch.class);
        target.mcamera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mcamera'", Switch.class);
        target.mgroup_attendance_with_pin = Utils.findRequiredViewAsType(source, R.id.group_attendance_with_pin, "field 'mgroup_attendance_with_pin'", Switch.class);
        target.mgroup_attendance_time_overwrite = Utils.findRequiredViewAsType(source, R.id.group_attendance_time_overwrite, "field 'mgroup_attendance_time_overwrite'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureSelectActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mback = null;
        target.mby_classroom = null;
        target.mgps = null;
        target.mcamera = null;
        target.mgroup_attendance_with_pin = null;
        target.mgroup_attendance_time_overwrite = null;

        // Removing the listener drops its reference to the activity.
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
    }
}
