/*
 * Each test sets the default zone to New York and puts back the JVM's own zone afterwards, so
 * results do not depend on the host.
 */
package com.jaldedex.msign.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The day arithmetic of TimeUtils, in a zone with daylight saving time. */
public class TimeUtilsTest {
    private TimeZone zone;

    @Before
    public void newYork() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theDayBeforeTheFirstIsTheLastOfThePreviousMonth() {
        // Date's year counts from 1900 and its month from 0, so this is 29 February 2024 in a leap
        // year, and the 10:00 time of the input is expected to drop to midnight.
        assertEquals(new Date(124, 1, 29), TimeUtils.getDateBeforeOneDayFrom(new Date(124, 2, 1, 10, 0)));
    }

    @Test
    public void theDaysBetweenCountTheSpringForwardDay() {
        // 10 March 2024, the spring-forward day, has 23 hours.
        assertEquals(1, TimeUtils.getGapCount(new Date(124, 2, 10, 9, 0), new Date(124, 2, 11, 9, 0)));
    }

    @Test
    public void theSecondsBetweenTwoDays() {
        // From 1 May 08:00 to 3 May 17:00 is two days and nine hours, yet the expected value
        // counts the two whole days only.
        assertEquals(2 * 24 * 3600, TimeUtils.getGapSecondsCount(new Date(124, 4, 1, 8, 0), new Date(124, 4, 3, 17, 0)));
    }
}
