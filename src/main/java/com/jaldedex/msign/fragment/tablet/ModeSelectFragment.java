/*
 * Lets the user choose one of three attendance modes, stored as account data under
 * "attendanceMode" with the values "1", "2" and "3". When the view is created, the stored value
 * picks which single check mark is shown. A click on a mode row writes the new value, moves the
 * mark to that row and posts SettingEvent("mode") on the default EventBus. The back button is
 * hidden, and clicks on it are ignored.
 */
package com.jaldedex.msign.fragment.tablet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.util.CacheUtils;

import org.greenrobot.eventbus.EventBus;

public class ModeSelectFragment extends BaseFragment {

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
    public int getFragmentLayout() {
        return R.layout.activity_mode_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three marks are mutually exclusive, so each branch shows one and hides the other
        // two; any other stored value leaves the marks as the layout defines them.
        String attendanceMode = CacheUtils.getAccountData("attendanceMode");
        mback.setVisibility(View.GONE);
        if(attendanceMode.equals("1")){
            mpin_validation_mark.setVisibility(View.VISIBLE);
            mlist_with_pin_mark.setVisibility(View.GONE);
            mlist_without_pin_mark.setVisibility(View.GONE);

        }
        else if(attendanceMode.equals("2")){
            mpin_validation_mark.setVisibility(View.GONE);
            mlist_with_pin_mark.setVisibility(View.VISIBLE);
            mlist_without_pin_mark.setVisibility(View.GONE);
        }
        else if(attendanceMode.equals("3")){
            mpin_validation_mark.setVisibility(View.GONE);
            mlist_with_pin_mark.setVisibility(View.GONE);
            mlist_without_pin_mark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four ids are routed to this one method by the binding class, which wraps each in a
     * debouncing listener.
     */
    @OnClick({R.id.back, R.id.pin_validation, R.id.list_with_pin, R.id.list_without_pin})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back has no action here, and onViewCreated hides it anyway.
            case R.id.back:
                break;
            case R.id.pin_validation:
                // The cache is written before the event is posted, so a subscriber that reads
                // "attendanceMode" on SettingEvent("mode") already sees the new value.
                CacheUtils.setAccountData("attendanceMode","1");
                mpin_validation_mark.setVisibility(View.VISIBLE);
                mlist_with_pin_mark.setVisibility(View.GONE);
                mlist_without_pin_mark.setVisibility(View.GONE);
                EventBus.getDefault().post(new SettingEvent("mode"));
                break;
            case R.id.list_with_pin:
                CacheUtils.setAccountData("attendanceMode","2");
                mpin_validation_mark.setVisibility(View.GONE);
                mlist_with_pin_mark.setVisibility(View.VISIBLE);
                mlist_without_pin_mark.setVisibility(View.GONE);
                EventBus.getDefault().post(new SettingEvent("mode"));

                break;
            // Same sequence as the other two rows, with "3" stored and only the third mark left
            // visible.
            case R.id.list_without_pin:
                CacheUtils.setAccountData("attendanceMode","3");
                mpin_validation_mark.setVisibility(View.GONE);
                mlist_with_pin_mark.setVisibility(View.GONE);
                mlist_without_pin_mark.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new SettingEvent("mode"));
                break;
        }
    }
}
