/*
 * Describes one care enrollment: a date range, a weekday value, site and classroom, status and a
 * list of schedules; it converts to and from a database entity. populateJSON fills the schedules
 * from a JSON array, passing the care's dates, site name and classroom into each one.
 * getScheduleList then splits the schedules by calendar type into school and vacation lists sorted
 * by first date, which the two list getters expose. The split lists do not follow later changes to
 * the schedules, so getScheduleList must be called again after the schedules change.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBCare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Care implements Serializable{

    @SerializedName("careId")
    private String objectId;
    private String startDate = "";
    private String endDate = "";
    private int weekDays;
    private List<Schedule> schedules;
    private String siteId;
    @Nullable
    private String siteName = "";
    @Nullable
    private String classroom = "";
    private String classroomId;
    private Boolean status;

    @Nullable
    private List<Schedule> schoolScheduleList = new ArrayList<>();
    @Nullable
    private List<Schedule> vacationScheduleList = new ArrayList<>();

    public Care() {
    }

    public Care(DBCare dbCare) {
        objectId = dbCare.objectId;
        startDate = dbCare.startDate;
        endDate = dbCare.endDate;
        weekDays = dbCare.weekDays;
        siteId = dbCare.siteId;
        siteName = dbCare.siteName;
        classroom = dbCare.classroom;
        classroomId = dbCare.classroomId;
        status = dbCare.status;
        schedules = dbCare.schedules;
    }

    @Nullable
    public String getClassroom() {
        return classroom;
    }

    public String getClassroomId() {
        return classroomId;
    }

    @Nullable
    public String getSiteName() {
        return siteName;
    }

    public String getStartDate(){
        return startDate;
    }

    /**
     * Rebuilds both lists from scratch, so repeated calls do not duplicate entries; schedules must
     * be non-null. Each schedule first receives this care's start and end dates, classroom and
     * site name. It then goes to the school list when its calendar type is exactly "S" and to the
     * vacation list otherwise.
     */
    public void getScheduleList() {
        List<Schedule> schoolList = new ArrayList<>();
        List<Schedule> vactionList = new ArrayList<>();
        schoolScheduleList.clear();
        vacationScheduleList.clear();

        for(Schedule schedule : schedules){
            schedule.setEndDate(endDate);
            schedule.setStartDate(startDate);
            schedule.setScheduleClassName(classroom);
            schedule.setSiteName(siteName);
            if(schedule.getCalendarType().equals("S")){
                schoolList.add(schedule);
            }else {
                vactionList.add(schedule);
            }
        }
        if(schoolList.size()!=0){
            List<Schedule> tempList = new ArrayList<>();
            for (Schedule schedule : schoolList){
                tempList.add(schedule);
            }
            // Sorts by total time first and by first date second; Collections.sort is stable, so
            // schedules with the same first date stay ordered by total time. For example A(date 5,
            // total 10), B(date 3, total 20) and C(date 5, total 2) become C, A, B and then B, C,
            // A.
            Collections.sort(tempList, new Comparator<Schedule>() {
                @Override
                public int compare(Schedule o1, Schedule o2) {
                    return o1.getTotalCountOfTime()>o2.getTotalCountOfTime()?1:(o1.getTotalCountOfTime()<o2.getTotalCountOfTime()?-1:0);
                }
            });
            Collections.sort(tempList, new Comparator<Schedule>() {
                @Override
                public int compare(Schedule o1, Schedule o2) {
                    // Parses the first date as a long, so each school schedule needs a numeric
                    // first date.
                    return Long.compare(Long.valueOf(o1.getFirstDate()), Long.valueOf(o2.getFirstDate()));
                }
            });
            for (Schedule schedule : tempList){
                schoolScheduleList.add(schedule);
            }
        }
        if(vactionList.size()!=0){
            List<Schedule> tempList = new ArrayList<>();
            for (Schedule schedule : vactionList){
                tempList.add(schedule);
            }
            Collections.sort(tempList, new Comparator<Schedule>() {
                @Override
                public int compare(Schedule o1, Schedule o2) {
                    return o1.getTotalCountOfTime()>o2.getTotalCountOfTime()?1:(o1.getTotalCountOfTime()<o2.getTotalCountOfTime()?-1:0);
                }
            });
            Collections.sort(tempList, new Comparator<Schedule>() {
                @Override
                public int compare(Schedule o1, Schedule o2) {
                    // An empty first date is treated as 0, which places such vacation schedules
                    // ahead of any dated ones.
                    String date1 = o1.getFirstDate().equals("")?"0":o1.getFirstDate();
                    String date2 = o2.getFirstDate().equals("")?"0":o2.getFirstDate();
                    return Long.compare(Long.valueOf(date1), Long.valueOf(date2));
                }
            });

            for (Schedule schedule : tempList){
                vacationScheduleList.add(schedule);
            }
        }
    }

    /**
     * Null becomes a fresh empty list that is not stored; otherwise the live list is returned.
     */
    @Nullable
    public List<Schedule> getSchoolScheduleList() {
        return schoolScheduleList==null?new ArrayList<Schedule>():schoolScheduleList;
    }

    @Nullable
    public List<Schedule> getVacationScheduleList() {
        return vacationScheduleList==null?new ArrayList<Schedule>():vacationScheduleList;
    }

    public DBCare getDBCare() {
        DBCare dbCare = new DBCare();
        dbCare.objectId = objectId;
        dbCare.startDate = startDate;
        dbCare.endDate = endDate;
        dbCare.weekDays = weekDays;
        dbCare.siteId = siteId;
        dbCare.siteName = siteName;
        dbCare.classroom = classroom;
        dbCare.classroomId = classroomId;
        dbCare.status = status;
        dbCare.schedules = schedules;
        return dbCare;
    }

    /**
     * Needs the schedules key; without it the exception is only printed and schedules stays as it
     * was. Each schedule reads this care's current start and end dates, site name and classroom,
     * so those must be set before the call.
     */
    public void populateJSON(JSONObject jsonObject){
        try {
            JSONArray jsonArraySchedules = jsonObject.getJSONArray("schedules");
            schedules = new ArrayList<>();
            List<Schedule> schoolList = new ArrayList<>();
            List<Schedule> vactionList = new ArrayList<>();
            for(int j = 0; j<jsonArraySchedules.length();j++){
                Schedule schedule = new Schedule();
                schedule.populateJSON(jsonArraySchedules.getJSONObject(j),startDate,endDate,siteName,classroom);
                schedules.add(schedule);
                if(schedule.getCalendarType().equals("S")){
                    schoolList.add(schedule);
                }else {
                    vactionList.add(schedule);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
