/*
 * Drives the Settings tab after sign-in, on the default phone screen and on the TABLET qualifiers,
 * where the pickers fill a side pane instead of opening their own activity. The tests change the
 * site, classrooms, attendance mode and capture switches, then check the cached settings from
 * CacheUtils, the backend's stored state and what the other tabs show. Several of them go offline
 * or drop the connection part way through and check which screen is still in front. The helpers
 * find a fragment's view, read texts, and check whether a row's select mark is visible.
 */
package com.jaldedex.msign.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.attendance.IndividualStudentListActivity;
import com.jaldedex.msign.activity.settings.CaptureSelectActivity;
import com.jaldedex.msign.activity.settings.ClassSelectActivity;
import com.jaldedex.msign.activity.settings.DeviceInfoActivity;
import com.jaldedex.msign.activity.settings.ModeSelectActivity;
import com.jaldedex.msign.activity.settings.SiteSelectActivity;
import com.jaldedex.msign.util.CacheUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;

/** The Settings tab: on a phone its rows open the pickers, on a tablet they fill the side pane. */
public class SettingsTest extends AppTest {
    /**
     * Robolectric resource qualifiers for an 800dp smallest-width landscape screen, so the tablet
     * layouts and side panes are used.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    @Test
    public void showsSiteClassesModeAndEmail() {
        MainActivity main = settings(signedIn());
        assertEquals("Main Street Center", text(view(main, SettingsFragment.class), R.id.site_name));
        // No classroom is chosen after sign-in, so the class line is empty.
        assertEquals("", device.text("class_name"));
        assertEquals("PIN validation", device.text("attendance_mode"));
        assertEquals(DIRECTOR, device.text("user_email"));
    }

    @Test
    public void changingSiteMovesTheOtherTabsToIt() {
        MainActivity main = settings(signedIn(TEACHER, 0));
        device.click("site_line");
        inFront(SiteSelectActivity.class);
        device.waitUntil(() -> rows("site_list") == 2, 5);
        assertTrue(marked("site_list", 0));
        clickRow("site_list", 1);
        // The check mark moves to the tapped site at once.
        assertTrue(marked("site_list", 1));
        device.click("back");
        inFront(MainActivity.class);
        assertEquals("Oak Grove Center", text(view(main, SettingsFragment.class), R.id.site_name));
        tab(0);
        View attendance = view(main, AttendanceFragment.class);
        // Site 2 has one enrolled child and no QR code tile, and both follow the change without
        // restarting the app.
        assertTrue(device.waitUntil(() -> "1".equals(text(attendance, R.id.enrolled_students)), 5));
        assertEquals("Oak Grove Center", text(attendance, R.id.site_name));
        assertTrue(device.waitUntil(() -> attendance.findViewById(R.id.qrcode).getVisibility() == View.GONE, 5));
        tab(1);
        assertTrue(device.waitUntil(() -> shows(view(main, StudentsFragment.class), "Arjun Patel"), 5));
        assertFalse(shows(view(main, StudentsFragment.class), "Ava Smith"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSitePaneChangesSiteAndClassPane() {
        MainActivity main = settings(signedIn(TEACHER, 0));
        // On a tablet the site list already fills the pane, with no picker activity to open.
        device.waitUntil(() -> rows("site_list") == 2, 5);
        clickRow("site_list", 1);
        assertTrue(device.waitUntil(() -> "site-2".equals(CacheUtils.getSiteData("siteId")), 5));
        assertEquals("Oak Grove Center", text(view(main, SettingsTabletFragment.class), R.id.site_name));
        device.click("class_line");
        assertTrue(device.waitUntil(() -> rows("classroome_list") == 1, 5));
        assertEquals("Infants", rowText("classroome_list", 0));
    }

    @Test
    public void offlineThePhoneSitePickerOnlyAlerts() {
        settings(signedIn(TEACHER, 0));
        // With no network, the phone site picker shows only the not-connected alert and lists no
        // sites.
        offline();
        device.click("site_line");
        inFront(SiteSelectActivity.class);
        assertEquals(device.top().getString(R.string.str_net_not_connect), device.alertMessage());
        assertEquals(0, rows("site_list"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletPanesStandADroppedConnection() {
        signedIn(TEACHER, 0);
        // The connection drops while the tablet panes are loading; the test then checks that
        // MainActivity is still in front.
        device.connectionDrops(true);
        settings(device.waitFor(MainActivity.class, 5));
        device.waitForCalls();
        device.connectionDrops(false);
        device.click("site_line");
        device.waitUntil(() -> rows("site_list") == 2, 5);
        // This time the site data request that follows the tap is the one that fails.
        device.connectionDrops(true);
        clickRow("site_list", 1);
        device.waitForCalls();
        device.click("class_line");
        device.waitForCalls();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void offlineATabletSiteTapKeepsTheSite() {
        settings(signedIn(TEACHER, 0));
        device.waitUntil(() -> rows("site_list") == 2, 5);
        offline();
        // Offline, the tap raises the no-network alert; the cached siteId and the check mark stay
        // on site 1.
        clickRow("site_list", 1);
        assertEquals(device.top().getString(R.string.no_network), device.alertMessage());
        assertEquals("site-1", CacheUtils.getSiteData("siteId"));
        assertTrue(marked("site_list", 0));
    }

    @Test
    public void chosenClassroomsFilterTheAttendanceTab() {
        MainActivity main = settings(signedIn());
        device.click("class_line");
        inFront(ClassSelectActivity.class);
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        // Row 1 alone is marked first, so the button offers Select all.
        clickRow("classroome_list", 1);
        assertEquals("Select all", device.text("select_all"));
        device.click("select_all");
        assertEquals("Deselect all", device.text("select_all"));
        // Select all puts all three classrooms in activeClassrooms; tapping again empties the set.
        assertEquals(3, CacheUtils.getSiteDataSet("activeClassrooms").size());
        device.click("select_all");
        assertEquals(0, CacheUtils.getSiteDataSet("activeClassrooms").size());
        clickRow("classroome_list", 0);
        clickRow("classroome_list", 2);
        assertTrue(marked("classroome_list", 2) && !marked("classroome_list", 1));
        device.click("back");
        inFront(MainActivity.class);
        // The chosen names are joined in list order with ", ", and these two rooms have 3 children
        // enrolled.
        assertEquals("Toddlers, School Age", device.text("class_name"));
        tab(0);
        View attendance = view(main, AttendanceFragment.class);
        assertTrue(device.waitUntil(() -> "3".equals(text(attendance, R.id.enrolled_students)), 5));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletClassPaneKeepsTheMenuInStep() {
        settings(signedIn());
        device.click("class_line");
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 2);
        // The tablet class pane updates the menu's class line as each row is tapped.
        assertEquals("School Age", device.text("class_name"));
        device.click("select_all");
        assertEquals("Toddlers, Preschool, School Age", device.text("class_name"));
        assertEquals("Deselect all", device.text("select_all"));
        device.click("select_all");
        assertEquals("", device.text("class_name"));
        assertEquals("Select all", device.text("select_all"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletCapturePaneKeepsAPartialClassSelection() {
        settings(signedIn());
        // The capture pane is opened before the class pane.
        device.click("capture_line");
        device.click("class_line");
        device.waitUntil(() -> rows("classroome_list") == 3, 5);
        clickRow("classroome_list", 2);
        assertEquals("School Age", device.text("class_name"));
        assertTrue(((Switch) device.find("by_classroom")).isChecked());
        // A single chosen classroom leaves by_classroom on but allClassOn false.
        assertFalse(CacheUtils.getSiteDataBoolean("allClassOn"));
    }

    @Test
    public void offlineClassroomsComeFromTheDatabase() {
        settings(signedIn());
        offline();
        device.click("class_line");
        inFront(ClassSelectActivity.class);
        // Offline, the classroom picker lists the three rooms stored in the local database.
        assertEquals(3, rows("classroome_list"));
        clickRow("classroome_list", 0);
        assertEquals(1, CacheUtils.getSiteDataSet("activeClassrooms").size());
    }

    @Test
    public void attendanceModeDecidesWhatIndividualAttendanceOpens() {
        settings(signedIn());
        device.click("mode_line");
        inFront(ModeSelectActivity.class);
        // List with PIN switches the marks over, and makes Individual open
        // IndividualStudentListActivity.
        device.click("list_with_pin");
        assertEquals(View.VISIBLE, device.find("list_with_pin_mark").getVisibility());
        assertEquals(View.GONE, device.find("pin_validation_mark").getVisibility());
        device.click("back");
        assertEquals("List with PIN", device.text("attendance_mode"));
        tab(0);
        device.click("individual");
        inFront(IndividualStudentListActivity.class);
    }

    @Test
    public void captureSwitchesAreStoredAndReadBack() {
        settings(signedIn());
        device.click("capture_line");
        inFront(CaptureSelectActivity.class);
        String[] switches = {"by_classroom", "gps", "camera", "group_attendance_with_pin", "group_attendance_time_overwrite"};
        for (String id : switches) {
            device.click(id);
        }
        device.click("back");
        // The cache keys are the camel-case forms of the switch ids; by_classroom has no key here
        // and is checked through the class line below.
        for (String key : Arrays.asList("gps", "camera", "groupAttendanceWithPin", "groupAttendanceTimeOverwrite")) {
            assertTrue(key, CacheUtils.getCapture(key));
        }
        // Filtering by classroom switched on makes every classroom of the site active.
        assertEquals("Toddlers, Preschool, School Age", device.text("class_name"));
        assertEquals(3, CacheUtils.getSiteDataSet("activeClassrooms").size());
        device.click("capture_line");
        // Reopening the capture screen reads every switch back as on.
        for (String id : switches) {
            assertTrue(id, ((Switch) device.find(id)).isChecked());
        }
    }

    @Test
    public void deviceInfoShowsVersionAndDevice() {
        settings(signedIn());
        device.click("device_line");
        inFront(DeviceInfoActivity.class);
        // The version line joins the version name and build number as "1.0 Build 1".
        assertEquals("1.0 Build 1", device.text("version"));
        assertEquals(Build.MODEL + " Android " + Build.VERSION.RELEASE, device.text("device_info"));
    }

    @Test
    public void helpOpensTheHelpCenterAsTheSignedInUser() {
        settings(signedIn());
        device.click("help_line");
        inFront(HelpCenterActivity.class);
        // Help sets the Zendesk identity to the signed-in user's email before opening the help
        // center.
        assertEquals(DIRECTOR, ((AnonymousIdentity) Zendesk.INSTANCE.getIdentity()).getEmail());
    }

    @Test
    public void signOutAsksFirstThenClearsTheAccessCode() {
        settings(signedIn());
        device.click("log_out");
        // Answering no keeps the user signed in on MainActivity.
        device.answer("negative");
        assertTrue(device.top() instanceof MainActivity);
        device.click("log_out");
        device.answer("positive");
        inFront(LoginActivity.class);
        assertEquals("", CacheUtils.getAccessCode());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSignOutLeavesNoPaneOnTheEventBus() {
        MainActivity main = settings(signedIn());
        device.click("class_line");
        device.click("capture_line");
        // The fragments are listed while the panes are attached, so each one can be checked after
        // sign-out.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        device.click("log_out");
        device.answer("positive");
        inFront(LoginActivity.class);
        for (Fragment f : fragments) {
            assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void useQrCodeSwitchWritesTheSiteSettingAndTheQrTileFollows() {
        MainActivity main = settings(signedIn());
        Switch useQrcode = (Switch) device.find("useQrcode");
        // The switch turns on once the site's settings load.
        assertTrue(device.waitUntil(useQrcode::isChecked, 5));
        device.click("useQrcode");
        // Turning it off writes useQrcode false for site-1 on the backend, and the attendance tab
        // hides its QR tile.
        assertTrue(device.waitUntil(() -> !siteUsesQrcode("site-1"), 5));
        tab(0);
        View qrcode = view(main, AttendanceFragment.class).findViewById(R.id.qrcode);
        assertTrue(device.waitUntil(() -> qrcode.getVisibility() == View.GONE, 5));
    }

    /** Opens the Settings tab. */
    private MainActivity settings(MainActivity main) {
        // Tab index 2 is Settings; the activity is passed through so calls can be chained.
        tab(2);
        return main;
    }

