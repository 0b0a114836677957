/*
 * Serializable billing contact: name, phone, email, two address lines, city, state, zip and a
 * free-text comment, each with a plain getter and setter. Every field starts as an empty string,
 * and no setter validates or trims its input.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;

public class BillingAddress implements Serializable {
    String FirstName = "";
    String LastName = "";
    String Phone = "";
    String Email = "";
    String Address1 = "";
    String Address2 = "";
    String City = "";
    String State = "";
    String Zip = "";
    String Comment = "";


    /**
     * Getters return the stored value unchanged, so after a setter receives null, that getter
     * returns null rather than an empty string.
     */
    public String getState() {
        return State;
    }

    public String getCity() {
        return City;
    }

    public String getPhone() {
        return Phone;
    }

    public String getZip() {
        return Zip;
    }

    public String getEmail() {
        return Email;
    }

    public String getComment() {
        return Comment;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public void setState(String state) {
        State = state;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }
}
