/*
 * Carries a list of notifications; getData substitutes a new empty list for null, so callers never
 * receive null.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.model.Notification;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationResponse extends MBaseResponse {

    List<Notification> data;



    public List<Notification> getData(){

        return data == null ? new ArrayList<>() : data;

    }
}
