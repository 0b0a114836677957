/*
 * Declares an empty utility class with no members or behavior.
 */
package com.jaldedex.msign.util;

public class CalendarUtil {
}
