/*
 * Feeds hand-written JSON objects to populateJSON of Care, Children and PickUp and checks the
 * fields read back. The Care case builds two schedules with schedule(), one of calendar type S and
 * one of V. It expects them split into the school and vacation lists once getScheduleList() has
 * run. The PickUp case leaves out several keys and expects those fields to read as empty.
 */
package com.jaldedex.msign.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models filled from the server's JSON with populateJSON. */
@RunWith(RobolectricTestRunner.class)
public class PopulateJSONTest {

    @Test
    public void aCareKeepsItsSchedules() throws Exception {
        Care care = new Care();
        care.populateJSON(new JSONObject("{\"schedules\": ["
                + schedule("sch-1", "S") + "," + schedule("sch-2", "V") + "]}"));
        // Called first with its result dropped; the two lists are read only after it.
        care.getScheduleList();
        assertEquals("sch-1", care.getSchoolScheduleList().get(0).getObjectId());
        assertEquals("sch-2", care.getVacationScheduleList().get(0).getObjectId());
    }

    @Test
    public void aChildGetsItsNameAndPicture() throws Exception {
        Children child = new Children();
        child.populateJSON(new JSONObject("{\"childid\": \"ch-1\", \"childname\": \"Ava Smith\","
                + " \"childpicture\": \"children/ch-1/v1.png\", \"attendencetype\": [], \"lastsigntype\": \"\"}"));
        assertEquals("Ava Smith", child.getChildname());
        assertEquals("children/ch-1/v1.png", child.getChildpicture());
    }

    @Test
    public void aPickupWithoutMiddleInitialNotesOrTagsIsReadWhole() throws Exception {
        PickUp pickUp = new PickUp();
        // No middleInitial, notes or tags keys are present; the middle initial must come back as
        // an empty string, not null.
        pickUp.populateJSON(new JSONObject("{\"pickupId\": \"pk-1\", \"pinCode\": \"1234\", \"firstName\": \"John\","
                + " \"lastName\": \"Smith\", \"phone\": \"555-555-0101\", \"email\": \"john.smith@example.com\","
                + " \"releationship\": \"Father\"}"));
        assertEquals("", pickUp.getMiddleInitial());
        assertEquals("john.smith@example.com", pickUp.getEmail());
        assertEquals("Father", pickUp.getReleationship());
    }

    private static String schedule(String id, String calendarType) {
        // Only Monday has times, 0800 to 1700; every other day is JSON null, so each parse must
        // accept null day times.
        return "{\"careScheduleId\": \"" + id + "\", \"careId\": \"care-1\", \"calendarType\": \"" + calendarType + "\","
                + " \"monIn\": \"0800\", \"monOut\": \"1700\", \"tueIn\": null, \"tueOut\": null, \"wedIn\": null,"
                + " \"wedOut\": null, \"thuIn\": null, \"thuOut\": null, \"friIn\": null, \"friOut\": null,"
                + " \"satIn\": null, \"satOut\": null, \"sunIn\": null, \"sunOut\": null}";
    }
}
