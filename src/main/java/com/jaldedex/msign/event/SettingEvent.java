/*
 * Event carrying a type string; the no-arg constructor leaves it null.
 */
package com.jaldedex.msign.event;

public class SettingEvent {
  private String type;

  public String getType() {
    return type;
  }

  public SettingEvent(String type){
    this.type = type;
  }
  public SettingEvent() {
  }
}
