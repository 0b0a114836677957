package com.jaldedex.msign.activity.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldedex.msign.AppTest;

import org.junit.Test;

/** Group attendance from the Attendance tab: many children signed at once with one signature. */
public class GroupAttendanceTest extends AppTest {

    @Test
    public void signsTheSelectedChildrenInAndTheBackendShowsIt() {
        group();
        device.click("all");
        clickRow("list_view", 0);
        clickRow("list_view", 1);
        device.click("show_signature_view");
        device.click("sign_in");
        device.sign("signature_pad");
        device.click("done");
        assertTrue(device.waitUntil(() -> signs("1").size() == 2, 5));
    }

    private GroupAttendanceActivity group() {
        signedIn();
        device.click("group");
        return inFront(GroupAttendanceActivity.class);
    }

    /** The backend's group signs of that type, as "childId". */
    private java.util.List<String> signs(String type) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : backendState().getAsJsonArray("signs")) {
            JsonObject s = e.getAsJsonObject();
            if ("group".equals(s.get("source").getAsString()) && type.equals(s.get("signtype").getAsString())) {
                out.add(s.get("childid").getAsString());
            }
        }
        return out;
    }
}
