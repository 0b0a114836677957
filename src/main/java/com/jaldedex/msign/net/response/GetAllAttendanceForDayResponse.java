/*
 * Wraps one day's attendance records and derives views over them: date-prefixed times, the
 * children with an incomplete time record, and counts of incomplete and attended children. A time
 * record is incomplete when exactly one of sign-in and sign-out is non-empty. Each helper looks
 * the child up in the local children table by the record's child id and tells children apart by
 * object id. The two counts keep only children in a cached active classroom, unless that cache is
 * empty.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.model.Attendance;
import com.jaldedex.msign.model.AttendanceTime;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GetAllAttendanceForDayResponse extends MBaseResponse {


    List<Attendance>               data;
    public static GetAllAttendanceForDayResponse currentAttendanceResponse;


    /**
     * Rewrites the times in place and returns the stored list itself. A value without "-" gets the
     * record's date and " - " put in front, so repeated calls add nothing more: with date D,
     * "08:30" becomes "D - 08:30" only once.
     */
    public List<Attendance> getData() {

        if (data == null)
            return new ArrayList<>();

        for (Attendance attendance : data) {
            if (attendance.getAttendancetimes().size() > 0) {
                for (AttendanceTime attendanceTime : attendance.getAttendancetimes()) {
                    if (attendanceTime.getSignin() != null && !attendanceTime.getSignin().contains("-")) {
                        attendanceTime.setSignin(attendance.getAttendancedate() + " - " + attendanceTime.getSignin());
                    }
                    if (attendanceTime.getSignout() != null && !attendanceTime.getSignout().contains("-")) {
                        attendanceTime.setSignout(attendance.getAttendancedate() + " - " + attendanceTime.getSignout());
                    }
                }
            }
        }

        return data;
    }

    /**
     * Lists each child that has a non-absent record with an incomplete time, once, in order of
     * first appearance; no classroom filter applies here.
     */
    public List<Children> getIncompleteChildList() {

        if (data == null)
            return new ArrayList<>();
        List<Children> chil = new ArrayList<>();
        List<String> chilIds = new ArrayList<>();
        for (Attendance attendance : data) {
            if (!attendance.getIsabsence()) {
                for (AttendanceTime attendanceTime : attendance.getAttendancetimes()) {
                    // Example: sign-in "08:30" with sign-out null matches; both set or both empty
                    // do not.
                    if ((attendanceTime.getSignin() == null || attendanceTime.getSignin().equals("")) && attendanceTime.getSignout() != null && !attendanceTime.getSignout().equals("") ||
                            (attendanceTime.getSignout() == null || attendanceTime.getSignout().equals("")) && attendanceTime.getSignin() != null && !attendanceTime.getSignin().equals("")) {
                        // The lookup runs for every match, even for a child already listed.
                        DBChildren dbChildren = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(attendance.getChildid());
                        Children children = new Children(dbChildren);
                        // An empty chil implies an empty chilIds, so both branches add a child
                        // only when its object id is not yet in chilIds.
                        if (chil.size() == 0 && !children.getObjectId().equals("")) {
                            chil.add(children);
                            chilIds.add(children.getObjectId());
                        } else if (!chilIds.contains(children.getObjectId())) {
                            chil.add(children);
                            chilIds.add(children.getObjectId());
                        }
                    }
                }

            }
        }
        chilIds.clear();
        return chil;
    }

    //获取不完整人数
    public int getUniqueIncompleteChildCount() {

        if (data == null)
            return 0;
        // Distinct object ids of matching children; the result is its size, and 0 when the list is
        // null.
        List<String> chilIds = new ArrayList<>();
        for (Attendance attendance : data) {
            for (AttendanceTime attendanceTime : attendance.getAttendancetimes()) {
                if (!attendance.getIsabsence() && (attendanceTime.getSignin() == null || attendanceTime.getSignin().equals(""))
                        && attendanceTime.getSignout() != null && !attendanceTime.getSignout().equals("") ||
                        (attendanceTime.getSignout() == null || attendanceTime.getSignout().equals(""))
                                && attendanceTime.getSignin() != null && !attendanceTime.getSignin().equals("")) {
                    DBChildren dbChildren = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(attendance.getChildid());
                    Children children = new Children(dbChildren);
                    Boolean flag = false;
                    // The active classroom cache is reread for each match; when it is non-empty,
                    // the child counts only if one of its class ids is in it. Example: active {c1}
                    // and classes {c2, c3} give no count.
                    List<String> currentClassroomIDSet = CacheUtils.getSiteDataSet("activeClassrooms");
                    if (currentClassroomIDSet.size() != 0) {
                        for (String id : children.getChildClassObjectID()) {
                            if (currentClassroomIDSet.contains(id)) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            if (!chilIds.contains(children.getObjectId())) {
                                chilIds.add(children.getObjectId());
                            }
                        }
                    } else {
                        if (!chilIds.contains(children.getObjectId())) {
                            chilIds.add(children.getObjectId());
                        }
                    }

                }

            }
        }
        return chilIds.size();
    }

    //获取出席的人数
    public int getAttendedChildCount() {

        // Counts children whose record has both sign-in and sign-out filled.
        if (data == null)
            return 0;
        // Ids are added on a complete, non-absent time that passes the classroom filter and
        // removed on any other, so a child counts only if its last time in list order is complete.
        // Example: [complete, incomplete] gives 0; [incomplete, complete] gives 1.
        List<String> chilIds = new ArrayList<>();
        for (Attendance attendance : data) {
            for (AttendanceTime attendanceTime : attendance.getAttendancetimes()) {
                if (!attendance.getIsabsence() && attendanceTime.getSignin() != null && !attendanceTime.getSignin().equals("") && attendanceTime.getSignout() != null && !attendanceTime.getSignout().equals("")) {
                    DBChildren dbChildren = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(attendance.getChildid());
                    Children children = new Children(dbChildren);
                    Boolean flag = false;
                    List<String> currentClassroomIDSet = CacheUtils.getSiteDataSet("activeClassrooms");
                    if (currentClassroomIDSet.size() != 0) {
                        for (String id : children.getChildClassObjectID()) {
                            if (currentClassroomIDSet.contains(id)) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            if (!chilIds.contains(children.getObjectId())) {
                                chilIds.add(children.getObjectId());
                            }
                        }
                    } else {
                        if (!chilIds.contains(children.getObjectId())) {
                            chilIds.add(children.getObjectId());
                        }
                    }
                } else {
                    DBChildren dbChildren = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(attendance.getChildid());
                    Children children = new Children(dbChildren);
                    // This is remove(Object) on a String, and it deletes the single stored copy
                    // because ids are kept unique.
                    if (chilIds.contains(children.getObjectId())) {
                        chilIds.remove(children.getObjectId());
                    }
                }
            }

        }
        return chilIds.size();
    }
}
