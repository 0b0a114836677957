/*
 * Drives the Students tab through the device helper on Robolectric and checks the list of children
 * it shows. It covers the classroom filter from its own screen, from settings, offline and as a
 * tablet's inline panel, and the status column and segment buttons after attendance is saved
 * straight to the backend. It also covers calls that fail, signing out while a reload is pending,
 * tag filters and the side bar's letter scroll. Most tests reach the list through students(), and
 * read rows through names() and row(), which scroll each position into view before reading it.
 * day() writes to the backend, so the list only changes after a pull to refresh.
 */
package com.jaldedex.msign.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.students.ClassFilterActivity;
import com.jaldedex.msign.activity.students.IndividualAttendanceActivity;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.util.CacheUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Students tab: the site's children by day, classroom and tag, on a phone and a tablet. */
public class StudentsTest extends AppTest {
    /**
     * Robolectric resource qualifiers for a landscape tablet: smallest width 800dp, 1280 by 800dp.
     * Tests annotated with it lay the tab out in its tablet form, where change_classes shows the
     * class_filter panel in place.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";
    /**
     * Every child of the site in list order, alphabetical by name. The unfiltered list and the
     * Enrolled segment are expected to show exactly these five.
     */
    private static final List<String> ALL = Arrays.asList("Ava Smith", "Liam Smith", "Mateo Garcia", "Noah Chen", "Sofia Garcia");

