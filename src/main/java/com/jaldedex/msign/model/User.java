/*
 * Holds a user id that Gson fills from the JSON key "UserId".
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName("UserId")
    public String objectID;
}
