/*
 * Empty serializable type with no fields or methods.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;

public class ScheduleTime  implements Serializable {
}
