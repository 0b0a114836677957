/*
 * Holds an id with in and out times as given, plus 24-hour "HHmm" forms derived from them. setIn
 * and setOut fill those forms only while they are still empty, so setInStr or setOutStr called
 * first wins.
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;

public class Time implements Serializable {
    String id = "";
    String in = "";
    String out = "";
    String inStr = "";
    String outStr= "";

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIn() {
        return in;
    }

    public String getOut() {
        return out;
    }

    public void setIn(String in) {
        this.in = in;

        // Derived only once; a later setIn with another time leaves inStr unchanged.
        if (inStr.equals("")) {
            if (in.toLowerCase().contains("am")) {
                inStr = TimeUtils.dateStringToFormatStringNoTimezone(in, "hh:mm", "HHmm");
            } else {
                // Text without "am" is treated as afternoon: if the helper returns "0315", the
                // hour 03 becomes 15 and inStr becomes "1515".
                inStr = TimeUtils.dateStringToFormatStringNoTimezone(in, "hh:mm", "HHmm");
                String hourString = inStr.substring(0, 2);
                int hourValue = Integer.valueOf(hourString) + 12;
                inStr = String.valueOf(hourValue) + inStr.substring(2);
            }
        }
    }

    public String getInStr() {
        return inStr;
    }

    public String getOutStr() {
        return outStr;
    }

    public void setInStr(String inStr) {
        this.inStr = inStr;
    }

    public void setOutStr(String outStr) {
        this.outStr = outStr;
    }

    public void setOut(String out) {
        this.out = out;

        // Same rule as setIn: derived only while outStr is empty, with 12 added to the hour when
        // "am" is absent.
        if (outStr.equals("")) {

            if (out.toLowerCase().contains("am")) {
                outStr = TimeUtils.dateStringToFormatStringNoTimezone(out, "hh:mm", "HHmm");
            } else {
                outStr = TimeUtils.dateStringToFormatStringNoTimezone(out, "hh:mm", "HHmm");
                String hourString = outStr.substring(0, 2);
                int hourValue = Integer.valueOf(hourString) + 12;
                outStr = String.valueOf(hourValue) + outStr.substring(2);
            }
        }
    }
}
