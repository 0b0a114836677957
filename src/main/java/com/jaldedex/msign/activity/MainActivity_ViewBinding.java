/*
 * Connects MainActivity's bottom tab bar field to the BottomTabBar found under R.id.bottom_tab_bar
 * in the given root view. unbind nulls the field again, and this binding can be used only once.
 */
package com.jaldedex.msign.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjm.bottomtabbar.BottomTabBar;
import com.jaldedex.msign.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Without an explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mbottom_tab_bar = Utils.findRequiredViewAsType(source, R.id.bottom_tab_bar, "field 'mbottom_tab_bar'", BottomTabBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mbottom_tab_bar = null;
    }
}
