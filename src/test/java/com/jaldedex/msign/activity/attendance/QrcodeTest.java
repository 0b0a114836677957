/*
 * Robolectric tests of the QR code screen opened from the dashboard's QR tile. The web view must
 * load the site's code page, Enter Code opens the family PIN pad, and leaving takes a staff PIN.
 */
package com.jaldedex.msign.activity.attendance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;

import com.jaldedex.msign.AppTest;
import com.jaldedex.msign.R;
import com.jaldedex.msign.activity.MainActivity;
import com.jaldedex.msign.net.HostSetting;

import org.junit.Test;

/** The QR code screen from the Attendance tab's QR tile. */
public class QrcodeTest extends AppTest {

    @Test
    public void showsTheSitesCodePageAndEnterCodeOpensThePinPad() {
        QrcodeActivity screen = qrcode();
        String code = backendState().getAsJsonObject("qr").getAsJsonObject("site-1").get("code").getAsString();
        // The expected URL is qrcodeHost plus ?code= plus the code the backend holds for site-1.
        assertEquals(HostSetting.qrcodeHost(screen) + "?code=" + code, ((WebView) device.find("webview")).getUrl());
        device.click("enter_code");
        inFront(EnterUserPinActivity.class);
        device.back();
        inFront(QrcodeActivity.class);
    }

    @Test
    public void leavingNeedsTheStaffPin() {
        QrcodeActivity screen = qrcode();
        device.back();
        // Back does not leave at once; it opens the staff PIN pad.
        inFront(EnterTeacherPinActivity.class);
        pin("1111");
        assertEquals(screen.getString(R.string.pin_err), device.alertMessage());
        device.answer("positive");
        // Cancel on the staff pad returns to the QR screen.
        device.click("cancel");
        inFront(QrcodeActivity.class);
        device.click("back");
        inFront(EnterTeacherPinActivity.class);
        // 9999 is accepted as a staff PIN and leads back to MainActivity.
        pin("9999");
        inFront(MainActivity.class);
    }

    private QrcodeActivity qrcode() {
        signedIn();
        // The tile appears only after its load, so the tap waits for it to be visible.
        device.waitUntil(() -> device.find("qrcode").getVisibility() == View.VISIBLE, 5);
        device.click("qrcode");
        return inFront(QrcodeActivity.class);
    }
}
