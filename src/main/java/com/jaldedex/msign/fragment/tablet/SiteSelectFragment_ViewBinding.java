/*
 * Binds SiteSelectFragment's site list and back button to views in its layout, and forwards back
 * clicks to the fragment's onClick through a debouncing listener. unbind nulls both fields and
 * detaches that listener; a second call throws IllegalStateException because target is already
 * cleared.
 */
package com.jaldedex.msign.fragment.tablet;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class SiteSelectFragment_ViewBinding implements Unbinder {
    private SiteSelectFragment target;

    /**
     * Kept only so unbind can remove the back button's click listener.
     */
    private View view7f0900f6;

    @UiThread
    public SiteSelectFragment_ViewBinding(final SiteSelectFragment target, View source) {
        this.target = target;

        View view;
        // The list gets no listener; only the back view needs one.
        target.msite_list = Utils.findRequiredViewAsType(source, R.id.site_list, "field 'msite_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mback' and method 'onClick'");
        target.mback = Utils.castView(view, R.id.back, "field 'mback'", ImageView.class);
        view7f0900f6 = view;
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
        SiteSelectFragment target = this.target;
        // Stops a repeated unbind before it reaches the already-nulled view field below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msite_list = null;
        target.mback = null;

        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
    }
}
