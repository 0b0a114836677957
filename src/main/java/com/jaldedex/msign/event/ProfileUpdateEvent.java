package com.jaldedex.msign.event;

/**
 * Asks the expandable profile rows of one type ("schedule" or "contact") to redraw. index is the
 * row that changed.
 */
public class ProfileUpdateEvent {
  private String type;
  private int index;

  public String getType() {
    return type;
  }

  public ProfileUpdateEvent(String type, int index) {
    this.type = type;
    this.index = index;
  }
}
