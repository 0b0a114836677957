/*
 * Robolectric tests of the group attendance screen opened from the Attendance tab's group tile.
 * group() signs in only when no activity is in front, then opens the screen and returns it, so a
 * test can call it again after going back. Tests select rows in the list_view grid, open the
 * signature view, choose a sign type, draw and tap Done. The backend's signs and attendance arrays
 * are then checked through signed() and day(). Flags set with CacheUtils.setCapture before group()
 * change the flow: a staff PIN step, a chosen time or a camera photo.
 */
package com.jaldedex.msign.activity.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.students.ClassFilterActivity;
import com.jaldedex.msign.run.DeviceCamera;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Group attendance from the Attendance tab: many children signed at once with one signature. */
public class GroupAttendanceTest extends AppTest {
    /**
     * Qualifiers for a large landscape medium-density screen, where the class filter shows inline.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    @Test
    public void signsTheSelectedChildrenInWithATypeAndTheGridFollows() {
        group();
        device.click("all");
        clickRow("list_view", 0);
        clickRow("list_view", 1);
        // The count label follows each tapped row; two taps give "2 students selected".
        assertEquals("2 students selected", device.text("count"));
        device.click("show_signature_view");
        device.click("sign_in");
        // Row 1 of the type list is Lunch, which the backend stores as the first entry of the
        // day's attendancetypes.
        clickRow("attendance_type_view", 1);
        device.draw("signature_pad");
        device.click("done");
        // signed("1") keeps only group-sourced signs of type 1, in backend order, so ch-1 and ch-2
        // must arrive in that order.
        assertTrue(device.waitUntil(() -> signed("1").equals(List.of("ch-1", "ch-2")), 5));
        assertEquals("Lunch", day("ch-2").getAsJsonArray("attendancetypes").get(0).getAsString());
        // The in filter then leaves only the two signed children, each badged IN.
        device.click("in");
        assertTrue(device.waitUntil(() -> names().equals(List.of("Ava", "Liam")), 5));
        assertEquals(List.of("IN", "IN"), shown(R.id.status));
    }

    /** A dropped connection (an error without a message) while the grid reloads leaves it usable. */
    @Test
    public void aDroppedConnectionLeavesTheGridUsable() {
        group();
        device.click("all");
        // The first load finishes before the drop, so there are five rows to keep; the refresh
        // after the drop then fails.
        device.waitForCalls();
        device.connectionDrops(true);
        device.pull("refresh_layout");
        device.waitForCalls();
        assertNull(device.dialog());
        assertEquals(5, rows("list_view"));
    }

    @Test
    public void phoneClassFilterAndTagsNarrowTheGrid() {
        group();
        device.click("all");
        device.click("change_classes");
        inFront(ClassFilterActivity.class);
        // On a phone the class filter is its own activity, with three rows once loaded.
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 0);
        device.back();
        inFront(GroupAttendanceActivity.class);
        // After tapping row 0 and going back, two classes are selected, and the grid narrows to
        // three children.
        assertEquals("2 classes", device.text("selected_classes"));
        assertEquals(List.of("Liam", "Mateo", "Sofia"), names());
        device.click("filter");
        device.type("tag_input", "VIP");
        device.click("apply");
        // The filter label counts active filters; one tag gives Filter(1) and leaves Liam alone.
        assertEquals("Filter(1)", device.text("filter_text"));
        assertEquals(List.of("Liam"), names());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletMarksAbsentFromTheInlineClassList() {
        group();
        device.click("all");
        device.click("change_classes");
        // On a tablet the class filter opens inline in the same screen, not as a new activity.
        assertEquals(View.VISIBLE, device.find("class_filter").getVisibility());
        clickRow("classroome_list", 0);
        // After the first tap, row 0's label reads Select all.
        assertEquals("Select all", rowText("classroome_list", 0));
        clickRow("classroome_list", 3);
        device.click("hide_class_filter");
        // Tapping row 3 leaves only School Age selected, whose one child is Mateo.
        assertEquals("School Age", device.text("selected_classes"));
        assertEquals(List.of("Mateo"), names());
        device.click("select_all");
        device.click("show_signature_view");
        device.click("absent");
        device.draw("signature_pad");
        device.click("done");
        // Absent is sign type 3, and the stored day is marked isabsence.
        assertTrue(device.waitUntil(() -> signed("3").equals(List.of("ch-4")), 5));
        assertTrue(day("ch-4").get("isabsence").getAsBoolean());
    }

    @Test
    public void doneNeedsAChildThenASignature() {
        // Done alerts select_child while no child is chosen, even with a signature drawn; the
        // positive answer dismisses the alert.
        GroupAttendanceActivity screen = group();
        device.click("show_signature_view");
        device.click("sign_in");
        device.draw("signature_pad");
        device.click("done");
        assertEquals(screen.getString(R.string.select_child), device.alertMessage());
        device.answer("positive");
        device.click("all");
        clickRow("list_view", 0);
        device.click("show_signature_view");
        // With a child chosen but the pad cleared, Done alerts please_sign instead.
        device.click("clear_signature");
        device.click("done");
        assertEquals(screen.getString(R.string.please_sign), device.alertMessage());
        // The pause gives any stray upload time to reach the backend before the check that none
        // did.
        device.waitSeconds(1);
        assertEquals(0, backendState().getAsJsonArray("signs").size());
    }

