/*
 * Builds the picker on the Robolectric application with a start date and reads the chosen date
 * back; Date's constructor takes years since 1900 and months from 0, so 125 is 2025 and month 3 is
 * April.
 */
package com.jaldedex.msign.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.aigestudio.wheelpicker.WheelPicker;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month, day and year wheels and the date read back from them. */
@RunWith(RobolectricTestRunner.class)
public class MMddyyyyDatePickerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aShorterMonthKeepsTheDayInIt() throws Exception {
        MMddyyyyDatePicker picker = new MMddyyyyDatePicker(context, null, new Date(125, 0, 31));
        // Starting on 31 January, the month wheel goes to April, which has 30 days, and the day is
        // expected to fall to 30.
        pick(picker.month_picker, 3); // April
        assertEquals(new Date(125, 3, 30), picker.getCurrentDate());
    }

    @Test
    public void aDateIsShownOnTheDayListOfItsMonth() {
        MMddyyyyDatePicker picker = new MMddyyyyDatePicker(context, null, new Date(125, 1, 10));
        // The picker starts in February, whose days in 2025 end at 28, so day 31 has to come from
        // March's list.
        picker.show(new Date(125, 2, 31));
        assertEquals(new Date(125, 2, 31), picker.getCurrentDate());
    }

    @Test
    public void backToTheCurrentYear() {
        MMddyyyyDatePicker picker = new MMddyyyyDatePicker(context, null, new Date(120, 5, 15));
        picker.setCurrentDate(context);
        // The year wheel is expected to move from 2020 to the year of the host's clock.
        assertEquals(String.valueOf(new Date().getYear() + 1900), picker.getCurrentYear());
    }

    /** As a finger turning the wheel to that row. */
    private static void pick(WheelPicker wheel, int position) throws Exception {
        wheel.setSelectedItemPosition(position);
        // The selection listener is read from the wheel's private field and called by hand with
        // that row's item and position, as a finger's turn would call it.
        Field listener = WheelPicker.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((WheelPicker.OnItemSelectedListener) listener.get(wheel)).onItemSelected(wheel, wheel.getData().get(position), position);
    }
}
