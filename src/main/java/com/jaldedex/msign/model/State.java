/*
 * Holds a state's code and name, with no accessors.
 */
package com.jaldedex.msign.model;

public class State {
    String code;
    String name;
}
