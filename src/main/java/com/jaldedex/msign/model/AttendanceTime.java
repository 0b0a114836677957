/*
 * Holds one sign-in/sign-out pair as raw time strings plus optional preset display strings, and
 * derives 12-hour display times and the latest sign time from them.
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class AttendanceTime implements Serializable {
    String attendancetimeid = "";
    String signin = "";
    String signout = "";
    String signinStr = "";
    String signoutStr = "";

    public void setSigninStr(String signinStr) {
        this.signinStr = signinStr;
    }

    /**
     * An empty sign-in returns the preset text. A value with at most 6 characters after index 10,
     * such as an 8-character date, returns empty. Otherwise the preset text wins, or else the
     * parsed time is formatted as hh:mm a. A 17-character value in the yyyyMMdd - HHmmss layout
     * leaves 7 characters after index 10 and is formatted.
     */
    public String getSigninStr() {
        if(signin == null || signin.equals("")){
            return signinStr;
        }else if(signin.length()<11 || signin.substring(10).length()<=6){
            return "";
        }else if(!signinStr.equals("")){
            return signinStr;
        }else{
            return  TimeUtils.dateToString(TimeUtils.timeStringToDate(signin),"hh:mm a");
        }
    }

    public String getSignoutStr() {
        if(signout == null || signout.equals("")){
            return signoutStr;
        }else if(signout.length()<11 || signout.substring(10).length()<=6){
            return "";
        }else if(!signoutStr.equals("")){
            return signoutStr;
        }else{
            return  TimeUtils.dateToString(TimeUtils.timeStringToDate(signout),"hh:mm a");
        }
    }

    public void setSignoutStr(String signoutStr) {
        this.signoutStr = signoutStr;
    }

    public void setAttendancetimeid(String attendancetimeid) {
        this.attendancetimeid = attendancetimeid;
    }

    public String getAttendancetimeid() {
        return attendancetimeid == null ? "" : attendancetimeid;
    }

    public String getSignin() {
        return signin==null ? "" : signin;
    }
    /**
     * Uses the sign-out time when it is longer than 12 characters, otherwise the sign-in time,
     * parsing either with the yyyyMMdd - HHmmss pattern and no timezone.
     */
    public Date getLastSignTime() {
        if(signout == null || signout.equals("") || signout.length()<=12){
            return  TimeUtils.timeStringToDateNoTimezone(signin,"yyyyMMdd - HHmmss");
        }else {
            return  TimeUtils.timeStringToDateNoTimezone(signout,"yyyyMMdd - HHmmss");
        }

    }
    public void setSignin(String signin) {
        this.signin = signin;
    }

    public void setSignout(String signout) {
        this.signout = signout;
    }

    public String getSignout() {
        return signout==null ? "" : signout;
    }
}
