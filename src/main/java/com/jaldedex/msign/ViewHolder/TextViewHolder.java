/*
 * Shows a site name with an optional selection mark in a list row. The three bindView overloads
 * differ in how selection is shown: the mark always hidden, the mark toggled by a flag, or the
 * mark plus a theme-coloured name. getColor supplies that colour and falls back to a default.
 */
package com.jaldedex.msign.ViewHolder;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.msign.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private ImageView mselect;
    private TextView msite_name;

    public TextViewHolder(View view) {
        super(view);
        this.itemView = view;
        msite_name = view.findViewById(R.id.site_name);
        mselect = view.findViewById(R.id.select);

    }
    /**
     *   shows the site name and hides the selection mark
     * */
    public void bindView(String site) {
        msite_name.setText(site);
        mselect.setVisibility(View.GONE);
    }

    /**
     * Sets only the text and the mark. The text colour stays as the previous bind left it, which
     * matters when a holder is reused after the coloured overload.
     */
    public void bindView(String site,Boolean enable) {
        msite_name.setText(site);
        if (enable)
            mselect.setVisibility(View.VISIBLE);
        else
            mselect.setVisibility(View.GONE);
    }
    /**
     *   selected rows use the theme color and show the selection mark
     * */
    public void bindView(Context context , String site,Boolean selected){
        msite_name.setText(site);
        if (selected){
            msite_name.setTextColor(getColor(context));
            mselect.setVisibility(View.VISIBLE);
        }else{
            mselect.setVisibility(View.GONE);
            msite_name.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
    /**
     *   try get MContext activity's color or get a default color
     * */
    public int getColor(Context mContext) {
        TypedValue typedColor = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        try {
            // If the theme lacks custom_theme_color, resolveAttribute leaves resourceId at 0.
            // getColor then throws Resources.NotFoundException, and the catch returns color_theme
            // instead.
            theme.resolveAttribute(R.attr.custom_theme_color, typedColor, true);
            return ResourcesCompat.getColor(mContext.getResources(), typedColor.resourceId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getResources().getColor(R.color.color_theme);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }
}
