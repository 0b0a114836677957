/*
 * Three wheels for year, month and day: year and month come from string-array resources, and days
 * are built as 1..n. The chosen values are held as strings in currentYear, currentMonth and
 * currentDay. The three-argument constructor inflates the layout and selects the given date, but
 * the one-argument one inflates nothing. A wheel selection writes its field, and a month change
 * rebuilds the day list through updateDayPicker. getCurrentDate turns the three strings back into
 * a Date. show moves all wheels to a date, and setOnDateSelectedListener swaps in listeners that
 * also forward each selection.
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.contrarywind.listener.OnItemSelectedListener;
import com.jaldedex.msign.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MMddyyyyDatePicker extends LinearLayout {


    WheelPicker year_picker;
    WheelPicker month_picker;
    WheelPicker day_picker;

    RelativeLayout month_view;
    RelativeLayout day_view;
    /**
     * The getters and getCurrentDate read these fields. A default stays only when no array entry
     * matches the given date.
     */
    String currentYear = "0";
    String currentMonth = "1";
    String currentDay = "1";
    OnItemSelectedListener listener;

    public MMddyyyyDatePicker(Context context) {
        super(context, null);
    }

    public MMddyyyyDatePicker(Context context, AttributeSet attrs, Date currentTime) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.date_picker_view, this);

        month_picker = findViewById(R.id.month_picker);
        day_picker = findViewById(R.id.day_picker);
        year_picker = findViewById(R.id.year_picker);
        day_view = findViewById(R.id.day_view);
        month_view = findViewById(R.id.month_view);

        String[] years = context.getResources().getStringArray(R.array.year);
        int yearPosition = 0;
        // getYear counts from 1900, so 1900 is added to compare with the array's full years. The
        // last match wins. With no match, the wheel sits at position 0 and currentYear keeps its
        // default.
        for (int i = 0; i < years.length; i++) {
            String year = years[i];
            if (year.equals(String.valueOf(currentTime.getYear() + 1900))) {
                currentYear = year;
                yearPosition = i;
            }
        }
        year_picker.setCyclic(false);
        year_picker.setData(Arrays.asList(years));
        year_picker.setIndicator(true);
        year_picker.setCurved(true);
        year_picker.setSelectedItemPosition(yearPosition);
        year_picker.setIndicatorColor(getResources().getColor(R.color.color_e5));


        String[] months = context.getResources().getStringArray(R.array.month);
        int monthPosition = 0;
        for (int i = 0; i < months.length; i++) {
            String month = months[i];
            // getMonth is zero-based, hence the plus one. Only unpadded entries such as "3" can
            // match String.valueOf.
            if (month.equals(String.valueOf(currentTime.getMonth() + 1))) {
                currentMonth = month;
                monthPosition = i;
            }
        }
        month_picker.setCyclic(false);
        month_picker.setData(Arrays.asList(months));
        month_picker.setIndicator(true);
        month_picker.setCurved(true);
        month_picker.setSelectedItemPosition(monthPosition);
        month_picker.setIndicatorColor(getResources().getColor(R.color.color_e5));


        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The matched year and month set the
        // day count, so a leap-year February gives 29.
        calendar.set(Integer.valueOf(currentYear), Integer.valueOf(currentMonth) - 1, currentTime.getDate());

        int totalDay = calendar.getActualMaximum(Calendar.DATE);
        List<String> days = new ArrayList<>();
        int dayPosition = 0;
        // Day labels run 1..totalDay. The given day selects its position, and if it lies beyond
        // totalDay, currentDay keeps "1" at position 0.
        for (int i = 0; i < totalDay; i++) {
            String day = String.valueOf(i + 1);
            if (i == currentTime.getDate() - 1) {
                currentDay = day;
                dayPosition = i;
            }
            days.add(day);
        }
        day_picker.setCyclic(false);
        day_picker.setData(days);
        day_picker.setIndicator(true);
        day_picker.setCurved(true);
        day_picker.setSelectedItemPosition(dayPosition);
        day_picker.setIndicatorColor(getResources().getColor(R.color.color_e5));


        // These listeners keep the fields in step with the wheels. setOnDateSelectedListener later
        // replaces all three.
        year_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentYear = (String) data;
            }
        });
        month_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentMonth = (String) data;
                // Only a month change rebuilds the day list.
                updateDayPicker();
            }
        });
        day_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentDay = (String) data;
            }
        });
    }

    public void hideDay() {
        day_view.setVisibility(GONE);
    }

    public void hideDayAndMonth() {
        day_view.setVisibility(GONE);
        month_view.setVisibility(GONE);
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public String getCurrentMonth() {
        return currentMonth;
    }

    public String getCurrentYear() {
        return currentYear;
    }

    /**
     * Rebuilds the day wheel as 1..n for the selected year and month. The wheel keeps its day,
     * or the last day when the new month is shorter, and currentDay is read back from it.
     */
    public void updateDayPicker() {
        Date date = new Date();
        // The day is set to 1 before the year and month. Otherwise, on day 31, switching to a
        // 30-day month would roll the legacy Date into the next month.
        date.setDate(1);
        date.setYear(Integer.valueOf(currentYear) - 1900);
        date.setMonth(Integer.valueOf(currentMonth) - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int maxDays = calendar.getActualMaximum(Calendar.DATE);
        List<String> dayList = new ArrayList<>();
        for (int i = 0; i < maxDays; i++) {
            dayList.add(String.valueOf(i + 1));
        }
        day_picker.setData(dayList);
        currentDay = (String) day_picker.getData().get(day_picker.getCurrentItemPosition());
    }

    /**
     * Moves only the year wheel to the current year, and currentYear with it.
     */
    public void setCurrentDate(Context context) {
        String[] years = context.getResources().getStringArray(R.array.year);
        int yearPosition = 0;
        Date currentTime = new Date();
        for (int i = 0; i < years.length; i++) {
            String year = years[i];
            if (year.equals(String.valueOf(currentTime.getYear() + 1900))) {
                yearPosition = i;
            }
        }
        year_picker.setSelectedItemPosition(yearPosition);
        // Unlike the constructor, currentYear is read from the array at the chosen position, so
        // with no match it becomes the first entry.
        currentYear = years[yearPosition];
    }

    public Date getCurrentDate() {
        // The deprecated constructor takes the year minus 1900, the zero-based month and the day
        // as is. A non-numeric field throws NumberFormatException from Integer.valueOf.
        return new Date(Integer.valueOf(currentYear) - 1900, Integer.valueOf(currentMonth) - 1, Integer.valueOf(currentDay));
    }

    public void bindView(View view) {

    }

    /**
     * Each wheel's match is looked up in its current list, falling back to position 0. The field
     * is then read back from the wheel, so it always names a listed item. The day list is rebuilt
     * for time's month before the day is searched in it.
     */
    public void show(Date time) {
        int yearPosition = 0;
        for (int i = 0; i < year_picker.getData().size(); i++) {
            String year = (String) year_picker.getData().get(i);
            if (year.equals(String.valueOf(time.getYear() + 1900))) {
                yearPosition = i;
                // Stops at the first match, whereas the constructor's loop keeps the last one.
                break;
            }
        }
        year_picker.setSelectedItemPosition(yearPosition);
        currentYear = (String) year_picker.getData().get(yearPosition);

        int monthPosition = 0;
        for (int i = 0; i < month_picker.getData().size(); i++) {
            String month = (String) month_picker.getData().get(i);
            if (month.equals(String.valueOf(time.getMonth() + 1))) {
                monthPosition = i;
                break;
            }
        }
        month_picker.setSelectedItemPosition(monthPosition);
        currentMonth = (String) month_picker.getData().get(monthPosition);
        updateDayPicker();

        int dayPosition = 0;
        for (int i = 0; i < day_picker.getData().size(); i++) {
            String day = (String) day_picker.getData().get(i);
            if (day.equals(String.valueOf(time.getDate()))) {
                dayPosition = i;
                break;
            }
        }
        day_picker.setSelectedItemPosition(dayPosition);
        currentDay = (String) day_picker.getData().get(dayPosition);
    }

    /**
     * Replaces every listener set in the constructor. Each new listener does the same field
     * update, and the month one also rebuilds the days, before calling the given listener. The
     * callback therefore reads getters that are already updated.
     */
    public void setOnDateSelectedListener(WheelPicker.OnItemSelectedListener listener) {
        year_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentYear = (String) data;
                listener.onItemSelected(picker, data, position);
            }
        });

        month_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentMonth = (String) data;
                // This runs before the callback, so currentDay already fits the new month when the
                // listener reads it.
                updateDayPicker();
                listener.onItemSelected(picker, data, position);
            }
        });

        day_picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                currentDay = (String) data;
                listener.onItemSelected(picker, data, position);
            }
        });
    }
}
