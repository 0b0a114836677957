/*
 * Connects SignatureListActivity's three button TextViews and its RecyclerView to the views found
 * under their IDs. It routes clicks on the three buttons to the activity's onClick. The button
 * views are kept in fields so that unbind can detach their listeners, and the activity fields are
 * nulled at the same time. Each lookup is required, so a layout missing any of the four IDs fails
 * at bind time.
 */
package com.jaldedex.msign.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class SignatureListActivity_ViewBinding implements Unbinder {
    private SignatureListActivity target;

    private View closeView;
    private View clearAllView;
    private View exportAllView;

    @UiThread
    public SignatureListActivity_ViewBinding(SignatureListActivity target) {
        // Without an explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignatureListActivity_ViewBinding(final SignatureListActivity target, View source) {
        this.target = target;

        View view;
        // The same view is both stored in the field and given the click listener. The description
        // text names both the field and the method for the lookup's error message.
        view = Utils.findRequiredView(source, R.id.close, "field 'mclose' and method 'onClick'");
        target.mclose = Utils.castView(view, R.id.close, "field 'mclose'", TextView.class);
        closeView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled. Each button forwards to the single onClick, which switches on the view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_all, "field 'mclear_all' and method 'onClick'");
        target.mclear_all = Utils.castView(view, R.id.clear_all, "field 'mclear_all'", TextView.class);
        clearAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.export_all, "field 'mexport_all' and method 'onClick'");
        target.mexport_all = Utils.castView(view, R.id.export_all, "field 'mexport_all'", TextView.class);
        exportAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The list view gets no listener, so unbind only nulls its field.
        target.mlist_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mlist_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignatureListActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mclose = null;
        target.mclear_all = null;
        target.mexport_all = null;
        target.mlist_view = null;

        // The listeners hold a reference to the activity, so they are removed along with the
        // stored views.
        closeView.setOnClickListener(null);
        closeView = null;
        clearAllView.setOnClickListener(null);
        clearAllView = null;
        exportAllView.setOnClickListener(null);
        exportAllView = null;
    }
}
