/*
 * Shows the capture settings as switches, restores each one from CacheUtils when the view is
 * created, and writes each change back. The by-classroom switch follows the classroom selection. A
 * "classroom" SettingEvent re-derives its state from allClassOn and activeClassrooms, and its own
 * changes post "capture" and "class" events. The connect flag lets its listener tell a user toggle
 * from one made by that event, so an event-driven change doesn't echo a "capture" event back.
 * Listeners are attached only after the saved states are applied.
 */
package com.jaldedex.msign.fragment.tablet;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseFragment;
import com.jaldedex.msign.event.SettingEvent;
import com.jaldedex.msign.util.CacheUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureSelectFragment extends BaseFragment {


    /**
     * True while switch changes come from the user. onMessageEvent clears it before moving the
     * switch, so the listener skips marking all classrooms on and skips the "capture" post. The
     * listener then sets it true again.
     */
    Boolean connect = true;


    @BindView(R.id.by_classroom)
    Switch mby_classroom;
    @BindView(R.id.gps)
    Switch mgps;
    @BindView(R.id.camera)
    Switch mcamera;
    @BindView(R.id.group_attendance_with_pin)
    Switch mgroup_attendance_with_pin;
    @BindView(R.id.group_attendance_time_overwrite)
    Switch mgroup_attendance_time_overwrite;
    @BindView(R.id.back)
    ImageView mback;

    @Override
    public int getFragmentLayout() {
        return R.layout.activity_capture_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switch is on when all classrooms are on, or otherwise when at least one classroom is
        // active. For example, allClassOn false with two active classrooms gives on, and with none
        // gives off.
        if(!CacheUtils.getSiteDataBoolean("allClassOn")){
            if(CacheUtils.getSiteDataSet("activeClassrooms").size()>0){
                mby_classroom.setChecked(true);
            }else{
                mby_classroom.setChecked(false);
            }
        }else{
            mby_classroom.setChecked(CacheUtils.getSiteDataBoolean("allClassOn"));
        }

        mgps.setChecked(CacheUtils.getCapture("gps"));
        mcamera.setChecked(CacheUtils.getCapture("camera"));

        mgroup_attendance_with_pin.setChecked(CacheUtils.getCapture("groupAttendanceWithPin"));
        mgroup_attendance_time_overwrite.setChecked(CacheUtils.getCapture("groupAttendanceTimeOverwrite"));

        // The switches are set before any listener exists, so restoring saved state writes nothing
        // back and posts no events.
        setSwitch();
        mback.setVisibility(View.GONE);

        // Registered here and unregistered in onDestroyView, so events only arrive while this view
        // exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingEvent event){

        // CompoundButton calls its listener only when the checked state really changes, so each
        // branch restores connect to true when setChecked will be a no-op. Otherwise the listener
        // runs with connect false and resets it itself. Example: allClassOn false, one active
        // classroom, switch off. connect stays false, the switch turns on, and the listener stores
        // byClassroom without setting allClassOn or posting "capture".
        if(event.getType().equals("classroom")) {
            connect = false;
            if (!CacheUtils.getSiteDataBoolean("allClassOn")) {
                if (CacheUtils.getSiteDataSet("activeClassrooms").size() > 0) {
                    if (mby_classroom.isChecked()) {
                        connect = true;
                    }
                    mby_classroom.setChecked(true);
                } else {
                    if (!mby_classroom.isChecked()) {
                        connect = true;
                    }
                    mby_classroom.setChecked(false);
                }
            } else {
                if (mby_classroom.isChecked()) {
                    connect = true;
                }
                mby_classroom.setChecked(true);
            }
        }
    }

    /**
     * Attaches one listener per switch. The gps, camera and two group-attendance switches only
     * store their flag under the matching capture key and post no events.
     */
    public void setSwitch() {

        mby_classroom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch off also empties the active classroom list. Turning it on
                // only marks all classrooms on, unless onMessageEvent turned it on to follow a
                // classroom selection, which is kept.
                CacheUtils.setCapture("byClassroom", isChecked);
                if(isChecked){
                    if(connect){
                        CacheUtils.setSiteDataBoolean("allClassOn", true);
                    }
                }else{
                    CacheUtils.setSiteDataBoolean("allClassOn", false);
                    CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<>());
                }
                // "capture" makes ClassSelectFragment rebuild its row selection from the cache
                // just written, while "class" is posted for every change.
                if(connect){
                    EventBus.getDefault().post(new SettingEvent("capture"));
                }
                connect = true;
                EventBus.getDefault().post(new SettingEvent("class"));
            }
        });

        mgps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtils.setCapture("gps", isChecked);
            }
        });

        mcamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtils.setCapture("camera", isChecked);
            }
        });

        mgroup_attendance_with_pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtils.setCapture("groupAttendanceWithPin", isChecked);
            }
        });

        mgroup_attendance_time_overwrite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtils.setCapture("groupAttendanceTimeOverwrite", isChecked);
            }
        });

    }

}
