/*
 * Tests the offline signature queue through the kiosk screens. Signs made with the network off are
 * queued and counted in the banner. Once back online, new signs still join the queue until Sync
 * uploads it and empties the cached list. An upload the backend refuses stays listed with the
 * server's error and can be exported as JSON in a mail intent. It goes away only when Clear All is
 * confirmed.
 */
package com.jaldedex.msign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.msign.R;
import com.jaldedex.msign.TestMApplication;
import com.jaldedex.msign.activity.attendance.ConfirmAttendanceActivity;
import com.jaldedex.msign.activity.attendance.DoneAttendanceActivity;
import com.jaldedex.msign.activity.attendance.EnterUserPinActivity;
import com.jaldedex.msign.activity.attendance.IndividualStudentListActivity;
import com.jaldedex.msign.activity.attendance.KioskTest;
import com.jaldedex.msign.activity.attendance.MessageActivity;
import com.jaldedex.msign.util.CacheUtils;

import org.junit.Test;

/**
 * The offline queue: signs made offline wait in it with the pending banner, Sync uploads them once
 * back online, and what the backend refuses stays listed with its error.
 */
public class SignatureQueueTest extends KioskTest {

    @Test
    public void offlineSignsStayQueuedUntilSyncUploadsThem() {
        signedIn();
        device.click("individual");
        device.network(false);
        signWith("4567");
        device.waitSeconds(1);
        signWith("3456");
        // Both signs are held locally, and the backend has none.
        assertEquals("Offline 2 items pending", device.text("content"));
        assertEquals(0, backendState().getAsJsonArray("signs").size());
        device.network(true);
        device.click("stop");
        device.waitSeconds(1);
        // Back online, this sign still joins the queue instead of uploading, as the banner's count
        // of 3 shows.
        signWith("1234");
        assertEquals("Online 3 items pending", device.text("content"));
        device.click("content");
        inFront(SignatureListActivity.class);
        RecyclerView list = (RecyclerView) device.find("list_view");
        // The list shows the last sign first.
        String[] newestFirst = {"Smith", "Garcia", "Chen"};
        for (int i = 0; i < newestFirst.length; i++) {
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString().contains(newestFirst[i]));
        }
        device.back();
        inFront(EnterUserPinActivity.class);
        device.click("sync");
        // The queue is cached under signaturePost; an empty value means every queued sign was
        // uploaded.
        assertTrue(device.waitUntil(() -> CacheUtils.getSignatureData("signaturePost").isEmpty(), 5));
        assertEquals(5, backendState().getAsJsonArray("signs").size());
    }

    @Test
    public void aRefusedUploadStaysListedWithItsErrorUntilCleared() {
        signedIn();
        // In this mode students are picked from a list without a PIN; row 3 is the student signed
        // here.
        mode("list_without_pin");
        device.click("individual");
        device.network(false);
        clickRow("student_list", 3);
        inFront(ConfirmAttendanceActivity.class);
        sign();
        inFront(IndividualStudentListActivity.class);
        View noah = ((RecyclerView) device.find("student_list")).findViewHolderForAdapterPosition(3).itemView;
        // The row shows the offline sign's time as a relative time.
        assertTrue(((TextView) noah.findViewById(R.id.time)).getText().toString().endsWith("seconds ago"));
        // Back at its seed data, the backend refuses the queued upload with Not Authorized.
        TestMApplication.backend().reset();
        device.network(true);
        device.click("sync");
        device.click("content");
        inFront(SignatureListActivity.class);
        assertTrue(device.waitUntil(() -> "Not Authorized".equals(device.text("error_hint")), 5));
        device.click("export_all");
        // The first outgoing intent wraps the mail, whose body holds the queued sign's JSON with
        // row 3's child id.
        Intent mail = device.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"childid\":\"ch-5\""));
        device.click("clear_all");
        assertEquals(device.top().getString(R.string.clear_alert), device.alertMessage());
        // Declining the confirmation keeps the one refused sign.
        device.answer("negative");
        assertEquals(1, rows("list_view"));
        device.click("clear_all");
        device.answer("positive");
        assertEquals(0, rows("list_view"));
        assertTrue(CacheUtils.getSignatureData("signaturePost").isEmpty());
        // The second export, made after clearing, sends an empty JSON array.
        device.click("export_all");
        mail = device.external.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("the cleared signs are not exported", "[]", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A PIN on the pad, a signature, and back on the pad once Done has closed. */
    private void signWith(String digits) {
        pin(digits);
        // Some PINs open a message screen before the signature; skipping it leads to the same
        // confirm screen.
        device.waitUntil(() -> device.top() instanceof MessageActivity || device.top() instanceof ConfirmAttendanceActivity, 5);
        if (device.top() instanceof MessageActivity) {
            device.click("skip");
        }
        inFront(ConfirmAttendanceActivity.class);
        sign();
        inFront(DoneAttendanceActivity.class);
        inFront(EnterUserPinActivity.class);
    }
}
