/*
 * Event carrying a type string; AttendanceFragment posts the values "0" to "3".
 */
package com.jaldedex.msign.event;

public class StudentEvent {
  private String type;

  public String getType() {
    return type;
  }

  public StudentEvent() {
  }
  public StudentEvent(String type){
    this.type = type;
  }
}
