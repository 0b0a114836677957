/*
 * Drives sign-in through the UI against the backend and checks where the app lands. A one-site
 * account goes to the main tabs, and a two-site account sees a site list first. Errors come either
 * from the server or from local checks. When connections drop, the login or site screen stays up.
 * The last test walks through the tab bar.
 */
package com.jaldedex.msign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.fragment.AttendanceFragment;
import com.jaldedex.msign.fragment.SettingsFragment;
import com.jaldedex.msign.fragment.StudentsFragment;
import com.jaldedex.msign.util.CacheUtils;

import org.junit.Test;

/** Sign in, password reset, the first site choice and the main tabs. */
public class SignInTest extends AppTest {

    @Test
    public void oneSiteGoesStraightToTheMainTabs() {
        loginScreen();
        logIn(DIRECTOR, PASSWORD);
        inFront(MainActivity.class);
        // The director's only site is stored as the chosen one, with no site screen in between.
        assertEquals("site-1", CacheUtils.getSiteData("siteId"));
    }

    @Test
    public void severalSitesAskForOneThenOpenTheMainTabsWithIt() {
        loginScreen();
        logIn(TEACHER, PASSWORD);
        inFront(FirstSelectSiteActivity.class);
        // Waits for both of the teacher's sites before tapping Done, so the refusal below happens
        // with a full list and no row chosen.
        device.waitUntil(() -> rows("site_list") == 2, 5);
        device.click("done");
        assertTrue("Done with no site chosen stays", device.top() instanceof FirstSelectSiteActivity);
        clickRow("site_list", 1);
        device.click("done");
        inFront(MainActivity.class);
        // The site in row 1 is the one cached as chosen.
        assertEquals("Oak Grove Center", CacheUtils.getSiteData("siteName"));
    }

    @Test
    public void resetPasswordShowsTheServersText() {
        loginScreen();
        device.click("forgot_pwd");
        device.type("reset_email", TEACHER);
        device.click("reset_pwd");
        assertTrue(device.waitUntil(() -> device.find("resetSuccessView").getVisibility() == View.VISIBLE, 5));
        assertEquals("A password reset link was sent to " + TEACHER, device.text("success_label"));
        // The backend records exactly one outgoing mail for the reset.
        assertEquals(1, backendState().getAsJsonArray("outbox").size());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyCall() {
        loginScreen();
        logIn("", PASSWORD);
        assertEquals(device.top().getString(com.jaldedex.msign.R.string.input_email), device.alertMessage());
        // No access code exists on the backend, so the empty email never reached it.
        assertEquals(0, backendState().getAsJsonObject("accessCodes").size());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        loginScreen();
        logIn(DIRECTOR, "wrong");
        assertTrue(device.waitUntil(() -> "Invalid email or password".equals(device.alertMessage()), 5));
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void aDroppedConnectionLeavesTheLoginScreenUp() {
        loginScreen();
        // Connections fail from here on; once the failed call has been awaited, the login screen
        // must still be in front.
        device.connectionDrops(true);
        logIn(DIRECTOR, PASSWORD);
        device.waitForCalls();
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void aDroppedConnectionLeavesTheSiteChoiceUp() {
        loginScreen();
        logIn(TEACHER, PASSWORD);
        inFront(FirstSelectSiteActivity.class);
        clickRow("site_list", 0);
        device.connectionDrops(true);
        device.click("done");
        device.waitForCalls();
        // Pull-to-refresh retries loading while connections still fail, and the site screen must
        // still stay.
        device.pull("refresh_layout");
        device.waitForCalls();
        assertTrue(device.top() instanceof FirstSelectSiteActivity);
    }

    @Test
    public void theTabBarSwitchesTabs() {
        MainActivity main = signedIn();
        assertTrue(shown(main) instanceof AttendanceFragment);
        // Child 1 of the bottom bar holds the tab buttons; position 0 is Attendance, which is
        // already shown.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) device.find("bottom_tab_bar")).getChildAt(1);
        tabs.getChildAt(1).performClick();
        device.settle();
        assertTrue(shown(main) instanceof StudentsFragment);
        tabs.getChildAt(2).performClick();
        device.settle();
        assertTrue(shown(main) instanceof SettingsFragment);
    }

    /**
     * Returns the first visible fragment, or null, which makes the instanceof checks fail.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
