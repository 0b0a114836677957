/*
 * Holds one schedule record as plain serializable data: an In and an Out string for each weekday
 * from Monday to Sunday, a calendar type, and an optional care id, class name, start date, end
 * date and site name. It has no logic of its own. An instance is filled either through the no-arg
 * constructor and then the setters, or in one step through the full constructor. Every getter
 * returns exactly what was last stored, so the meaning and format of each string are set by
 * whoever builds the record.
 */
package com.jaldedex.msign.dao.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DBSchedule implements Serializable {
  private String objectId;
  @Nullable private String careId;
  /**
   * Stored as given; no value set or format is checked here.
   */
  private String calendarType;
  /**
   * Each weekday has an In and an Out string; nothing is parsed, and no rule requires an Out time
   * to come after its In time.
   */
  private String friIn;
  private String friOut;
  private String monIn;
  private String monOut;
  private String satIn;
  private String satOut;
  @Nullable private String scheduleClassName;
  private String sunIn;
  private String sunOut;
  private String thuOut;
  private String thuIn;
  private String tueIn;
  private String tueOut;
  private String wedIn;
  private String wedOut;
  /**
   * Dates are kept as strings, so neither a format nor a start-before-end order is enforced.
   */
  @Nullable private String startDate;
  @Nullable private String endDate;
  @Nullable private String siteName;

  /**
   * Leaves every field null until the matching setters are called.
   */
  public DBSchedule() {
  }



  public void setObjectId(String objectId){
    this.objectId = objectId;
  }

  public void setStartDate(@Nullable String startDate){
    this.startDate = startDate;
  }
  public void setSiteName(@Nullable String siteName){
    this.siteName = siteName;
  }
  public void setEndDate(@Nullable String endDate){
    this.endDate = endDate;
  }
  public void setCareId(@Nullable String careId){
    this.careId = careId;
  }

  public void setCalendarType(String calendarType){
    this.calendarType = calendarType;
  }

  public void setFriIn(String friIn){
    this.friIn = friIn;
  }

  public void setFriOut(String friOut){
    this.friOut = friOut;
  }

  public void setMonIn(String monIn){
    this.monIn = monIn;
  }

  public void setMonOut(String monOut){
    this.monOut = monOut;
  }

  public void setSatIn(String satIn){
    this.satIn = satIn;
  }

  public void setSatOut(String satOut){
    this.satOut = satOut;
  }

  public void setScheduleClassName(@Nullable String scheduleClassName){
    this.scheduleClassName = scheduleClassName;
  }

  public void setSunIn(String sunIn){
    this.sunIn = sunIn;
  }

  public void setSunOut(String sunOut){
    this.sunOut = sunOut;
  }

  public void setThuOut(String thuOut){
    this.thuOut = thuOut;
  }

  public void setThuIn(String thuIn){
    this.thuIn = thuIn;
  }

  public void setTueIn(String tueIn){
    this.tueIn = tueIn;
  }

  public void setTueOut(String tueOut){
    this.tueOut = tueOut;
  }

  public void setWedIn(String wedIn){
    this.wedIn = wedIn;
  }

  public void setWedOut(String wedOut){
    this.wedOut = wedOut;
  }

  public String getObjectId(){
    return this.objectId;
  }

  public @Nullable String getStartDate(){
    return this.startDate;
  }

  public @Nullable String getSiteName(){
    return this.siteName;
  }

  public @Nullable String getEndDate(){
    return this.endDate;
  }

  public @Nullable String getCareId(){
    return this.careId;
  }

  public String getCalendarType(){
    return this.calendarType;
  }

  public String getFriIn(){
    return this.friIn;
  }

  public String getFriOut(){
    return this.friOut;
  }

  public String getMonIn(){
    return this.monIn;
  }

  public String getMonOut(){
    return this.monOut;
  }

  public String getSatIn(){
    return this.satIn;
  }

  public String getSatOut(){
    return this.satOut;
  }

  public @Nullable String getScheduleClassName(){
    return this.scheduleClassName;
  }

  public String getSunIn(){
    return this.sunIn;
  }

  public String getSunOut(){
    return this.sunOut;
  }

  public String getThuIn(){
    return this.thuIn;
  }

  public String getThuOut(){
    return this.thuOut;
  }

  public String getTueIn(){
    return this.tueIn;
  }

  public String getTueOut(){
    return this.tueOut;
  }

  public String getWedIn(){
    return this.wedIn;
  }

  public String getWedOut(){
    return this.wedOut;
  }
  /**
   * Parameters run Monday to Sunday, each day In then Out, followed by careId, scheduleClassName,
   * startDate, endDate and siteName. This differs from the field declaration order, so callers
   * must match it position by position. Every argument is a String, so a swapped pair still
   * compiles.
   */
  public DBSchedule(String objectId, String calendarType, String monIn, String monOut, String tueIn, String tueOut, String wedIn, String wedOut, String thuIn, String thuOut, String friIn, String friOut, String satIn, String satOut, String sunIn, String sunOut, String careId, String scheduleClassName, String startDate, String endDate, String siteName){
    this.objectId = objectId;
    this.calendarType = calendarType;
    this.monIn = monIn;
    this.monOut = monOut;
    this.tueIn = tueIn;
    this.tueOut = tueOut;
    this.wedIn = wedIn;
    this.wedOut = wedOut;
    this.thuIn = thuIn;
    this.thuOut = thuOut;
    this.friIn = friIn;
    this.friOut = friOut;
    this.satIn = satIn;
    this.satOut = satOut;
    this.sunIn = sunIn;
    this.sunOut = sunOut;
    this.careId = careId;
    this.scheduleClassName = scheduleClassName;
    this.startDate = startDate;
    this.endDate = endDate;
    this.siteName = siteName;
  }
}
