/*
 * Checks that a new response with no attendance data set counts zero incomplete and zero attended
 * children.
 */
package com.jaldedex.msign.net.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GetAllAttendanceForDayResponseTest {

    @Test
    public void aDayWithoutAttendanceDataCountsNoChildren() {
        GetAllAttendanceForDayResponse response = new GetAllAttendanceForDayResponse();
        assertEquals(0, response.getUniqueIncompleteChildCount());
        assertEquals(0, response.getAttendedChildCount());
    }
}
