// Stand-in for the BottomTabBar library (com.hjm.bottomtabbar): only the members this app calls.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A content area above a row of tabs. Each tab owns one Fragment class; the fragment is created
 * the first time its tab is selected and afterwards only shown or hidden.
 */
public class BottomTabBar extends LinearLayout {

    /** Called when a different tab becomes selected (not for the default first tab). */
    public interface OnTabChangeListener {
        void onTabChange(int position, String name, View view);
    }

    private static final String TAG_PREFIX = "BottomTabBar:";
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();
    private final int selectedColor;

    private FragmentManager fragmentManager;
    private OnTabChangeListener listener;
    private int currentTab = -1;
    private float imgWidthDp = 30;
    private float imgHeightDp = 30;
    private float fontSizeSp = 12;

    private static class Tab {
        String name;
        Class fragmentClass;
        Fragment fragment;
        View view;
        ImageView icon;
        TextView label;
    }

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedColor = resolveAccent(context);

        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        tabRow = new LinearLayout(context);
        // The library's tab row is a FragmentTabHost's TabWidget, so it carries that id.
        tabRow.setId(android.R.id.tabs);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static int resolveAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0xFF3F51B5);
        a.recycle();
        return color;
    }

    /**
     * Binds the fragment manager and removes every tab and every fragment this bar added before
     * (also ones the manager restored after a re-creation).
     */
    public BottomTabBar init(FragmentManager manager) {
        List<Fragment> stale = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith(TAG_PREFIX)) {
                stale.add(f);
            }
        }
        if (!stale.isEmpty() && !manager.isDestroyed()) {
            FragmentTransaction ft = manager.beginTransaction();
            for (Fragment f : stale) {
                ft.remove(f);
            }
            ft.commitNowAllowingStateLoss();
        }
        fragmentManager = manager;
        tabs.clear();
        tabRow.removeAllViews();
        currentTab = -1;
        return this;
    }

    /** Adds a tab; the first tab added becomes the selected one. */
    public BottomTabBar addTabItem(String name, int drawableRes, Class fragmentClass) {
        final Tab tab = new Tab();
        tab.name = name;
        tab.fragmentClass = fragmentClass;

        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = dp(4);
        item.setPadding(0, pad, 0, pad);
        item.setClickable(true);

        tab.icon = new ImageView(getContext());
        tab.icon.setImageResource(drawableRes);
        tab.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(tab.icon, new LayoutParams(dp(imgWidthDp), dp(imgHeightDp)));

        tab.label = new TextView(getContext());
        tab.label.setText(name);
        tab.label.setGravity(Gravity.CENTER);
        tab.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSp);
        item.addView(tab.label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.view = item;
        final int position = tabs.size();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(position);
            }
        });
        tabs.add(tab);
        tabRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        applyState(tab, false);

        if (currentTab < 0) {
            select(0, false);
        }
        return this;
    }

    /** Icon size in dp, applied to existing and later tabs. */
    public BottomTabBar setImgSize(float width, float height) {
        imgWidthDp = width;
        imgHeightDp = height;
        for (Tab tab : tabs) {
            tab.icon.setLayoutParams(new LayoutParams(dp(width), dp(height)));
        }
        return this;
    }

    /** Label size in sp; 0 or less keeps the current size. */
    public BottomTabBar setFontSize(float size) {
        if (size <= 0) {
            return this;
        }
        fontSizeSp = size;
        for (Tab tab : tabs) {
            tab.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        return this;
    }

    /** Selects the tab at index synchronously and calls the listener if the tab changed. */
    public BottomTabBar setCurrentTab(int index) {
        if (index >= 0 && index < tabs.size() && index != currentTab) {
            select(index, true);
        }
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private void select(int index, boolean notify) {
        Tab target = tabs.get(index);
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = tabs.get(i);
                if (i != index && tab.fragment != null) {
                    ft.hide(tab.fragment);
                }
            }
            if (target.fragment == null) {
                target.fragment = newFragment(target.fragmentClass);
                ft.add(content.getId(), target.fragment, TAG_PREFIX + index + ":" + target.fragmentClass.getName());
            } else {
                ft.show(target.fragment);
            }
            // Synchronous, so the fragment exists (and has subscribed to events) when this returns.
            ft.commitNowAllowingStateLoss();
        }
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            applyState(tabs.get(i), i == index);
        }
        if (notify && listener != null) {
            listener.onTabChange(index, target.name, target.view);
        }
    }

    private static Fragment newFragment(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + fragmentClass.getName(), e);
        }
    }

    private void applyState(Tab tab, boolean selected) {
        int color = selected ? selectedColor : UNSELECTED_COLOR;
        tab.view.setSelected(selected);
        tab.label.setTextColor(color);
        tab.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
