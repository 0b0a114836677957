/*
 * Serves as the base for fragments. The layout from getFragmentLayout() is inflated once, and the
 * cached root view is returned on later onCreateView calls, so ButterKnife binding and pageInit
 * run only once per instance. It also offers theme colour, loading-dialog, toast and alert
 * helpers. Most helpers return early when the fragment is not added, because they need
 * getContext().
 */
package com.jaldedex.msign.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.renraria.commonlibrary.util.ToastUtils;
import com.jaldedex.msign.R;
import com.jaldedex.msign.util.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    static final int TOAST_DURATION = 3000;
    /**
     * Holds the root view after the first onCreateView and is never cleared, so the same view
     * object is handed back each time the view is recreated.
     */
    private View mContainerView;
    private LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContainerView == null) {
            mContainerView = inflater.inflate(getFragmentLayout(), container, false);
            ButterKnife.bind(this, mContainerView);
            pageInit();
        }
        return mContainerView;
    }

    /**
     * Hook called once, right after the first inflate and bind, so subclasses can initialise their
     * views.
     */
    public void pageInit() {
    }

    public abstract int getFragmentLayout();

    public int getColor() {
        // When the fragment is detached there is no fragment context, so the application's
        // resources supply color_theme. When attached, it resolves the theme attribute the same
        // way the activity's getColor does.
        if (!isAdded()) {
            return MApplication.getmApplication().getResources().getColor(R.color.color_theme);
        }
        TypedValue attr = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        try {
            theme.resolveAttribute(R.attr.custom_theme_color, attr, true);
            return ResourcesCompat.getColor(getResources(), attr.resourceId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return getResources().getColor(R.color.color_theme);
        }
    }

    /**
     * Unlike the activity version, there is no network or canshow check here. Any exception is
     * ignored.
     */
    public void showLoadingDialog() {
        try {
            if (!isAdded()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext());
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * As in the activity, the text applies only when a new dialog is built, and an existing dialog
     * keeps its earlier text.
     */
    public void showLoadingDialog(String text) {
        try {
            if (!isAdded()) {
                return;
            }
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(getContext(), text);
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        // Also while detached: the dialog belongs to the activity, not to the fragment.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingDialog.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            mLoadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    try {
                        mLoadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

            // The field is cleared even when dismiss was skipped, so the next show builds a new
            // dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * When the fragment is not added, this does nothing at all, including no logout for "not
     * authorized". Otherwise it follows the same mapping as the activity's Toast.
     */
    @SuppressLint("WrongConstant")
    public void Toast(String text) {
        if (!isAdded()) {
            return;
        }
        //处理null值
        if (null == text) {
            return;
        }
        if (text.toLowerCase().contains("unable to resolve host")) {
            ToastUtils.showToast(getContext(), getString(R.string.str_net_not_connect));
        } else if (text.toLowerCase().equals("not authorized")) {
            MApplication.getmApplication().logOut();
        } else {
            ToastUtils.showToast(getContext(), text);
        }
    }

    public void alert(String msg) {
        if (!isAdded()) {
            return;
        }
        // The single button uses the "yes" label and only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.warning)
                .setMessage(msg)
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void alert(String msg, DialogInterface.OnClickListener confirmCallback) {
        if (!isAdded()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.warning)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, confirmCallback).create();
        // Touching outside does not close the dialog, but the back key can still cancel it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void alert(String msg, DialogInterface.OnClickListener confirmCallback, Boolean showCancel) {
        if (!isAdded()) {
            return;
        }
        // The message is used as the title, with no message below it.
        alert(msg, null, confirmCallback, showCancel);
    }

    /**
     * The OK button runs confirmCallback; a null msg, as passed by the three-argument overload,
     * leaves a title-only dialog.
     */
    public void alert(String title, String msg, DialogInterface.OnClickListener confirmCallback, Boolean showCancel) {
        if (!isAdded()) {
            return;
        }
        // A Cancel button that only closes the dialog is added when showCancel is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, confirmCallback);
        if (showCancel) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
}