    /**
     * Returns the view of the first attached fragment of that class, and throws an AssertionError
     * if none is attached.
     */
    private View view(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a visible text view under root shows that text. */
    private static boolean shows(View root, String text) {
        // isShown needs the view and every ancestor to be visible.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View row(String listId, int position) {
        // The row must already be laid out, since findViewHolderForAdapterPosition gives null
        // otherwise.
        return ((RecyclerView) device.find(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean marked(String listId, int position) {
        return row(listId, position).findViewById(R.id.select).getVisibility() == View.VISIBLE;
    }

    private String rowText(String listId, int position) {
        // Site and classroom rows both show their label under R.id.site_name.
        return text(row(listId, position), R.id.site_name);
    }

    private boolean siteUsesQrcode(String siteId) {
        // Looks up the site by siteId in the backend state; an AssertionError is thrown if no site
        // has that id.
        for (JsonElement site : backendState().getAsJsonArray("sites")) {
            if (siteId.equals(site.getAsJsonObject().get("siteId").getAsString())) {
                return site.getAsJsonObject().get("useQrcode").getAsBoolean();
            }
        }
        throw new AssertionError("no site " + siteId);
    }

    @Test
    public void aDroppedConnectionLeavesTheClassAndSitePickersUp() {
        signedIn();
        tab(2);
        device.waitForCalls();
        // Pending calls finish before the drop, so only the class picker's own request fails.
        device.connectionDrops(true);
        device.click("class_line");
        inFront(ClassSelectActivity.class);
        device.waitForCalls();
        assertTrue(device.top() instanceof ClassSelectActivity);
        device.connectionDrops(false);
        device.click("back");
        device.waitForCalls();
        // The connection is restored for the way back and dropped again before the site picker
        // opens.
        device.connectionDrops(true);
        device.click("site_line");
        inFront(SiteSelectActivity.class);
        device.waitForCalls();
        assertTrue(device.top() instanceof SiteSelectActivity);
    }
}
