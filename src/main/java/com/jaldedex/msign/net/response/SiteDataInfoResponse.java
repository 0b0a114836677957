/*
 * Holds one site's full data set (classrooms, children, tags, attendance types, families, user
 * pins and pins), copies it into static current fields for the rest of the app, and writes it to
 * the local database. saveData clears each table it touches before inserting. savePartData
 * refreshes only pins, families and family children and adds to their existing rows, clearing only
 * the pin list table. Both store the customer id in the site cache before writing, taken from the
 * first family or, failing that, the first user pin.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.dao.DBAttendanceTypeDao;
import com.jaldedex.msign.dao.dao.DBChildrenDao;
import com.jaldedex.msign.dao.dao.DBClassroomDao;
import com.jaldedex.msign.dao.dao.DBFamilyChildDao;
import com.jaldedex.msign.dao.dao.DBFamilyDao;
import com.jaldedex.msign.dao.dao.DBPinDao;
import com.jaldedex.msign.dao.dao.DBPinListDao;
import com.jaldedex.msign.dao.dao.DBTagDao;
import com.jaldedex.msign.dao.dao.DBUserPinDao;
import com.jaldedex.msign.model.AttendanceType;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.model.Family;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.Pin;
import com.jaldedex.msign.model.PinList;
import com.jaldedex.msign.model.Tag;
import com.jaldedex.msign.model.UserPin;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class SiteDataInfoResponse extends MBaseResponse {


    private List<Classroom> classrooms;
    private List<Children> children;
    private List<Tag> tags;
    private List<AttendanceType> attendanceTypes;
    private List<Family> families;
    private List messages;
    private List notifications;
    private List<UserPin> userPins;
    private PinList pins;
    private String objectId;
    /**
     * Static mirrors of the last saved response, shared across the app; each save points them at
     * new lists, so a holder of an older list keeps seeing the older data.
     */
    public static List<FamilyChild> currentFamilyChildList = new ArrayList<>();
    public static List<Classroom> currentClassrooms = new ArrayList<>();
    public static List<Tag> currentTags = new ArrayList<>();
    public static List<AttendanceType> currentAttendanceType = new ArrayList<>();
    public static List<Children> currentChildrens = new ArrayList<>();
    public static List<UserPin> currentUserPins = new ArrayList<>();
    public static PinList currentPins = new PinList();
    public static List<Family> currentFamilies = new ArrayList<>();


    /**
     * Unlike the list getters, this returns the field as is, so it may be null, and currentPins
     * can become null through the saves.
     */
    public PinList getPins() {
        return pins;
    }

    /**
     * As with the other list getters, a null field yields a new empty list that is not stored
     * back.
     */
    public List<Family> getFamilies() {
        return families == null ? new ArrayList<>() : families;
    }

    public List<Classroom> getClassrooms() {

        return classrooms == null ? new ArrayList<>() : classrooms;

    }


    public List<Children> getChildren() {

        return children == null ? new ArrayList<>() : children;

    }

    public List<Tag> getTags() {

        return tags == null ? new ArrayList<>() : tags;

    }

    public List<AttendanceType> getAttendanceTypes() {

        return attendanceTypes == null ? new ArrayList<>() : attendanceTypes;

    }

    public List<UserPin> getUserPins() {
        return userPins == null ? new ArrayList<>() : userPins;
    }

    //desc: 这个方法将familyChild从families里面单独拿出来
    public List<FamilyChild> getFamilyChildList() {
        // Flattens every family's children into one list, in family order. Each call builds a new
        // list and stores it in currentFamilyChildList before returning that same object. With no
        // families it returns a fresh empty list and leaves the static field alone. Example:
        // families with 2 and 3 children give 5 entries.
        if (families == null)
            return new ArrayList<>();

        currentFamilyChildList = new ArrayList<>();

        for (Family family : families) {
            for (FamilyChild familyChild : family.getChildren()) {

                currentFamilyChildList.add(familyChild);
            }
        }

        return currentFamilyChildList;
    }

    //just for static code
    public void saveStaticData() {
        // Because the getters turn a missing list into an empty one, every mirror except
        // currentPins reads as empty rather than null after this call.
        currentFamilyChildList = getFamilyChildList();
        currentClassrooms = getClassrooms();
        currentTags = getTags();
        currentAttendanceType = getAttendanceTypes();
        currentUserPins = getUserPins();
        currentChildrens = getChildren();
        currentPins = getPins();
        currentFamilies = getFamilies();
    }


    public void saveData() {
        // The static mirrors are updated before any table is written.
        saveStaticData();


        // When there are neither families nor user pins, the cached customer id stays as it was.
        if (getFamilies().size() != 0) {
            CacheUtils.setSiteData("customerId", families.get(0).getCustomerId());
        } else if (getUserPins().size() != 0) {
            CacheUtils.setSiteData("customerId", userPins.get(0).getCustomerId());
        }

        // A null list leaves its table untouched, while an empty but present list clears it.
        if (classrooms != null) {
            DBClassroomDao db = MApplication.getmApplication().getDaoSession().getDbClassroomDao();
            db.deleteAll();
            for (Classroom classroom : classrooms) {
                db.insertOrReplace(classroom.getDBClassroom());
            }
        }

        if (tags != null) {
            DBTagDao db = MApplication.getmApplication().getDaoSession().getDbTagDao();
            db.deleteAll();
            for (Tag tag : tags) {
                db.insertOrReplace(tag.getDBTag());
            }
        }
        if (attendanceTypes != null) {
            DBAttendanceTypeDao db = MApplication.getmApplication().getDaoSession().getDbAttendanceTypeDao();
            db.deleteAll();
            for (AttendanceType attendanceType : attendanceTypes) {
                db.insertOrReplace(attendanceType.getDBAttendanceType());
            }
        }

        if (children != null) {
            DBChildrenDao db = MApplication.getmApplication().getDaoSession().getDbChildrenDao();
            db.deleteAll();
            for (Children children : children) {
                db.insertOrReplace(children.getDBChildren());
            }
        }

        // The pin list table always gets exactly one row built from pins, so pins has to be
        // present; the pin table is cleared only when the nested list exists.
        DBPinListDao dbPinListDao = MApplication.getmApplication().getDaoSession().getDbPinListDao();
        dbPinListDao.deleteAll();
        dbPinListDao.insertOrReplace(pins.getDBPinList());
        if (pins.getPinlist() != null) {
            DBPinDao db = MApplication.getmApplication().getDaoSession().getDbPinDao();
            db.deleteAll();
            for (Pin pin : pins.getPinlist()) {
                db.insertOrReplace(pin.getDBPin());
            }
        }

        if (families != null) {
            DBFamilyDao db = MApplication.getmApplication().getDaoSession().getDbFamilyDao();
            db.deleteAll();
            for (Family family : families) {
                db.insertOrReplace(family.getDBFamily());
            }
        }
        if (userPins != null) {
            DBUserPinDao db = MApplication.getmApplication().getDaoSession().getDbUserPinDao();
            db.deleteAll();
            for (UserPin userPin : userPins) {
                db.insertOrReplace(userPin.getDBUserPin());
            }
        }
        //save family children
        if (getFamilyChildList().size() > 0) {
            // Guarded by size rather than null, so with no family children the table keeps its old
            // rows; each getFamilyChildList call, including the loop's own, rebuilds the list.
            DBFamilyChildDao db = MApplication.getmApplication().getDaoSession().getDbFamilyChildDao();
            db.deleteAll();
            for (FamilyChild child : getFamilyChildList()) {
                db.insertOrReplace(child.getDBFamilyChild());
            }
        }
    }


    public void savePartData() {


        // Refreshes only the family child, pin and family mirrors; the other static fields and
        // their tables keep their earlier contents.
        currentFamilyChildList = getFamilyChildList();

        currentPins = getPins();

        currentFamilies = getFamilies();

        if (getFamilies().size() != 0) {
            CacheUtils.setSiteData("customerId", families.get(0).getCustomerId());
        } else if (getUserPins().size() != 0) {
            CacheUtils.setSiteData("customerId", userPins.get(0).getCustomerId());
        }

        DBPinListDao dbPinListDao = MApplication.getmApplication().getDaoSession().getDbPinListDao();
        dbPinListDao.deleteAll();
        dbPinListDao.insertOrReplace(pins.getDBPinList());
        if (pins.getPinlist() != null) {
            // No deleteAll here or for families and family children, so rows missing from this
            // response stay, and rows with matching keys are replaced.
            DBPinDao db = MApplication.getmApplication().getDaoSession().getDbPinDao();

            for (Pin pin : pins.getPinlist()) {
                db.insertOrReplace(pin.getDBPin());
            }
        }

        if (families != null) {
            DBFamilyDao db = MApplication.getmApplication().getDaoSession().getDbFamilyDao();
            for (Family family : families) {
                db.insertOrReplace(family.getDBFamily());
            }
        }

        //save family children
        if (getFamilyChildList().size() > 0) {
            DBFamilyChildDao db = MApplication.getmApplication().getDaoSession().getDbFamilyChildDao();
            for (FamilyChild child : getFamilyChildList()) {
                db.insertOrReplace(child.getDBFamilyChild());
            }
        }
    }

}
