/*
 * Holds one child's sign-in record: id, name, picture, last sign time and type, and attendance
 * types. It can be built from a database row, from another instance or from a JSON object.
 * populateJSON refreshes an existing instance from JSON and, unlike the JSON constructor, keeps or
 * clears the last sign time depending on what the JSON carries. getFirstName, getLastName and
 * getChildClassObjectID look the child up by id in the shared static
 * SiteDataInfoResponse.currentFamilyChildList, so their results depend on that list having been
 * loaded first.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Children implements Serializable{
	/**
	 * Gson maps the JSON key childid onto objectId; the other fields use their own names as keys.
	 */
	@SerializedName("childid")
	private String objectId = "";
	private String childname = "";
	private String childpicture = "";
	private String lastsigntime = "";
	private String lastsigntype = "";
	private List<String> attendencetype = new ArrayList<>();


	public Children(){

	}
	/**
	 * The database entity carries no attendance types, so the list stays at its empty default.
	 */
	public Children(DBChildren dbChildren) {
		this.objectId = dbChildren.objectId;
		this.childname = dbChildren.childname;
		this.childpicture = dbChildren.childpicture;
		this.lastsigntime = dbChildren.lastsigntime;
		this.lastsigntype = dbChildren.lastsigntype;
	}
	public Children(Children children) {
		this.objectId = children.getObjectId();
		this.childname = children.getChildname();
		this.childpicture = children.getChildpicture();
		this.lastsigntime = children.getLastsigntime();
		this.lastsigntype = children.getLastsigntype();
		// The list is shared, not copied: while the field is non-null, getAttendencetype returns
		// it directly, so adding through either instance changes both.
		this.attendencetype = children.getAttendencetype();
	}
	public Children(JSONObject obj) {
		// Each getString throws on a missing key, which skips every later assignment; fields read
		// earlier keep their parsed values and later ones keep their defaults.
		try {
			this.objectId = obj.getString("childid");
			this.childname = obj.getString("childname");
			this.childpicture = obj.getString("childpicture");
			this.lastsigntime = obj.getString("lastsigntime");
			this.lastsigntype = obj.getString("lastsigntype");

			JSONArray jArray = obj.getJSONArray("attendencetype");
			if (jArray != null) {
				for (int i=0;i<jArray.length();i++)
				{
					attendencetype.add(jArray.getString(i));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setLastsigntype(String lastsigntype) {
		this.lastsigntype = lastsigntype;
	}

	public void setLastsigntime(String lastsigntime) {
		this.lastsigntime = lastsigntime;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}
	public void setAttendencetype(List<String> attendencetype){
		this.attendencetype = attendencetype;
	}
	public String getObjectId() {
		return objectId;
	}
	public String getLastsigntype() {
		if(lastsigntype != null){
			return lastsigntype;
		}else{
			return "";
		}
	}

	public String getLastsigntime() {
		return lastsigntime;
	}
	public String getChildpicture() {
		return childpicture;
	}
	public void setChildpicture(String childpicture) {
		this.childpicture = childpicture;
	}
	public String getChildname() {
		return childname;
	}
	public List<String> getAttendencetype(){
		if(attendencetype != null){
			return attendencetype;
		}else{
			return new ArrayList<String>();
		}
	}
	public String getFirstName(){
		FamilyChild familyChild = null;
		if(SiteDataInfoResponse.currentFamilyChildList != null){
			for(FamilyChild child:SiteDataInfoResponse.currentFamilyChildList){
				// There is no break, so if several entries share this id the last one wins; a null
				// objectId never matches.
				if(child.getObjectId().equals(this.objectId)){
					familyChild = child;
				}
			}
			if(familyChild!=null && familyChild.getFirstName()!=null && !familyChild.getFirstName().equals("")){
				return familyChild.getFirstName();
			}
		}
		// Returned when the list is not loaded, no entry matches, or the matched first name is
		// empty.
		return "FirstName";
	}
	public String getLastName(){
		FamilyChild familyChild = null;
		if(SiteDataInfoResponse.currentFamilyChildList != null){
			for(FamilyChild child:SiteDataInfoResponse.currentFamilyChildList){
				if(child.getObjectId().equals(this.objectId)){
					familyChild = child;
				}
			}
			if(familyChild!=null && familyChild.getLastName()!=null && !familyChild.getLastName().equals("")){
				return familyChild.getLastName();
			}
		}
		return "LastName";
	}

	/**
	 * Attendance types are not written to the entity.
	 */
	public DBChildren getDBChildren() {
		DBChildren dbChildren = new DBChildren();
		dbChildren.objectId = this.objectId;
		dbChildren.childname = this.childname;
		dbChildren.childpicture = this.childpicture;
		dbChildren.lastsigntime = this.lastsigntime;
		dbChildren.lastsigntype = this.lastsigntype;
		return dbChildren;
	}
	public void populateJSON(JSONObject json) {
		try {
			this.objectId = json.getString("childid");
			this.childname = json.getString("childname");
			this.childpicture = json.getString("childpicture");
			// The array is read into a temporary list that is assigned only after the whole array
			// is read, so a failure part way leaves the previous list in place.
			List<String> tempList = new ArrayList<>();
			JSONArray jArray = json.getJSONArray("attendencetype");
			for (int i=0;i<jArray.length();i++)
			{
				tempList.add(jArray.getString(i));
			}
			this.attendencetype = tempList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A non-empty lastsigntime replaces both time and type. An empty one updates only the
		// type, and only while the stored time is already null. An absent key clears the time and
		// takes the type when present. For example, a stored time plus a JSON lastsigntime of ""
		// leaves both stored values unchanged.
		if(json.has("lastsigntime")){
			try {
				if(!"".equals(json.getString("lastsigntime"))){
					this.lastsigntime = json.getString("lastsigntime");
					this.lastsigntype = json.getString("lastsigntype");
				} else if(this.lastsigntime == null) {
					this.lastsigntime = null;
					this.lastsigntype = json.getString("lastsigntype");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.lastsigntime = null;
			try {
				if(json.has("lastsigntype")){
					this.lastsigntype = json.getString("lastsigntype");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public List<String> getChildClassObjectID(){
		FamilyChild familyChild = new FamilyChild();
		List<FamilyChild> familyChildList = SiteDataInfoResponse.currentFamilyChildList != null ?SiteDataInfoResponse.currentFamilyChildList:new ArrayList<FamilyChild>();

		for(FamilyChild child: familyChildList){
			// Unlike getFirstName, this stops at the first match; with no match the blank
			// FamilyChild has no cares, so the result is an empty list.
			if(child.getObjectId().equals(this.objectId)){
				familyChild = child;
				break;
			}
		}
		List<String> classroomIDList = new ArrayList<>();
		// One id per care, in care order; duplicates are kept.
		if(familyChild.getCares() != null && familyChild.getCares().size() != 0){
			for(Care care:familyChild.getCares()){
				classroomIDList.add(care.getClassroomId());
			}
		}
		return classroomIDList;
	}
}