    @Test
    public void withThePinOptionTheStaffPinComesFirstAndSignsAsThatUser() {
        // The flag is set before group() opens the screen.
        CacheUtils.setCapture("groupAttendanceWithPin", true);
        GroupAttendanceActivity screen = group();
        device.click("all");
        clickRow("list_view", 2);
        device.click("show_signature_view");
        device.click("sign_out");
        device.draw("signature_pad");
        device.click("done");
        // With the PIN option, Done opens the staff PIN pad before anything is uploaded.
        inFront(EnterTeacherPinActivity.class);
        pin("1111");
        assertEquals(screen.getString(R.string.pin_err), device.alertMessage());
        device.answer("positive");
        device.waitSeconds(1.1);
        pin("8888");
        inFront(GroupAttendanceActivity.class);
        // Row 2 is ch-4; sign_out stores type 2, and the day's userId is u-2, the user behind
        // staff PIN 8888.
        assertTrue(device.waitUntil(() -> signed("2").equals(List.of("ch-4")), 5));
        assertEquals("u-2", day("ch-4").get("userId").getAsString());
    }

    @Test
    public void theTimeCanBeChosenOnlyWithTheOverwriteOption() {
        group();
        device.click("show_signature_view");
        device.click("date_picker");
        // Without the time-overwrite flag, the date picker tap leaves the picker hidden.
        assertEquals(View.GONE, device.find("date_picker_view").getVisibility());
        // Back closes the screen, and the second group() reopens it with the flag set.
        device.click("back");
        CacheUtils.setCapture("groupAttendanceTimeOverwrite", true);
        group();
        device.click("all");
        clickRow("list_view", 0);
        device.click("show_signature_view");
        device.click("date_picker");
        assertEquals(View.VISIBLE, device.find("date_picker_view").getVisibility());
        // The day wheel dragged down to its first day, thirty days back.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) device.find("time_picker_container")).getChildAt(0);
        // A 100000-pixel drag is far past the wheel's range, so it stops at its first entry; the
        // assertions below take that to be thirty days before today.
        drag(wheels.getChildAt(0), 100000);
        device.click("hide_date_picker_view");
        assertEquals(View.GONE, device.find("date_picker_view").getVisibility());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -30);
        // The time label must start with that day in MMM dd, form, and show_time must mirror it.
        assertTrue(device.text("time").startsWith(TimeUtils.dateToString(day.getTime(), "MMM dd,")));
        assertEquals(device.text("time"), device.text("show_time"));
        device.type("comment", "Field trip");
        device.click("sign_in");
        device.draw("signature_pad");
        device.click("done");
        assertTrue(device.waitUntil(() -> signed("1").equals(List.of("ch-1")), 5));
        // The stored attendancedate is that earlier day in yyyyMMdd form, not today.
        assertEquals(TimeUtils.dateToString(day.getTime(), "yyyyMMdd"), day("ch-1").get("attendancedate").getAsString());
        assertEquals("Field trip", day("ch-1").get("comment").getAsString());
    }

    @Test
    @Config(shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
    public void withTheCameraOptionThePhotoIsTakenThenTheSignUploaded() {
        CacheUtils.setCapture("camera", true);
        group();
        device.click("all");
        clickRow("list_view", 4);
        device.click("show_signature_view");
        device.click("sign_in");
        device.draw("signature_pad");
        device.click("done");
        inFront(CameraActivity.class);
        // While the camera is up, nothing has been uploaded yet.
        assertEquals(0, backendState().getAsJsonArray("signs").size());
        // The countdown 3, 2, 1 on the main looper's clock, then the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        inFront(GroupAttendanceActivity.class);
        assertTrue(device.waitUntil(() -> signed("1").equals(List.of("ch-3")), 5));
    }

    private GroupAttendanceActivity group() {
        // Opening from a fresh launch needs a sign-in; when an activity is already in front, the
        // test reuses it.
        if (device.top() == null) {
            signedIn();
        }
        device.click("group");
        return inFront(GroupAttendanceActivity.class);
    }


    /** A finger dragging the view down by dy pixels. */
    private void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y 0, then MOVE and UP at y dy, all at x 1 and with the same timestamp, so
            // the view sees a single straight pull of dy pixels.
            MotionEvent e = MotionEvent.obtain(t, t, action, 1, action == MotionEvent.ACTION_DOWN ? 0 : dy, 0);
            view.dispatchTouchEvent(e);
            // recycle returns each event to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
        // settle lets the wheel finish responding before the caller reads it.
        device.settle();
    }

    /** First names shown in the grid, in order. */
    private List<String> names() {
        return shown(R.id.first_name);
    }

    /** The text of that view in each row of the grid, in order ("" where a row hides it). */
    private List<String> shown(int viewId) {
        RecyclerView grid = (RecyclerView) device.find("list_view");
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are read, in layout order, so rows scrolled off screen
        // are left out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView view = grid.getChildAt(i).findViewById(viewId);
            out.add(view.isShown() ? view.getText().toString() : "");
        }
        return out;
    }

    private String rowText(String listId, int position) {
        View row = ((RecyclerView) device.find(listId)).findViewHolderForAdapterPosition(position).itemView;
        // The class list's row label is the R.id.site_name view of the row at that adapter
        // position.
        return ((TextView) row.findViewById(R.id.site_name)).getText().toString();
    }

    /** The children the backend holds group signs of that type for, in order. */
    private List<String> signed(String type) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : backendState().getAsJsonArray("signs")) {
            JsonObject sign = e.getAsJsonObject();
            // Only signs whose source is group and whose signtype matches are kept, in the
            // backend's order and unsorted.
            if ("group".equals(sign.get("source").getAsString()) && type.equals(sign.get("signtype").getAsString())) {
                out.add(sign.get("childid").getAsString());
            }
        }
        return out;
    }

    /** The backend's record of the child's day. */
    private JsonObject day(String childId) {
        for (JsonElement e : backendState().getAsJsonArray("attendance")) {
            if (childId.equals(e.getAsJsonObject().get("childid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // A missing record fails the test with the child's id.
        throw new AssertionError("no day for " + childId);
    }
}
