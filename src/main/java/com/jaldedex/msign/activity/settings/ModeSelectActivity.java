/*
 * Lets the user pick one of three attendance modes and marks the current choice with a check
 * image. onCreate reads the stored "attendanceMode" value from the account cache and shows only
 * that option's mark. Each option click writes the new value to the cache first and then swaps the
 * marks, so the screen and the cache agree without a reload.
 */
package com.jaldedex.msign.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.util.CacheUtils;

public class ModeSelectActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mback;
    @BindView(R.id.pin_validation)
    RelativeLayout mpin_validation;
    @BindView(R.id.pin_validation_mark)
    ImageView mpin_validation_mark;
    @BindView(R.id.list_with_pin)
    RelativeLayout mlist_with_pin;
    @BindView(R.id.list_with_pin_mark)
    ImageView mlist_with_pin_mark;
    @BindView(R.id.list_without_pin)
    RelativeLayout mlist_without_pin;
    @BindView(R.id.list_without_pin_mark)
    ImageView mlist_without_pin_mark;

    @Override
    public int onLayout() {
        // Supplies the layout resource that holds the ids the bound fields refer to.
        return R.layout.activity_mode_select;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "1" = PIN validation, "2" = list with PIN, "3" = list without PIN
        String mode = CacheUtils.getAccountData("attendanceMode");
        // Any stored value other than "1", "2" or "3" matches no branch, so all three marks keep
        // the visibility they have in the layout.
        if (mode.equals("1")) {
            mpin_validation_mark.setVisibility(View.VISIBLE);
            mlist_with_pin_mark.setVisibility(View.GONE);
            mlist_without_pin_mark.setVisibility(View.GONE);
        } else if (mode.equals("2")) {
            mpin_validation_mark.setVisibility(View.GONE);
            mlist_with_pin_mark.setVisibility(View.VISIBLE);
            mlist_without_pin_mark.setVisibility(View.GONE);
        } else if (mode.equals("3")) {
            mpin_validation_mark.setVisibility(View.GONE);
            mlist_with_pin_mark.setVisibility(View.GONE);
            mlist_without_pin_mark.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.pin_validation, R.id.list_with_pin, R.id.list_without_pin})
    public void onClick(View view) {

        // Only the four ids listed in the annotation reach this switch, so no default case is
        // needed.
        switch (view.getId()) {
            case R.id.back:
                // Back closes the screen without setting a result, because each mode change was
                // already saved when it was clicked.
                removePendingView();
                finish();
                break;
            case R.id.pin_validation:
                // The value is stored before the marks change, and each branch hides the other two
                // marks, so only one mark is ever visible after a click.
                CacheUtils.setAccountData("attendanceMode", "1");
                mpin_validation_mark.setVisibility(View.VISIBLE);
                mlist_with_pin_mark.setVisibility(View.GONE);
                mlist_without_pin_mark.setVisibility(View.GONE);
                break;
            case R.id.list_with_pin:
                CacheUtils.setAccountData("attendanceMode", "2");
                mpin_validation_mark.setVisibility(View.GONE);
                mlist_with_pin_mark.setVisibility(View.VISIBLE);
                mlist_without_pin_mark.setVisibility(View.GONE);
                break;
            case R.id.list_without_pin:
                CacheUtils.setAccountData("attendanceMode", "3");
                mpin_validation_mark.setVisibility(View.GONE);
                mlist_with_pin_mark.setVisibility(View.GONE);
                mlist_without_pin_mark.setVisibility(View.VISIBLE);
                break;
        }
    }
}
