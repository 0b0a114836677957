/*
 * Connects DeviceInfoActivity to its layout. The two text views and the back button are found by
 * id and stored in the activity, and back clicks are forwarded through a debouncing listener to
 * onClick. unbind may run only once; it nulls those fields and detaches the listener.
 */
package com.jaldedex.msign.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    private DeviceInfoActivity target;

    /**
     * Holds the back view so that unbind can remove its click listener.
     */
    private View view7f0900f6;

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // Lookups start from the window's decor view, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
        this.target = target;

        View view;
        // The message string is used in the error raised when the back id is missing from the
        // layout, and it names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
        target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
        view7f0900f6 = view;
        // Repeat clicks that arrive before the previous one has been handled are dropped, so a
        // quick double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are required, so binding fails at once if the layout lacks either id.
        target.mversion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mversion'", TextView.class);
        target.device_info = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'device_info'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoActivity target = this.target;
        // Because target is nulled right after this check, a second unbind throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mback = null;
        target.mversion = null;
        target.device_info = null;

        // Removing the listener releases its reference to the activity.
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
    }
}
