/*
 * Checks the splash screen. It hands over to sign-in within about two seconds, and leaving it
 * early means no screen opens after it.
 */
package com.jaldedex.msign.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldedex.msign.run.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void splashHandsOverToSignInAfterTwoSeconds() {
        Device device = new Device();
        device.launch();
        assertTrue(device.top() instanceof LaunchActivity);
        device.waitSeconds(1);
        // One second in, sign-in has not opened yet.
        assertFalse(device.top() instanceof LoginActivity);
        device.waitFor(LoginActivity.class, 3);
        device.find("email");
        device.find("pwd");
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingAfterIt() {
        Device device = new Device();
        device.launch();
        device.back();
        device.waitSeconds(3);
        // No activity is left after the splash is backed out of, so the delayed start of sign-in
        // never opened a screen.
        assertNull(device.top());
    }
}
