/*
 * Three equal-width wheels sit side by side and pick an hour 01-12, a minute, and AM or PM. Each
 * wheel's listener keeps one field in step with that wheel's position. getCurrentHour turns the
 * 12-hour fields into 0-23, and updateTime goes the other way, setting both the fields and the
 * wheel positions. The picker starts at the current time, and getTimeStr formats the fields as
 * "hh:mm a".
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jaldedex.msign.R;
import com.jaldedex.msign.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Hour (01-12), minute and AM/PM wheels, built in code. The choice is shown as "hh:mm a", the same
 * form AttendanceTime uses for its display strings.
 */
public class CustomerTimePicker extends LinearLayout {

    WheelPicker hour_picker;
    WheelPicker minute_picker;
    WheelPicker am_pm_picker;

    /** 1-12 as shown on the hour wheel. */
    int currentHour12 = 12;
    /**
     * Minute 0-59, always equal to the minute wheel's position.
     */
    int currentMinute = 0;
    /**
     * True when the AM/PM wheel is on PM, which is position 1.
     */
    boolean pm = false;

    public CustomerTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hour_picker = addWheel(context, true);
        minute_picker = addWheel(context, true);
        am_pm_picker = addWheel(context, false);

        List<String> hours = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            hours.add(String.format("%02d", i));
        }
        hour_picker.setData(hours);
        // The listener below takes the position as the minute, so item n of this wheel must be
        // minute n.
        minute_picker.setData(CustomerDatePicker.numbers(60));
        am_pm_picker.setData(Arrays.asList("AM", "PM"));

        hour_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Positions 0-11 hold 01-12, so position 0 is hour 1 and position 11 is hour 12.
                currentHour12 = position + 1;
            }
        });
        minute_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentMinute = position;
            }
        });
        am_pm_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                pm = position == 1;
            }
        });
        // Runs after setData, so the positions it selects exist on each wheel.
        updateTime(new Date());
    }

    private WheelPicker addWheel(Context context, boolean cyclic) {
        WheelPicker picker = new WheelPicker(context);
        // Hour and minute wrap around when scrolled past their ends; the two-item AM/PM wheel does
        // not.
        picker.setCyclic(cyclic);
        picker.setIndicator(true);
        picker.setCurved(true);
        picker.setIndicatorColor(getResources().getColor(R.color.color_e5));
        // Width 0 with weight 1 gives each of the three wheels a third of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 0-23: 12 AM is 0 and 12 PM is 12.
     */
    public int getCurrentHour() {
        // For example, 1 PM gives 1 % 12 + 12 = 13, and 11 AM gives 11.
        return currentHour12 % 12 + (pm ? 12 : 0);
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    /**
     * The chosen time as "hh:mm a", e.g. "09:05 AM".
     */
    public String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set; the date, seconds and milliseconds stay those of now, and
        // the format drops them.
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, currentMinute);
        return TimeUtils.dateToString(calendar.getTime(), "hh:mm a");
    }

    /**
     * Moves the wheels to the hour and minute of time.
     */
    public void updateTime(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Sets the fields directly as well as the wheels, so the getters are right without waiting
        // for a listener call.
        pm = hour >= 12;
        // For example, hour 0 gives 12 AM and wheel position 11, and hour 13 gives 1 PM and
        // position 0.
        currentHour12 = hour % 12 == 0 ? 12 : hour % 12;
        currentMinute = calendar.get(Calendar.MINUTE);
        hour_picker.setSelectedItemPosition(currentHour12 - 1);
        minute_picker.setSelectedItemPosition(currentMinute);
        am_pm_picker.setSelectedItemPosition(pm ? 1 : 0);
    }
}
