/*
 * Holds one log entry (action category and date, content, id, range, time and user) as strings
 * with getters and setters. Every getter returns an empty string in place of null, so a log built
 * with no values reads as all blanks. Unlike the other model classes here, it does not implement
 * Serializable.
 */
package com.jaldedex.msign.model;

public class Log {
    String ActionCategory;
    String ActionDate;
    String LogContent;
    String LogId;
    String LogRange;
    String LogTime;
    String LogUser;

    public String getActionCategory() {
        if(ActionCategory != null){
            return ActionCategory;
        } else {
            return "";
        }
    }

    public String getActionDate() {
        if(ActionDate != null){
            return ActionDate;
        } else {
            return "";
        }
    }

    public String getLogContent() {
        if(LogContent != null){
            return LogContent;
        } else {
            return "";
        }
    }

    public String getLogId() {
        if(LogId != null){
            return LogId;
        } else {
            return "";
        }
    }

    public String getLogRange() {
        if(LogRange != null){
            return LogRange;
        } else {
            return "";
        }
    }

    public String getLogTime() {
        if(LogTime != null){
            return LogTime;
        } else {
            return "";
        }
    }

    public String getLogUser() {
        if(LogUser != null){
            return LogUser;
        } else {
            return "";
        }
    }

    /**
     * Setters accept null, and the matching getter then returns an empty string.
     */
    public void setActionCategory(String actionCategory) {
        ActionCategory = actionCategory;
    }

    public void setActionDate(String actionDate) {
        ActionDate = actionDate;
    }

    public void setLogContent(String logContent) {
        LogContent = logContent;
    }

    public void setLogId(String logId) {
        LogId = logId;
    }

    public void setLogRange(String logRange) {
        LogRange = logRange;
    }

    public void setLogTime(String logTime) {
        LogTime = logTime;
    }

    public void setLogUser(String logUser) {
        LogUser = logUser;
    }
}
