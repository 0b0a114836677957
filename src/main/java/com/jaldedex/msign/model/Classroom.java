/*
 * Holds a classroom's id and name, converts it to and from the DBClassroom database entity, and
 * fills it from JSON through populateJSON.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBClassroom;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Classroom implements Serializable {
    /**
     * Gson reads objectId from the key id, the same key populateJSON reads by hand.
     */
    @SerializedName("id")
	private  String objectId;
	private  String classroomname;

	public Classroom() {

	}

	public Classroom(DBClassroom dbClassroom) {
		this.objectId = dbClassroom.objectId;
		this.classroomname = dbClassroom.classroomname;
	}

	public DBClassroom getDBClassroom() {
		DBClassroom dbClassroom = new DBClassroom();
		dbClassroom.objectId = this.objectId;
		dbClassroom.classroomname = this.classroomname;
		return dbClassroom;
	}

	public void setObjectId(String objectId){
		this.objectId = objectId;
	}
	public void setClassroomname(String classroomname){
		this.classroomname = classroomname;
	}
	public String getObjectId(){
		return objectId;
	}
	public String getClassroomname(){
		return classroomname;
	}
	public void populateJSON(JSONObject json) {
		try {
			// A missing id key throws before classroomname is read, leaving both fields unchanged.
			this.objectId = json.getString("id");
			this.classroomname = json.getString("classroomname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
