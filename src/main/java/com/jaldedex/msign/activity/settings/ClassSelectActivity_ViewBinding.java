/*
 * Connects ClassSelectActivity to its layout. The constructor looks up the classroom list, back
 * and select-all views by id and stores them in the activity's fields. Clicks on both buttons go
 * to the activity's single onClick, which tells them apart by view id. unbind may run once; it
 * clears those fields and removes both click listeners.
 */
package com.jaldedex.msign.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class ClassSelectActivity_ViewBinding implements Unbinder {
    private ClassSelectActivity target;

    /**
     * Each clickable view is kept so that unbind can remove the listener attached to it.
     */
    private View view7f0900f6;

    private View view7f09057d;

    @UiThread
    public ClassSelectActivity_ViewBinding(ClassSelectActivity target) {
        // Lookups start from the decor view, so the layout must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassSelectActivity_ViewBinding(final ClassSelectActivity target, View source) {
        this.target = target;

        View view;
        // The list is bound by type alone, with no click handler, because its rows handle their
        // own taps.
        target.mclassroome_list = Utils.findRequiredViewAsType(source, R.id.classroome_list, "field 'mclassroome_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
        target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
        view7f0900f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_all, "field 'mselect_all' and method 'onClick'");
        target.mselect_all = Utils.castView(view, R.id.select_all, "field 'mselect_all'", TextView.class);
        view7f09057d = view;
        // The same onClick serves both buttons. The debouncing listener drops a click that arrives
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassSelectActivity target = this.target;
        // A second unbind throws, because target was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mclassroome_list = null;
        target.mback = null;
        target.mselect_all = null;

        // Detaching both listeners releases their references to the activity.
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f09057d.setOnClickListener(null);
        view7f09057d = null;
    }
}
