/*
 * Serializable record for one classroom under a provider, with staff and capacity counts, update
 * metadata and a care-type code. The code is an int that getCareTypeStr and the String overload of
 * setCareType translate to and from one of four labels. The getters for the provider, classroom
 * and template ids turn null into an empty string.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AdministrationClassroom implements Serializable {
    String ClassroomId = "";
    String Name = "";
    String Description = "";
    /**
     * Defaults to 0, a code with no label, so getCareTypeStr returns an empty string until a known
     * code is set.
     */
    int CareType;
    String ProviderId = "";
    int Staff = 0;
    int Capacity = 0;
    String UpdateUserId = "";
    String UpdateTime = "";
    @Nullable
    String TemplateId = "";

    int ClassroomService = 0;

    public String getProviderId() {
        return ProviderId==null?"":ProviderId;
    }

    public int getClassroomService() {
        return ClassroomService;
    }

    public void setClassroomService(int classroomService) {
        ClassroomService = classroomService;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public String getUpdateUserId() {
        return UpdateUserId;
    }

    public String getName() {
        return Name;
    }

    public String getClassroomId() {
        return ClassroomId==null?"":ClassroomId;
    }

    public int getCapacity() {
        return Capacity;
    }

    public int getCareType() {
        return CareType;
    }
    /**
     * Maps codes 2, 3, 4 and 11 to their labels and every other code to an empty string; for
     * example 4 gives "Licensed center-based care".
     */
    public String getCareTypeStr(){

        if (CareType==2){
            return "Licensed family child care home";
        }else if (CareType==3){
            return "Licensed large family child care home";
        }else if (CareType==4){
            return "Licensed center-based care";
        }else if (CareType==11){
            return "License-exempt center-based care";
        }else{
            return "";
        }
    }

    public int getStaff() {
        return Staff;
    }

    public String getDescription() {
        return Description;
    }

    @Nullable
    public String getTemplateId() {
        return TemplateId==null?"":TemplateId;
    }

    /**
     * Inverse of getCareTypeStr: an exact, case-sensitive label match sets its code and any other
     * text sets 0, so "Licensed center-based care" round-trips through 4. The argument must be
     * non-null because equals is called on it.
     */
    public void setCareType(String careType){
        if (careType.equals("Licensed family child care home")){
            CareType=2;
        }else if (careType.equals("Licensed large family child care home")){
            CareType=3;
        }else if (careType.equals("Licensed center-based care")){
            CareType=4;
        }else if (careType.equals("License-exempt center-based care")){
            CareType=11;
        }else{
            CareType= 0;
        }
    }
    public void setClassroomId(String classroomId) {
        ClassroomId = classroomId;
    }

    public void setCareType(int careType) {
        CareType = careType;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setUpdateUserId(String updateUserId) {
        UpdateUserId = updateUserId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setStaff(int staff) {
        Staff = staff;
    }

    public void setCapacity(int capacity) {
        Capacity = capacity;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }
}
