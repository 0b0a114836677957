package com.jaldedex.msign;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldedex.msign.activity.FirstSelectSiteActivity;
import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.run.Device;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Base of the tests that use the app as a person would: from the launcher, against the backend
 * stand-in, fresh from its seed data for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Seed accounts: the director has one site, the teacher two. */
    protected static final String DIRECTOR = "director@example.com";
    protected static final String TEACHER = "teacher@example.com";
    protected static final String PASSWORD = "password";

    protected Device device;
    private long lastGo;
    /** The device's clock when the last test closed the app. */
    private static long clock;

    @Before
    public void freshBackend() {
        // Robolectric sets the device's clock back for each test, but the app's statics (the
        // double-tap guard's last tap) stay: the clock goes on, a minute after the last test's.
        ShadowSystemClock.advanceBy(Duration.ofMillis(clock + 60_000 - ShadowSystem.currentTimeMillis()));
        TestMApplication.backend().reset();
        device = new Device();
    }

    @After
    public void closeApp() {
        clock = ShadowSystem.currentTimeMillis();
        device.closeAll();
    }

    /** The sign-in screen, after the splash. */
    protected LoginActivity loginScreen() {
        device.launch();
        return device.waitFor(LoginActivity.class, 4);
    }

    /** Types the credentials and taps Log in. */
    protected void logIn(String email, String password) {
        device.type("email", email);
        device.type("pwd", password);
        device.click("log_in");
    }

    /** Signed in; the teacher picks the site at that position of the list first. */
    protected MainActivity signedIn(String email, int site) {
        loginScreen();
        logIn(email, PASSWORD);
        if (email.equals(TEACHER)) {
            device.waitFor(FirstSelectSiteActivity.class, 5);
            clickRow("site_list", site);
            device.click("done");
        }
        return device.waitFor(MainActivity.class, 5);
    }

    protected MainActivity signedIn() {
        return signedIn(DIRECTOR, 0);
    }

    /** Taps the row at that position of a list, once the list shows it. */
    protected void clickRow(String listId, int position) {
        RecyclerView list = (RecyclerView) device.find(listId);
        device.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position + " in " + listId, row);
        row.itemView.performClick();
        device.settle();
    }

    /** Taps the main tab at that position (0 Attendance, 1 Students, 2 Settings). */
    protected void tab(int index) {
        ((ViewGroup) device.find("tabs")).getChildAt(index).performClick();
        device.settle();
    }

    /** The device loses its network without the app being told, as it finds out at its next check. */
    protected void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected int rows(String listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) device.find(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The backend's whole state. */
    protected JsonObject backendState() {
        return new JsonParser().parse(TestMApplication.backend().stateJson()).getAsJsonObject();
    }

    protected <T extends Activity> T inFront(Class<T> cls) {
        return device.waitFor(cls, 5);
    }

    /** Types a PIN on the keypad in front and taps Go (after the double-tap guard's second). */
    protected void pin(String digits) {
        for (char c : digits.toCharArray()) {
            device.click("count_" + c);
        }
        long wait = lastGo + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            device.waitSeconds(wait / 1000.0);
        }
        device.click("go");
        lastGo = System.currentTimeMillis();
    }
}
