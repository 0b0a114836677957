/*
 * Connects a LoginActivity to its layout: the constructor looks up each view by id, casts it and
 * writes it into the activity's field. The four tappable views get click listeners that forward to
 * the activity's OnClick. References to those four views are kept so unbind can detach their
 * listeners, and unbind then clears every field it set and may run only once.
 */
package com.jaldedex.msign.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldedex.msign.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View logInView;
  private View forgotPwdLinkView;
  private View closeView;
  private View resetPwdView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before this runs.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.memail = Utils.findRequiredViewAsType(source, R.id.email, "field 'memail'", EditText.class);
    target.mpwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mpwd'", EditText.class);
    // The same local holds each tappable view in turn, while its own field keeps the reference
    // that unbind needs.
    View view;
    view = Utils.findRequiredView(source, R.id.log_in, "field 'mlog_in' and method 'OnClick'");
    target.mlog_in = Utils.castView(view, R.id.log_in, "field 'mlog_in'", TextView.class);
    logInView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap on log in starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd, "field 'mforgot_pwd' and method 'OnClick'");
    target.mforgot_pwd = Utils.castView(view, R.id.forgot_pwd, "field 'mforgot_pwd'", TextView.class);
    forgotPwdLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.forgotPwdView = Utils.findRequiredViewAsType(source, R.id.forgotPwdView, "field 'forgotPwdView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'OnClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.reset_email = Utils.findRequiredViewAsType(source, R.id.reset_email, "field 'reset_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reset_pwd, "field 'reset_pwd' and method 'OnClick'");
    target.reset_pwd = Utils.castView(view, R.id.reset_pwd, "field 'reset_pwd'", TextView.class);
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.error_hint = Utils.findRequiredViewAsType(source, R.id.error_hint, "field 'error_hint'", TextView.class);
    target.resetSuccessView = Utils.findRequiredViewAsType(source, R.id.resetSuccessView, "field 'resetSuccessView'", RelativeLayout.class);
    target.success_label = Utils.findRequiredViewAsType(source, R.id.success_label, "field 'success_label'", TextView.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.loginView, "field 'loginView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memail = null;
    target.mpwd = null;
    target.mlog_in = null;
    target.mforgot_pwd = null;
    target.forgotPwdView = null;
    target.close = null;
    target.reset_email = null;
    target.reset_pwd = null;
    target.error_hint = null;
    target.resetSuccessView = null;
    target.success_label = null;
    target.loginView = null;

    // The listeners hold target, so removing them lets the views stop referring to the activity.
    logInView.setOnClickListener(null);
    logInView = null;
    forgotPwdLinkView.setOnClickListener(null);
    forgotPwdLinkView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
  }
}