    @Test
    public void phoneListNarrowsToTheClassroomsChosenInTheFilter() {
        students();
        assertEquals(ALL, names());
        // With no attendance saved today, the first child's status reads OUT.
        assertEquals("OUT", row(0, R.id.status));
        device.click("change_classes");
        device.waitFor(ClassFilterActivity.class, 5);
        // The filter screen's rows may arrive after it opens, so the test waits for all three to
        // be bound before clicking.
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 0);
        device.back();
        inFront(MainActivity.class);
        // After the first row is clicked and the screen is left with Back, the header counts 2
        // classes and only three children remain.
        assertEquals("2 classes", device.text("selected_classes"));
        assertEquals(Arrays.asList("Liam Smith", "Mateo Garcia", "Sofia Garcia"), names());
    }

    @Test
    public void classroomsChosenInSettingsAreTheListsClassrooms() {
        students();
        // Tab 2 holds class_line, which opens the same classroom list from settings.
        tab(2);
        device.click("class_line");
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 0);
        device.click("back");
        inFront(MainActivity.class);
        tab(1);
        // The list reloads on returning to tab 1, so the new count is awaited rather than read at
        // once.
        device.waitUntil(() -> rows("student_list") == 2, 5);
        assertEquals("Toddlers", device.text("selected_classes"));
        assertEquals(Arrays.asList("Ava Smith", "Noah Chen"), names());
    }

    @Test
    public void offlineTheClassFilterReadsTheStoredClassrooms() {
        students();
        // With the network off, the filter screen must still list three classrooms from what was
        // stored while online.
        offline();
        device.click("change_classes");
        device.waitFor(ClassFilterActivity.class, 5);
        assertEquals(3, rows("classroome_list"));
        clickRow("classroome_list", 1);
        device.back();
        assertEquals(Arrays.asList("Ava Smith", "Mateo Garcia", "Noah Chen"), names());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletFiltersClassroomsInlineAndAppliesThemOnClose() {
        students();
        device.click("change_classes");
        // On a tablet no ClassFilterActivity starts: the panel is shown in place, and its list has
        // four rows where the phone screen has three.
        assertEquals(View.VISIBLE, device.find("class_filter").getVisibility());
        device.waitUntil(() -> rows("classroome_list") == 4, 5);
        clickRow("classroome_list", 3);
        // A drag from the middle to the middle of hide_class_filter is a tap on it, which closes
        // the panel and applies the choice.
        device.drag(device.find("hide_class_filter"), 0.5f, 0.5f);
        assertEquals(View.GONE, device.find("class_filter").getVisibility());
        assertEquals("2 classes", device.text("selected_classes"));
        assertEquals(Arrays.asList("Ava Smith", "Liam Smith", "Noah Chen", "Sofia Garcia"), names());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void offlineTheTabletPanelListsTheActiveClassroomsOnce() {
        // Two classrooms are chosen in settings while online, then the network goes off, so the
        // panel must build its list from stored data.
        signedIn();
        tab(2);
        device.click("class_line");
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 0);
        clickRow("classroome_list", 1);
        offline();
        tab(1);
        device.click("change_classes");
        RecyclerView list = device.find("class_filter").findViewById(R.id.classroome_list);
        // Three items, with Deselect all at position 0, leave room for each of the two chosen
        // classrooms just once.
        assertEquals(3, list.getAdapter().getItemCount());
        // The adapter's count is known at once, but a row's view is bound only after a layout,
        // hence the wait.
        device.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 2);
        assertEquals("Deselect all", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.site_name)).getText().toString());
    }

    @Test
    public void segmentsFollowEachChildsDayAfterAPullToRefresh() throws IOException {
        students();
        // ch-1 signs in at 08:00 and stays, ch-2 signs in at 08:00 and out at 09:00, and ch-4 is
        // absent. In list order these are Ava Smith, Liam Smith and Mateo Garcia, so the status
        // column reads IN, OUT and AB.
        day("ch-1", false, "080000", "");
        day("ch-2", false, "080000", "090000");
        day("ch-4", true, "", "");
        // A drag from 5% to 90% of the list's height pulls it to refresh; the backend changes
        // reach the list only on reload.
        device.drag(device.find("student_list"), 0.05f, 0.9f);
        assertTrue(device.waitUntil(() -> "AB".equals(row(2, R.id.status)), 5));
        assertEquals(Arrays.asList("IN", "OUT"), Arrays.asList(row(0, R.id.status), row(1, R.id.status)));
        device.click("attended");
        assertEquals(Arrays.asList("Ava Smith", "Liam Smith"), names());
        device.click("absent");
        assertEquals(Arrays.asList("Mateo Garcia"), names());
        // Incomplete means signed in without a sign-out, so only Ava Smith stays.
        device.click("incomplete");
        assertTrue(device.waitUntil(() -> names().equals(Arrays.asList("Ava Smith")), 5));
        device.click("enrolled");
        assertEquals(ALL, names());
    }

    @Test
    public void anAbsenceOfAnEarlierDayIsNotCountedToday() throws IOException {
        students();
        day("ch-4", true, "", "");
        device.drag(device.find("student_list"), 0.05f, 0.9f);
        assertTrue(device.waitUntil(() -> "AB".equals(row(2, R.id.status)), 5));
        // The reload's calls land first, so that no late response replaces the rows edited below.
        device.waitForCalls();
        // The app stays open overnight: the rows it loaded hold yesterday's absence.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.0000000'Z").format(new Date(new Date().getTime() - 86_400_000L));
        // Only ch-4's last sign time moves back a day; its absent mark stays, so the Absent
        // segment and the Attendance tab must check the date themselves.
        for (Children child : SiteDataInfoResponse.currentChildrens) {
            if (child.getObjectId().equals("ch-4")) {
                child.setLastsigntime(yesterday);
            }
        }
        device.click("absent");
        assertEquals(new ArrayList<String>(), names());
        tab(0);
        device.waitForCalls();
        assertEquals("0", device.text("absent_students"));
    }

    @Test
    public void aDroppedConnectionLeavesTheStudentsAndAttendanceTabsStanding() {
        students();
        // From here every call through the app's client fails with a message-less IOException. The
        // refresh and the Attendance tab's load both fail, and MainActivity must still be in
        // front.
        device.connectionDrops(true);
        device.drag(device.find("student_list"), 0.05f, 0.9f);
        device.waitForCalls();
        tab(0);
        device.waitForCalls();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void signingOutRightAfterAChildsDayLeavesNothingBehind() throws InterruptedException {
        MainActivity main = signedIn();
        tab(1);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        // The tab fragments are captured while the activity lives, so their EventBus registration
        // can be checked after sign-out.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions that no thread handles are collected instead of ending the run; the previous
        // default handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            device.click("attendance");
            inFront(IndividualAttendanceActivity.class);
            device.click("close");
            inFront(MainActivity.class);
            // Out before the list reloads, 1.5 seconds after the child's day closes.
            tab(2);
            device.click("log_out");
            device.answer("positive");
            inFront(LoginActivity.class);
            // Two real seconds, more than the 1.5-second delay before the reload, pass before the
            // final settle.
            Thread.sleep(2000);
            device.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No uncaught exception is allowed, and no captured fragment may stay registered on the
        // default EventBus; each failure is named by the fragment's class.
        assertEquals(new ArrayList<Throwable>(), crashes);
        for (Fragment f : tabs) {
            assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void tagFilterKeepsChildrenWithATagContainingAFilter() {
        students();
        // ALL keeps Ava Smith and Noah Chen. Adding bus makes two filters and widens the list to
        // three, so a child matching any one filter stays.
        filter("ALL");
        assertEquals(Arrays.asList("Ava Smith", "Noah Chen"), names());
        filter("bus");
        assertEquals("Filter(2)", device.text("filter_text"));
        assertEquals(Arrays.asList("Ava Smith", "Mateo Garcia", "Noah Chen"), names());
        device.click("filter");
        // Deleting one filter leaves the one that keeps only Mateo Garcia.
        device.click("delete");
        device.click("close");
        assertEquals(Arrays.asList("Mateo Garcia"), names());
        device.click("filter");
        device.click("clear");
        filter("nobody");
        assertEquals(new ArrayList<String>(), names());
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp-xhdpi")
    public void sideBarLetterScrollsToTheFirstChildWithIt() {
        students();
        // A L M N S: the middle of the bar is M.
        device.drag(device.find("side_bar"), 0.5f, 0.5f);
        RecyclerView list = (RecyclerView) device.find("student_list");
        // Position 2 is Mateo Garcia, the first child whose name starts with M.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** Opens the Students tab of the director's site and waits for its children. */
    private void students() {
        signedIn();
        tab(1);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        // Calls still running after the five rows appear are let land, so each test starts with
        // none of the tab's requests in flight.
        device.waitForCalls();
    }

    /** Opens the tag filter, types a tag and applies it. */
    private void filter(String tag) {
        device.click("filter");
        device.type("tag_input", tag);
        device.click("apply");
    }

    /**
     * Reads child_name of every row in adapter order through row(). The row count is read again on
     * each pass.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows("student_list"); i++) {
            names.add(row(i, R.id.child_name));
        }
        return names;
    }

    /**
     * Scrolls the position into view and waits up to two seconds for its holder. If it is never
     * bound the result is null, so a comparison fails instead of throwing.
     */
    private String row(int position, int id) {
        RecyclerView list = (RecyclerView) device.find("student_list");
        list.scrollToPosition(position);
        device.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Staff elsewhere record a child's day today at the backend: absent, or times HHmmss. */
    private static void day(String childId, boolean absent, String in, String out) throws IOException {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Sign-in and sign-out go into a single attendancetimes entry as given; isabsence is
        // written as a bare JSON boolean.
        String body = "{\"accesscode\":\"" + CacheUtils.getAccessCode() + "\",\"siteid\":\"site-1\",\"childid\":\""
                + childId + "\",\"attendancedate\":\"" + today + "\",\"isabsence\":" + absent
                + ",\"attendancetimes\":[{\"attendancetimeid\":\"\",\"signin\":\"" + in + "\",\"signout\":\"" + out + "\"}]}";
        // Posts straight to the backend named by the msign.server property, past the app, so the
        // app sees the change only when it reloads.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("msign.server") + "api/save_child_attendance").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but HTTP 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void aDroppedConnectionLeavesTheClassFilterUp() {
        signedIn();
        tab(1);
        device.waitForCalls();
        device.connectionDrops(true);
        device.click("change_classes");
        device.waitFor(ClassFilterActivity.class, 5);
        device.waitForCalls();
        // With calls failing, opening the class filter must leave ClassFilterActivity in front.
        assertTrue(device.top() instanceof ClassFilterActivity);
    }
}
