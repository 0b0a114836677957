/*
 * Frameless loading dialog whose view comes from the dialog_loading layout; the second constructor
 * also puts the given text into its tv_loading label.
 */
package com.jaldedex.msign.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.msign.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.NoFrame_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mLoadingView = inflater.inflate(R.layout.dialog_loading, null);
        setContentView(mLoadingView);
    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.NoFrame_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mLoadingView = inflater.inflate(R.layout.dialog_loading, null);
        // The label is found on the inflated view directly, before it becomes the dialog's
        // content.
        TextView tv_loading = mLoadingView.findViewById(R.id.tv_loading);
        tv_loading.setText(text);
        setContentView(mLoadingView);
    }
}
