/*
 * Drives a child's profile screen through the inherited device helper, under Robolectric. Every
 * test except aDroppedConnectionLeavesTheProfileUp starts with profile(row), which signs in, opens
 * the Students tab, taps a row and waits for the profile's list. The tests then check the header,
 * the pickup contact actions, the sibling and schedule tabs, the photo flow and event bus cleanup.
 * Intents sent to other apps are read back from device.external in the order they went out, and
 * stored server data is read back through backendState(). The texts and toggle helpers walk the
 * list_view tree recursively.
 */
package com.jaldedex.msign.activity.students;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.activity.attendance.CameraActivity;
import com.jaldedex.msign.event.ProfileUpdateEvent;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.run.DeviceCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/** A child's profile from the Students tab: header, pickups, siblings, schedule and photo. */
public class ProfileTest extends AppTest {
    /**
     * Robolectric resource qualifiers for an 800dp smallest-width, 1280x800dp landscape mdpi
     * screen, so the tablet layouts are inflated.
     */
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    @Test
    public void profileShowsTheChildPickupsSiblingsAndSchedule() {
        // Row 2 of the student list is the child whose header, pickups and PIN are checked below.
        ProfileActivity profile = profile(2);
        assertEquals(Arrays.asList("Mateo Garcia", "09/21/2017", "Takes the school bus", "bus"),
                Arrays.asList(device.text("name"), device.text("date"), device.text("note"), device.text("tag")));
        assertEquals("Elena Garcia", ((TextView) ((ViewGroup) device.find("list_view")).getChildAt(0).findViewById(R.id.name)).getText());
        // The PIN starts masked as four dots, and eye_button reveals it.
        assertEquals("....", device.text("pin"));
        device.click("eye_button");
        assertEquals("3456", device.text("pin"));

        device.click("email_button");
        // Each contact action asks for confirmation first, and only the positive answer lets the
        // intent go out.
        device.answer("positive");
        // Mail and SMS go out wrapped in a chooser, at indexes 0 and 1; sent() unwraps them, while
        // the call at index 2 is a plain ACTION_DIAL.
        Intent mail = sent(0);
        assertEquals("The Pin is 3456", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"elena.garcia@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        device.click("message_button");
        device.answer("positive");
        assertEquals("smsto:555-555-0103", sent(1).getDataString());
        device.click("phone_button");
        device.answer("positive");
        assertEquals(Intent.ACTION_DIAL, device.external.get(2).getAction());
        assertEquals("tel:555-555-0103", device.external.get(2).getDataString());

        // The contact tab replaces the pickups in list_view with one sibling group.
        device.click("contact");
        assertEquals(1, rows("list_view"));
        assertTrue(texts(profile).containsAll(Arrays.asList("Sofia Garcia", "01/09/2021", "Main Street Center - Preschool")));
        // The sibling's further classroom stays out of the texts until its group is expanded.
        assertShownWithItsToggle(profile, "Oak Grove Center - Infants");
        // The id is spelled schedual in the layout; this tab shows two schedule rows.
        device.click("schedual");
        assertEquals(2, rows("list_view"));
        assertTrue(texts(profile).containsAll(Arrays.asList("School", "School Age", "01/01/2024 - 12/31/2099", "03:00 PM")));
        assertShownWithItsToggle(profile, "08:00 PM");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void withoutASimCardTextAndCallOnlyWarn() {
        profile(2);
        Context app = RuntimeEnvironment.getApplication();
        // The SIM is marked absent only after the profile is open, so the check happens at tap
        // time.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        device.click("message_button");
        assertEquals(app.getString(R.string.message_unavailable), device.alertMessage());
        // The first alert is dismissed before the phone button is tapped.
        device.dialog().dismiss();
        device.click("phone_button");
        assertEquals(app.getString(R.string.phone_unavailable), device.alertMessage());
        // Neither tap sends an intent to another app.
        assertEquals(0, device.external.size());
    }

    @Test
    @Config(shadows = {DeviceCamera.class, DeviceCamera.Surface.class})
    public void aNewPhotoIsUploadedAndShownInTheProfileAndTheList() {
        ProfileActivity profile = profile(0);
        device.click("profile_image");
        inFront(CameraActivity.class);
        device.click("take_photo");
        assertEquals(View.VISIBLE, device.find("preview_view").getVisibility());
        device.click("retake");
        assertEquals(View.GONE, device.find("preview_view").getVisibility());
        device.click("change_orientation");
        // change_orientation reopens the camera on the front-facing id.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        device.click("take_photo");
        device.click("use_photo");
        inFront(ProfileActivity.class);
        // The upload has finished once the backend's picture URL for ch-1 ends in .jpg.
        assertTrue(device.waitUntil(() -> picture().endsWith(".jpg"), 5));
        // The backend keeps each uploaded image Base64-encoded, keyed by its picture URL.
        byte[] jpeg = Base64.getDecoder().decode(backendState().getAsJsonObject("images").get(picture()).getAsString());
        // A JPEG starts with the bytes FF D8; & 0xFF undoes sign extension, so byte -1 becomes
        // 255, and (255 << 8) | 216 gives 0xFFD8.
        assertEquals("a JPEG", 0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        assertTrue("the profile shows the new picture", device.waitUntil(() -> picture().equals(profile.familyChild.getPictureUrl()), 5));
        device.click("back");
        inFront(MainActivity.class);
        // The Students list reads its rows from the static currentChildrens list, so ch-1's entry
        // must take on the new URL.
        assertTrue("the list shows it", device.waitUntil(() -> SiteDataInfoResponse.currentChildrens.stream()
                .anyMatch(c -> c.getObjectId().equals("ch-1") && picture().equals(c.getChildpicture())), 5));
    }

    @Test
    public void siblingAndScheduleRowsStopListeningOnceTheirTabOrTheProfileCloses() {
        profile(2);
        device.click("contact");
        device.click("schedual");
        // Leaving for the phone tab while the sibling and schedule rows are up must unregister
        // them from ProfileUpdateEvent.
        device.click("phone");
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ProfileUpdateEvent.class));
        device.click("schedual");
        // The schedule tab is reopened so that closing the profile itself must unregister its
        // rows.
        device.click("back");
        inFront(MainActivity.class);
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ProfileUpdateEvent.class));
    }

    @Test
    public void aDroppedConnectionLeavesTheProfileUp() {
        signedIn();
        tab(1);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        // Pending calls finish before the connection drops, so only the profile's own requests
        // fail.
        device.waitForCalls();
        device.connectionDrops(true);
        clickRow("student_list", 2);
        inFront(ProfileActivity.class);
        device.waitForCalls();
        assertEquals("Mateo Garcia", device.text("name"));
    }

    /** The list's Show toggle shows the text of a group's further row, and Hide hides it again. */
    private void assertShownWithItsToggle(ProfileActivity profile, String text) {
        assertFalse(texts(profile).contains(text));
        // Both calls hit the same toggle, which shows the row and then, labelled Hide, hides it
        // again.
        assertTrue(toggle(profile.findViewById(R.id.list_view)));
        assertTrue(texts(profile).containsAll(Arrays.asList(text, profile.getString(R.string.hide))));
        assertTrue(toggle(profile.findViewById(R.id.list_view)));
        assertFalse(texts(profile).contains(text));
    }

    /** A tap on the first show/hide toggle on screen; false where none shows. */
    private boolean toggle(View v) {
        // isShown also needs every ancestor to be visible, so toggles inside collapsed or hidden
        // parents are skipped.
        if (v.getId() == R.id.expand && v.isShown()) {
            v.performClick();
            // The list is left to re-lay out before the caller reads its texts.
            device.settle();
            return true;
        }
        // The loop condition fails at once for non-groups, and the search is depth-first,
        // returning at the first toggle tapped.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (toggle(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The Students tab, then the profile of the child in that row. */
    private ProfileActivity profile(int row) {
        signedIn();
        tab(1);
        device.waitUntil(() -> rows("student_list") == 5, 5);
        clickRow("student_list", row);
        ProfileActivity profile = inFront(ProfileActivity.class);
        // The profile opens on a list with two rows; the first of them is the pickup checked in
        // profileShowsTheChildPickupsSiblingsAndSchedule.
        device.waitUntil(() -> rows("list_view") == 2, 5);
        return profile;
    }

    /** The intent a chooser sent to another app offers. */
    private Intent sent(int index) {
        Intent chooser = device.external.get(index);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the intent it offers to other apps in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String picture() {
        // Only the first site's families are searched for child ch-1; an AssertionError is thrown
        // if it is not there.
        for (JsonElement family : backendState().getAsJsonArray("sites").get(0).getAsJsonObject().getAsJsonArray("families")) {
            for (JsonElement child : family.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject c = child.getAsJsonObject();
                if (c.get("childId").getAsString().equals("ch-1")) {
                    return c.get("pictureUrl").getAsString();
                }
            }
        }
        throw new AssertionError("no ch-1");
    }

    private static List<String> texts(ProfileActivity profile) {
        List<String> out = new ArrayList<>();
        collect(profile.findViewById(R.id.list_view), out);
        return out;
    }

    /**
     * Collects the text of every TextView under the view, in depth-first order and whatever its
     * visibility.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
