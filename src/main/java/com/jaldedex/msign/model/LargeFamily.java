/*
 * Groups a family's children and contacts as plain field holders with no accessors. The nested
 * classes are inner, not static, so each instance needs an enclosing one: a FamilyChildren needs a
 * LargeFamily, and a ChildrenSchedule needs a FamilyChildren.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.List;

public class LargeFamily implements Serializable{
    List<FamilyChildren> childrenList;
    List<Children> contactList;
    public class FamilyChildren implements Serializable{
        public class ChildrenSchedule implements Serializable{
            String Classroom;
            String Program;
            String SchoolCalendar;
            String CareCalendar;
            String CareType;
            String CareStartOn;
            String CareEndOn;
            String Site;
        }
        String FirstName;
        String MiddleName;
        String LastName;
        String Grade;
        String EnrollDate;
        String EndDate;
        String DOB;
        String Gender;
        String Tags;
        String Notes;
        /**
         * Holds Schedule, a separate type from the nested ChildrenSchedule.
         */
        List<Schedule> scheduleList;
    }

    public class FamilyContact implements Serializable{
        String FirstName;
        String MiddleName;
        String LastName;
        String Relation;
        String Parent;
        String Notes;
        String Tags;

    }
}
