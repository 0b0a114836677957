/*
 * Settings screen whose switches mirror capture options stored through CacheUtils. onCreate loads
 * the stored values into the switches first and only then calls setSwitch to attach listeners, so
 * filling in the initial states writes nothing back. After that, each toggle writes its key at
 * once. The classroom switch works differently: it shows either the allClassOn flag or whether any
 * classroom ids are stored in activeClassrooms, and turning it off clears both.
 */
package com.jaldedex.msign.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptureSelectActivity extends BaseActivity {
    /**
     * The binding class in this package assigns these views by id, so the fields must stay
     * package-private.
     */
    @BindView(R.id.back)
    ImageView mback;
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When allClassOn is false, the classroom switch is on if at least one id is stored. For
        // example, two stored ids show it checked and an empty list shows it unchecked.
        if (CacheUtils.getSiteDataBoolean("allClassOn") == false) {
            List<String> activeClassrooms = CacheUtils.getSiteDataSet("activeClassrooms");
            if (activeClassrooms.size() > 0) {
                mby_classroom.setChecked(true);
            } else {
                mby_classroom.setChecked(false);
            }
        } else {
            // This branch runs only when allClassOn was just read as true, so the switch is always
            // checked here.
            mby_classroom.setChecked((CacheUtils.getSiteDataBoolean("allClassOn")));
        }
        mgps.setChecked(CacheUtils.getCapture("gps"));
        mcamera.setChecked(CacheUtils.getCapture("camera"));
        mgroup_attendance_with_pin.setChecked(CacheUtils.getCapture("groupAttendanceWithPin"));
        mgroup_attendance_time_overwrite.setChecked(CacheUtils.getCapture("groupAttendanceTimeOverwrite"));
        // Listeners are attached last. If they were attached earlier, the setChecked calls above
        // would write the same values back, and an unchecked classroom switch would wipe
        // activeClassrooms.
        setSwitch();
    }

    public void setSwitch() {
        mby_classroom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides its own capture flag, this switch drives the selection that
                // ClassSelectActivity reads. On marks all classrooms active; off clears allClassOn
                // and stores an empty activeClassrooms list.
                CacheUtils.setCapture("byClassroom", isChecked);
                if (isChecked == true) {
                    CacheUtils.setSiteDataBoolean("allClassOn", true);
                } else {
                    CacheUtils.setSiteDataBoolean("allClassOn", false);
                    CacheUtils.setSiteDataSet("activeClassrooms", new ArrayList<String>());
                }
            }
        });
        // Each remaining switch writes the same capture key that onCreate reads, so its value
        // holds when the screen is reopened.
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

    @Override
    public int onLayout() {
        return R.layout.activity_capture_select;
    }

    /**
     * Only the back view is routed here, and it closes the screen.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                removePendingView();
                finish();
                break;
        }
    }
}
