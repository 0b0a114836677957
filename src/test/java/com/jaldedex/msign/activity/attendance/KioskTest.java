package com.jaldedex.msign.activity.attendance;

import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.activity.settings.ModeSelectActivity;

/** What the attendance tests do on the kiosk: signatures, tabs and modes. */
public abstract class KioskTest extends AppTest {
    /** Signs on the confirm screen and taps Done. */
    protected void sign() {
        device.draw("signature_pad");
        device.click("done");
    }

    /** Picks an attendance mode in Settings, then comes back to the Attendance tab. */
    protected void mode(String id) {
        tab(2);
        device.click("mode_line");
        device.click(id);
        if (device.top() instanceof ModeSelectActivity) {
            device.click("back");
        }
        tab(0);
    }
}
