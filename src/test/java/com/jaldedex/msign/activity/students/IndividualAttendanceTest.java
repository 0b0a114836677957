/*
 * Robolectric tests of the screen that edits one child's attendance for a day, opened from the
 * attendance icon in the Students tab's first row. ava() opens it, signing in first only when
 * MainActivity is not in front. It then waits for four attendance-type chips, no dialog and
 * finished calls. Every save goes through save(), which taps Save, enters a staff PIN and waits
 * for the pad to close. record() then asserts one backend attendance record, for ch-1 and today,
 * and returns it.
 */
package com.jaldedex.msign.activity.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.attendance.EnterTeacherPinActivity;
import com.jaldedex.msign.view.CustomerTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Editing a child's day from the Students list; saving needs a staff PIN. */
public class IndividualAttendanceTest extends AppTest {
    /**
     * Qualifiers for a large landscape medium-density screen.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    @Test
    public void pickedTimeTypeAndCommentAreSavedWithTheStaffPinAndReadBack() {
        ava();
        device.click("select_in_time");
        CustomerTimePicker picker = (CustomerTimePicker) ((ViewGroup) device.find("time_picker_container")).getChildAt(0);
        // The drag turns the picker's wheel at index 1; whatever time it lands on is read back
        // from the picker, not assumed.
        device.drag(picker.getChildAt(1), 0.5f, 0.3f);
        String shown = picker.getTimeStr();
        // The stored form is HHmmss with the seconds at 00; hour 9 and minute 5 give 090500.
        String hhmm = String.format("%02d%02d00", picker.getCurrentHour(), picker.getCurrentMinute());
        device.drag(device.find("date_picker_view"), 0.1f, 0.1f);
        // After the drag on the picker panel, the in-time label must show the wheel's time.
        assertEquals(shown, device.text("select_in_time"));
        clickRow("attendance_type_view", 1);
        device.type("comment", "Ate well");
        save("8888");
        inFront(MainActivity.class);

        JsonObject saved = record();
        // Only a sign-in time was picked, so the single slot has signin set and signout empty.
        assertEquals(hhmm, slot(saved).get("signin").getAsString());
        assertEquals("", slot(saved).get("signout").getAsString());
        assertEquals("[\"Lunch\"]", saved.get("attendancetypes").toString());
        assertEquals("Ate well", saved.get("comment").getAsString());
        // Staff PIN 8888 saves as user u-2.
        assertEquals("u-2", saved.get("userId").getAsString());
        RecyclerView list = (RecyclerView) device.find("student_list");
        assertTrue("the list shows Ava in", device.waitUntil(() -> "IN".equals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status)).getText().toString()), 5));

        // The saved day comes back; saving it unchanged is refused.
        ava();
        assertEquals(shown, device.text("select_in_time"));
        assertEquals("Ate well", device.text("comment"));
        // On reopening, the saved Lunch chip in position 1 is shown selected with white text.
        assertEquals(Color.WHITE, chip(1).getCurrentTextColor());
        // Saving with nothing changed alerts no_data_change and stays on the screen.
        device.click("save");
        assertEquals(device.top().getString(R.string.no_data_change), device.alertMessage());
        assertTrue(device.top() instanceof IndividualAttendanceActivity);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void absentTakesItsTypeFromTheCustomersList() {
        ava();
        device.click("absent");
        // Absent hides the sign-time row.
        assertEquals(View.GONE, device.find("sign_time").getVisibility());
        // The absent type field becomes disabled, so its value can come only from the dropdown.
        assertTrue("typed only through the list", device.waitUntil(() -> !device.find("absent_type").isEnabled(), 5));
        device.click("xiala");
        ListView popup = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals("Vacation", ((TextView) popup.getChildAt(1)).getText().toString());
        // Clicking item 1 picks Vacation from the popup, as a tap would.
        popup.performItemClick(popup.getChildAt(1), 1, 1);
        assertEquals("Vacation", device.text("absent_type"));
        // Staff PIN 9999 saves as user u-1.
        save("9999");
        inFront(MainActivity.class);
        JsonObject saved = record();
        assertTrue(saved.get("isabsence").getAsBoolean());
        assertEquals("Vacation", saved.get("absencetype").getAsString());
        assertEquals("u-1", saved.get("userId").getAsString());
    }

    @Test
    public void anotherDayAsksBeforeDroppingAnEdit() {
        ava();
        device.type("comment", "Late");
        device.click("next");
        // Moving to another day with an unsaved edit alerts unsave_msg_hint; the negative answer
        // keeps today.
        assertEquals(device.top().getString(R.string.unsave_msg_hint), device.alertMessage());
        device.answer("negative");
        assertEquals(day(0), device.text("date"));
        // Just over a second passes before next is tapped again.
        device.waitSeconds(1.1);
        device.click("next");
        // The positive answer drops the edit; the screen moves to tomorrow with an empty comment.
        device.answer("positive");
        device.waitForCalls();
        assertEquals(day(1), device.text("date"));
        assertEquals("", device.text("comment"));
    }

    @Test
    public void aDayThatFailsToLoadKeepsNothingOfTheDayBefore() {
        ava();
        device.type("comment", "Ate well");
        save("8888");
        inFront(MainActivity.class);
        ava();
        assertEquals("Ate well", device.text("comment"));
        // With the connection dropped, tomorrow's load fails, yet the date still moves on and the
        // comment from the saved day must not remain.
        device.connectionDrops(true);
        device.click("next");
        device.waitForCalls();
        assertEquals(day(1), device.text("date"));
        assertEquals("", device.text("comment"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void aWrongStaffPinSavesNothing() {
        ava();
        device.type("comment", "Late");
        save("1234");
        // A wrong staff PIN keeps the pad in front with pin_err and an empty entry, and no
        // attendance record is stored.
        EnterTeacherPinActivity pin = inFront(EnterTeacherPinActivity.class);
        assertEquals(pin.getString(R.string.pin_err), device.alertMessage());
        assertEquals("", device.text("pin"));
        assertEquals(0, backendState().getAsJsonArray("attendance").size());
    }

    @Test
    public void aDroppedConnectionWhileSavingKeepsTheStaffPinPad() {
        ava();
        device.type("comment", "Late");
        device.click("save");
        inFront(EnterTeacherPinActivity.class);
        // The connection drops after the pad opens, so only the save call fails.
        device.connectionDrops(true);
        pin("8888");
        device.waitForCalls();
        assertNull(device.dialog());
        assertTrue(device.top() instanceof EnterTeacherPinActivity);
    }

    /** Ava's day, from the attendance icon of her row (the first) on the Students tab. */
    private void ava() {
        if (!(device.top() instanceof MainActivity)) {
            signedIn();
            tab(1);
        }
        // The Students list must hold its five rows before the icon in the first row is tapped.
        device.waitUntil(() -> rows("student_list") == 5, 5);
        device.click("attendance");
        inFront(IndividualAttendanceActivity.class);
        // The chips and the closing load dialog show the day's data has loaded.
        device.waitUntil(() -> rows("attendance_type_view") == 4 && device.dialog() == null, 5);
        device.waitForCalls();
    }

    /** Save, then the staff PIN and Go. */
    private void save(String pin) {
        device.click("save");
        inFront(EnterTeacherPinActivity.class);
        pin(pin);
        device.waitUntil(() -> !(device.top() instanceof EnterTeacherPinActivity), 5);
    }

    private TextView chip(int position) {
        return (TextView) ((RecyclerView) device.find("attendance_type_view"))
                .findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
    }

    /** Ava's record for today at the backend. */
    private JsonObject record() {
        JsonArray all = backendState().getAsJsonArray("attendance");
        assertEquals(1, all.size());
        JsonObject rec = all.get(0).getAsJsonObject();
        assertEquals("ch-1", rec.get("childid").getAsString());
        // Today's date in yyyyMMdd form, in the default locale.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), rec.get("attendancedate").getAsString());
        return rec;
    }

    private static JsonObject slot(JsonObject record) {
        // A day saved here holds exactly one time slot.
        assertEquals(1, record.getAsJsonArray("attendancetimes").size());
        return record.getAsJsonArray("attendancetimes").get(0).getAsJsonObject();
    }

    /** The date label of today plus some days, as the screen writes it. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        // English full weekday, month, two-digit day and year, the form the screen writes its date
        // label in.
        return new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH).format(c.getTime());
    }
}
