/*
 * Connects FirstSelectSiteActivity to its layout. The constructor finds the done button, the site
 * list and the refresh layout in the source view, stores them in the activity's fields, and routes
 * done clicks to OnClick through a debouncing listener. unbind reverses this once, nulling the
 * fields and removing the click listener.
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.jaldedex.msign.R;

public class FirstSelectSiteActivity_ViewBinding implements Unbinder {
    private FirstSelectSiteActivity target;

    private View doneClickView;

    @UiThread
    public FirstSelectSiteActivity_ViewBinding(FirstSelectSiteActivity target) {
        // When no source is given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FirstSelectSiteActivity_ViewBinding(final FirstSelectSiteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method if the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.done, "field 'mdone' and method 'OnClick'");
        target.mdone = Utils.castView(view, R.id.done, "field 'mdone'", TextView.class);
        // Kept so unbind can remove the listener from this view.
        doneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.msite_list = Utils.findRequiredViewAsType(source, R.id.site_list, "field 'msite_list'", RecyclerView.class);
        target.mrefresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mrefresh_layout'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstSelectSiteActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mdone = null;
        target.msite_list = null;
        target.mrefresh_layout = null;

        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }
}
