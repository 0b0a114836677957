/*
 * Groups one date and id with the child entries recorded for that date; getChildren returns an
 * empty list when none were set.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateMessage implements Serializable{
    List<ChildInFamilyMessage> children;
    String date;
    String objectId;
    public String getDate() {
        return date;
    }

    public String getObjectId() {
        return objectId;
    }

    public List<ChildInFamilyMessage> getChildren() {
        if(children != null){
            return children;
        } else {
            return new ArrayList<ChildInFamilyMessage>();
        }
    }
}
