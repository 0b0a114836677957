/*
 * Robolectric tests that drive the kiosk's Attendance tab through the inherited device helper and
 * check both the screens and the backend's recorded state. Each test starts from signedIn(), taps
 * views by id, waits for the expected activity with inFront and polls conditions with waitUntil,
 * because screens and backend calls finish asynchronously. Backend checks read JSON arrays from
 * backendState(), such as signs, attendance and outbox. The private helpers either reduce that
 * state to comparable strings or change it directly, as another kiosk would. The camera tests move
 * the main looper's clock by hand, so the capture countdown ends without real waiting.
 */
package com.jaldedex.msign.activity.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.run.DeviceCamera;
import com.jaldedex.msign.util.CacheUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Attendance tab: the dashboard, a family signing by PIN or from the student list (with the
 * photo when the camera option is on), forgot PIN, the site notifications and leaving the kiosk.
 */
public class AttendanceTest extends KioskTest {
    /**
     * Robolectric resource qualifiers for a large landscape screen at medium density; sw800dp
     * selects the smallest-width 800dp resources, so tablet layouts apply to the tests that use
     * it.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    @Test
    public void dashboardShowsTheDayAndACountOpensTheStudentsTabFiltered() {
        signedIn();
        // The date label must equal today's date in the MMMM dd, yyyy pattern under the default
        // locale: full month name, two-digit day, four-digit year.
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date()), device.text("date"));
        assertEquals("Main Street Center", device.text("site_name"));
        // The counts come from a backend load, so the enrolled count is polled; the fixture site
        // has five enrolled children and none absent.
        assertTrue(device.waitUntil(() -> "5".equals(device.text("enrolled_students")), 5));
        assertEquals("0", device.text("absent_students"));
        // The QR tile becomes visible only after its own load, so it is polled as well.
        assertTrue(device.waitUntil(() -> device.find("qrcode").getVisibility() == View.VISIBLE, 5));
        // A count tile switches to the Students tab, with the list filtered to that group: five
        // rows for enrolled, none for absent.
        device.click("enrolled");
        assertTrue(device.waitUntil(() -> device.find("student_list").isShown() && rows("student_list") == 5, 5));
        // Back to the Attendance tab first, because the count tiles are not on the Students tab.
        tab(0);
        device.click("absent");
        assertTrue(device.waitUntil(() -> device.find("student_list").isShown() && rows("student_list") == 0, 5));
    }

    /** The Students list's row of a child not signed today shows OUT, even when it showed another child's IN before. */
    @Test
    public void aStudentRowShownAgainForAnotherChildShowsThatChildsBadge() {
        signedIn();
        // ch-2 is signed in straight at the backend, so the app learns of it only on its next
        // load.
        anotherKioskSignsIn("ch-2");
        tab(1);
        // The pull reloads the Students data so it includes ch-2's sign; waitForCalls lets those
        // requests finish before the tab changes.
        device.pull("refresh_layout");
        device.waitForCalls();
        tab(0);
        // The attended filter holds one row, ch-2, whose badge must read IN.
        device.click("attended");
        assertTrue(device.waitUntil(() -> device.find("student_list").isShown() && rows("student_list") == 1 && "IN".equals(status(0)), 5));
        tab(0);
        device.click("enrolled");
        // status() is null until position 0 is bound, so the wait also needs a bound row before
        // the badge is compared.
        assertTrue(device.waitUntil(() -> rows("student_list") == 5 && status(0) != null, 5));
        assertEquals("OUT", status(0));
    }

    @Test
    public void aFamilySignsInByPinAndTheBackendAndDashboardShowIt() {
        signedIn();
        device.click("individual");
        inFront(EnterUserPinActivity.class);
        // PIN 1234 belongs to the family with pickup pk-1 and two children, and it has a message,
        // so the message screen comes before confirm.
        pin("1234");
        inFront(MessageActivity.class);
        assertEquals("Please bring extra diapers for Ava this week.", device.text("push_message"));
        device.click("confirm");
        inFront(ConfirmAttendanceActivity.class);
        assertEquals(2, rows("student_list"));
        sign();
        inFront(DoneAttendanceActivity.class);
        // After Done the kiosk goes back to the PIN pad for the next family, with the entry
        // cleared.
        inFront(EnterUserPinActivity.class);
        // Each entry reads child, type, pickup, confirmed; "ch-1 1 pk-1 1" is ch-1 with sign type
        // 1 by pk-1 and confirmed 1, and the message was confirmed before this.
        assertTrue(device.waitUntil(() -> signs().equals(List.of("ch-1 1 pk-1 1", "ch-2 1 pk-1 1")), 5));
        assertEquals("", device.text("pin"));
        // The dashboard is only reachable again through a staff PIN. After that, the attended and
        // incomplete counters both read 2.
        leaveWith("8888");
        assertTrue(device.waitUntil(() -> "2".equals(device.text("attended_students")), 5));
        assertEquals("2", device.text("incomplete_students"));
    }

