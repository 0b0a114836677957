/*
 * Marker event without data; any instance is interchangeable with any other.
 */
package com.jaldedex.msign.event;

public class UpdateSignatureListEvent {

  public UpdateSignatureListEvent(){}
}
