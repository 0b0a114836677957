package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One child's attendance lines for a date, filled by Gson. getMessages never returns null.
 */
public class ChildInFamilyMessage implements Serializable{
    String firstName;
    String lastName;
    List<FamilyMessage> messages;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<FamilyMessage> getMessages() {
        if(messages != null){
            return messages;
        } else {
            return new ArrayList<FamilyMessage>();
        }
    }
}
