/*
 * Event carrying a connected flag fixed at construction; a null argument replaces the false
 * default.
 */
package com.jaldedex.msign.event;

public class NetworkEvent {

  private Boolean isConnected =false;

  public NetworkEvent(Boolean isConnected){
    this.isConnected = isConnected;
  }

  public Boolean getConnected() {
    return isConnected;
  }
}
