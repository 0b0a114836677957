package com.jaldedex.msign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jaldedex.msign.R;
import com.jaldedex.msign.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date, hour (0-23) and minute wheels, built in code. The date wheel offers the last 30 days up to
 * today, labelled "EE MMM dd" (e.g. "Mon May 06"); the label carries no year.
 */
public class CustomerDatePicker extends LinearLayout {
    private static final String DATE_FORMAT = "EE MMM dd";
    /** How many days before today the date wheel goes back. */
    private static final int DAYS_BEFORE_TODAY = 30;

    WheelPicker date_picker;
    WheelPicker hour_picker;
    WheelPicker minute_picker;

    List<String> dates = new ArrayList<>();
    String currentDate = "";
    int currentHour = 0;
    int currentMinute = 0;

    public CustomerDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        date_picker = addWheel(context, 2, false);
        hour_picker = addWheel(context, 1, true);
        minute_picker = addWheel(context, 1, true);
        hour_picker.setData(numbers(24));
        minute_picker.setData(numbers(60));
        setOnItemSelectedListener(null);
        show(new Date());
    }

    private WheelPicker addWheel(Context context, float weight, boolean cyclic) {
        WheelPicker picker = new WheelPicker(context);
        picker.setCyclic(cyclic);
        picker.setIndicator(true);
        picker.setCurved(true);
        picker.setIndicatorColor(getResources().getColor(R.color.color_e5));
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return picker;
    }

    /** "00", "01", ... up to count - 1. */
    static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * Rebuilds the date wheel when today is no longer its last entry (first call, or the day has
     * changed since).
     */
    private void updateDateList() {
        String today = TimeUtils.dateToString(new Date(), DATE_FORMAT);
        if (!dates.isEmpty() && dates.get(dates.size() - 1).equals(today)) {
            return;
        }
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -DAYS_BEFORE_TODAY);
        for (int i = 0; i <= DAYS_BEFORE_TODAY; i++) {
            list.add(TimeUtils.dateToString(calendar.getTime(), DATE_FORMAT));
            calendar.add(Calendar.DATE, 1);
        }
        dates = list;
        date_picker.setData(dates);
    }

    /**
     * The state is updated before the listener runs, so the getters called from it see the new
     * choice. A null listener only keeps the state.
     */
    public void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener) {
        date_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentDate = (String) data;
                if (listener != null) {
                    listener.onItemSelected(picker, data, position);
                }
            }
        });
        hour_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentHour = position;
                if (listener != null) {
                    listener.onItemSelected(picker, data, position);
                }
            }
        });
        minute_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentMinute = position;
                if (listener != null) {
                    listener.onItemSelected(picker, data, position);
                }
            }
        });
    }

    /**
     * The chosen day as "EE MMM dd", to be read back with TimeUtils.timeStringToDateNoTimezone.
     */
    public String getCurrentDate() {
        return currentDate;
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    /**
     * Moves the wheels to time. A day outside the offered range selects today.
     */
    public void show(Date time) {
        updateDateList();
        int datePosition = dates.indexOf(TimeUtils.dateToString(time, DATE_FORMAT));
        if (datePosition < 0) {
            datePosition = dates.size() - 1;
        }
        date_picker.setSelectedItemPosition(datePosition);
        currentDate = dates.get(datePosition);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        hour_picker.setSelectedItemPosition(currentHour);
        minute_picker.setSelectedItemPosition(currentMinute);
    }
}