    /**
     * The DeviceCamera shadows stand in for the camera and its preview surface, so CameraActivity
     * can run and take a picture under Robolectric.
     */
    @Test
    @Config(qualifiers = TABLET, shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
    public void withTheCameraOnTheSignerIsPhotographedBeforeDone() {
        signedToTheCamera();
        // The countdown 3, 2, 1 on the main looper's clock, then the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        inFront(DoneAttendanceActivity.class);
        boolean photo = false;
        // The picture goes into the site SharedPreferences under a key ending in _picture.png; any
        // such key passes.
        for (String key : RuntimeEnvironment.getApplication().getSharedPreferences("site", Context.MODE_PRIVATE).getAll().keySet()) {
            photo |= key.endsWith("_picture.png");
        }
        assertTrue("no photo stored", photo);
        // The family of PIN 4567 has one child, ch-5, signed in with type 1 by pk-4 and confirmed
        // 0.
        assertTrue(device.waitUntil(() -> signs().equals(List.of("ch-5 1 pk-4 0")), 5));
    }

    @Test
    @Config(qualifiers = TABLET, shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
    public void leftDuringTheCountdownTheCameraCountsAgainOnReturn() {
        signedToTheCamera();
        // Another screen over the camera for longer than the countdown, then back.
        device.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), Activity.class.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        device.back();
        inFront(CameraActivity.class);
        // Back on the camera, Done appears only after another full countdown, so the count must
        // restart rather than carry on while covered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        inFront(DoneAttendanceActivity.class);
    }

    /** A sign made offline waits in the upload queue with its children signed at its time. */
    @Test
    public void anOfflineSignIsQueuedWithItsTimeOnEachChild() {
        signedIn();
        device.click("individual");
        // The network goes off after the PIN pad opens, so the PIN lookup and the sign both run
        // offline.
        device.network(false);
        pin("4567");
        inFront(ConfirmAttendanceActivity.class);
        sign();
        inFront(DoneAttendanceActivity.class);
        // The first queued signaturePost entry is a JSON string; its signInfo.strSignTime must
        // equal lastsigntime on its first child.
        JsonObject post = new JsonParser().parse(CacheUtils.getSignatureData("signaturePost").get(0)).getAsJsonObject();
        JsonObject child = post.getAsJsonArray("children").get(0).getAsJsonObject();
        assertEquals(post.getAsJsonObject("signInfo").get("strSignTime"), child.get("lastsigntime"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void fromTheListWithPinOnlyTheChildsFamilyPinSigns() {
        signedIn();
        // In list_with_pin mode the individual tile opens the student list, and a tapped child
        // still needs a family PIN.
        mode("list_with_pin");
        device.click("individual");
        inFront(IndividualStudentListActivity.class);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        clickRow("student_list", 0);
        inFront(EnterUserPinActivity.class);
        // 3456 is a known PIN, but not one linked to the tapped child, so the pad shows
        // pin_associated_error (not invalid_pin_code) and clears the entry.
        pin("3456");
        assertEquals(device.top().getString(R.string.pin_associated_error), device.alertMessage());
        assertEquals("", device.text("pin"));
        device.answer("negative");
        // 2345 is the child's family PIN, pickup pk-2; the message is skipped, and both signs
        // below record confirmed 0.
        pin("2345");
        inFront(MessageActivity.class);
        device.click("skip");
        inFront(ConfirmAttendanceActivity.class);
        sign();
        // In list mode Done goes back to the list, not to the PIN pad.
        inFront(IndividualStudentListActivity.class);
        assertTrue(device.waitUntil(() -> signs().equals(List.of("ch-1 1 pk-2 0", "ch-2 1 pk-2 0")), 5));
    }

    @Test
    public void fromTheListWithoutPinTheTappedChildIsMarkedAbsentAndAPullRefreshesTheList() {
        signedIn();
        mode("list_without_pin");
        device.click("individual");
        inFront(IndividualStudentListActivity.class);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        // Without a PIN, tapping row 3 goes straight to the confirm screen.
        clickRow("student_list", 3);
        inFront(ConfirmAttendanceActivity.class);
        device.click("absent");
        device.type("reason", "Fever");
        device.click("submit");
        sign();
        inFront(IndividualStudentListActivity.class);
        // "ch-5 3  0" is type 3 with an empty pickup id, which leaves two spaces between the
        // fields.
        assertTrue(device.waitUntil(() -> signs().equals(List.of("ch-5 3  0")), 5));
        JsonObject day = backendState().getAsJsonArray("attendance").get(0).getAsJsonObject();
        assertEquals("Fever", day.get("comment").getAsString());
        // Row 3's badge turns to AB once the absence is stored.
        assertTrue(device.waitUntil(() -> "AB".equals(status(3)), 5));
        anotherKioskSignsIn("ch-3");
        // ch-3, signed at the backend, sits in row 4 and still reads OUT until the list reloads.
        assertEquals("OUT", status(4));
        device.pull("refresh_layout");
        assertTrue(device.waitUntil(() -> "IN".equals(status(4)), 5));
    }

    /** The checks the PIN and confirm screens make before anything is sent. */
    @Test
    public void shortOrUnknownPinsAndAMissingSignatureGoNoFurther() {
        signedIn();
        device.click("individual");
        // Three digits raise no alert and stay in the field, so the PIN is only checked after a
        // fourth digit.
        pin("123");
        assertNull(device.alertMessage());
        assertEquals("123", device.text("pin"));
        device.click("clear");
        pin("9090");
        // An unknown four-digit PIN shows invalid_pin_code and clears the field.
        assertEquals(device.top().getString(R.string.invalid_pin_code), device.alertMessage());
        assertEquals("", device.text("pin"));
        device.answer("negative");
        pin("4567");
        inFront(ConfirmAttendanceActivity.class);
        // Done with nothing drawn alerts please_sign and stays on the confirm screen; the empty
        // signs array shows nothing was sent.
        device.click("done");
        assertEquals(device.top().getString(R.string.please_sign), device.alertMessage());
        assertTrue(device.top() instanceof ConfirmAttendanceActivity);
        assertEquals(0, backendState().getAsJsonArray("signs").size());
    }

    /** A dropped connection (an error without a message) leaves the PIN pad and the list usable. */
    @Test
    public void aDroppedConnectionLeavesThePinPadUsable() {
        signedIn();
        device.click("individual");
        // connectionDrops makes backend calls fail with an error that has no message; each call
        // after it must leave no dialog and the pad in front.
        device.connectionDrops(true);
        pin("1234");
        device.waitForCalls();
        assertNull(device.dialog());
        device.click("forgot_pin");
        device.type("phone_input", "5555550105");
        device.waitSeconds(1);
        device.click("resend");
        device.waitForCalls();
        assertNull(device.dialog());
        assertTrue(device.top() instanceof EnterUserPinActivity);
    }

    @Test
    public void aDroppedConnectionLeavesTheStudentListUsable() {
        signedIn();
        mode("list_without_pin");
        device.click("individual");
        inFront(IndividualStudentListActivity.class);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        // The list loaded before the drop; after the failed refresh it must still show those five
        // rows.
        device.connectionDrops(true);
        device.pull("refresh_layout");
        device.waitForCalls();
        assertNull(device.dialog());
        assertEquals(5, rows("student_list"));
    }

    /** The PIN's text size is its dimension in pixels, where the density is above one too. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-xhdpi")
    public void onAHighDensityTabletThePinTextHasItsSize() {
        signedIn();
        device.click("individual");
        // getDimension gives pixels scaled by density, 2 at xhdpi, so an N dp dimension is 2N
        // pixels; both PIN pads must match it to within half a pixel.
        float size = device.top().getResources().getDimension(R.dimen.public_text_size_30);
        assertEquals(size, ((TextView) device.find("pin")).getTextSize(), 0.5f);
        device.click("exit");
        inFront(EnterTeacherPinActivity.class);
        assertEquals(size, ((TextView) device.find("pin")).getTextSize(), 0.5f);
    }

    @Test
    public void forgotPinTextsThePinToTheFamilysPhone() {
        signedIn();
        device.click("individual");
        device.click("forgot_pin");
        // Resend with the phone field empty alerts insert_phone and sends nothing.
        device.click("resend");
        assertEquals(device.top().getString(R.string.insert_phone), device.alertMessage());
        device.answer("negative");
        device.type("phone_input", "5555550105");
        device.waitSeconds(1);
        device.click("resend");
        assertTrue(device.waitUntil(() -> device.find("resend_success").isShown(), 5));
        // The first SMS in the backend's outbox goes to the number typed.
        JsonObject sms = backendState().getAsJsonArray("outbox").get(0).getAsJsonObject();
        assertEquals("5555550105", sms.get("to").getAsString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void todaysNotificationsShowOverThePinPadUntilDismissed() {
        signedIn();
        device.click("individual");
        // On a tablet, today's notifications come up over the pad with one row, and dismiss hides
        // the panel.
        assertTrue(device.waitUntil(() -> device.find("notification_view").isShown(), 5));
        assertEquals(1, rows("list_view"));
        device.click("dismiss");
        assertTrue(!device.find("notification_view").isShown());
    }

    @Test
    public void leavingTheKioskTakesAStaffPin() {
        signedIn();
        device.click("individual");
        device.click("exit");
        inFront(EnterTeacherPinActivity.class);
        // 1234 is a family PIN, not a staff PIN, so the staff pad refuses it with pin_err.
        pin("1234");
        assertEquals(device.top().getString(R.string.pin_err), device.alertMessage());
        device.answer("negative");
        pin("8888");
        inFront(MainActivity.class);
    }

    /** With photo capture on the camera, a family's PIN and signature bring the camera up. */
    private void signedToTheCamera() {
        // Settings is tab 2; capture_line then camera turns on photo capture before the family PIN
        // 4567 signs. The helper returns with the countdown started but not advanced, and callers
        // move the looper clock.
        signedIn();
        tab(2);
        device.click("capture_line");
        device.click("camera");
        tab(0);
        device.click("individual");
        pin("4567");
        inFront(ConfirmAttendanceActivity.class);
        sign();
        inFront(CameraActivity.class);
    }

    /**
     * Used where the dashboard must be shown again; the exit needs a staff PIN and must end on
     * MainActivity.
     */
    private void leaveWith(String staffPin) {
        device.click("exit");
        inFront(EnterTeacherPinActivity.class);
        pin(staffPin);
        inFront(MainActivity.class);
    }

    /** The In/Out/Ab badge of a row of the student list. */
    private String status(int row) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers poll until a value appears.
        RecyclerView.ViewHolder holder = ((RecyclerView) device.find("student_list")).findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.status)).getText().toString();
    }

    /** A sign made at another kiosk of the site, straight at the backend. */
    private void anotherKioskSignsIn(String childId) {
        try {
            // The path is appended straight to the msign.server property, so that value must end
            // with a slash. The body uses the app's cached access code, site-1 and sign type 1.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("msign.server") + "api/sign_child_v2").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(("{\"accesscode\":\"" + CacheUtils.getAccessCode() + "\",\"siteid\":\"site-1\",\"signinfo\":{},"
                    + "\"childlist\":[{\"childid\":\"" + childId + "\",\"signtype\":\"1\"}]}").getBytes(StandardCharsets.UTF_8));
            // Any status other than 200 fails the test; an IOException is rethrown unchecked, so
            // callers need no throws clause.
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The backend's sign events: child, type, pickup and confirmed, sorted. */
    private List<String> signs() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : backendState().getAsJsonArray("signs")) {
            JsonObject s = e.getAsJsonObject();
            // For example, childid ch-1, signtype 1, pickupid pk-1 and confirmed 1 give "ch-1 1
            // pk-1 1"; an empty pickupid leaves a double space.
            out.add(s.get("childid").getAsString() + " " + s.get("signtype").getAsString() + " "
                    + s.get("pickupid").getAsString() + " " + s.get("confirmed").getAsString());
        }
        // Natural-order sorting makes the comparison independent of the order in which the signs
        // reached the backend.
        out.sort(null);
        return out;
    }
}
