/*
 * Holds one sign-in/sign-out submission: the children it covers, per-child entries, attendance
 * types, the signature details and the fields that route it. The JSON-string constructor rebuilds
 * a stored instance. generateDictionary turns it into a request map whose shape depends on
 * method_url. descriptiveStringForSignaturePostList renders it as readable text for a list. Both
 * of those methods also read the access code and current site id cached in CacheUtils, and the
 * description looks the site up in the local database, so that cache and database must be ready
 * before either is called.
 */
package com.jaldedex.msign.model;

import android.content.Context;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBSite;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignaturePost implements Serializable {
    String objectID = "";
    List<Children> children = new ArrayList<>();
    ArrayList<IndividualChild> individualChildList = new ArrayList<>();
    ArrayList<AttendanceType> attendanceTypeList = new ArrayList<>();
    String confirmed = "";
    String siteID = "";
    String familyID = "";
    /**
     * When this is null, generateDictionary returns a map holding only the access code, and the
     * description leaves out the sign time.
     */
    SignatureInfo signInfo;
    /**
     * A code string read by the description as "1" In, "2" Out and "3" Absent; generateDictionary
     * sends "0" when it is empty or the text "null".
     */
    String signType = "";

    /**
     * Selects the request shape: "sign_child" sends per-child entries from individualChildList,
     * and any other value sends child ids from children plus attendance types.
     */
    String method_url = "";
    String signDate = "";
    String userID = "";
    String comments = "";

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public void setAttendanceTypeList(ArrayList<AttendanceType> attendanceTypeList) {
        this.attendanceTypeList = attendanceTypeList;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public void setIndividualChildList(ArrayList<IndividualChild> individualChildList) {
        this.individualChildList = individualChildList;
    }

    public void setMethod_url(String method_url) {
        this.method_url = method_url;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setSignInfo(SignatureInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getObjectID() {
        return objectID;
    }

    /**
     * When the field is null, a new empty list is returned so callers can iterate without a null
     * check, but items added to that list are not stored on this object.
     */
    public List<AttendanceType> getAttendanceTypeList() {
        return attendanceTypeList == null ? new ArrayList<>() : attendanceTypeList;
    }

    public List<Children> getChildren() {
        return children == null ? new ArrayList<>() : children;
    }

    public List<IndividualChild> getIndividualChildList() {
        return individualChildList == null ? new ArrayList<>() : individualChildList;
    }

    public SignatureInfo getSignInfo() {
        return signInfo;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public String getFamilyID() {
        return familyID;
    }

    public String getMethod_url() {
        return method_url;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getSignType() {
        return signType;
    }

    public String getSiteID() {
        return siteID;
    }

    public String getUserID() {
        return userID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public SignaturePost() {

    }

    /**
     * Reads the keys in order; a missing or mistyped key throws JSONException, which is only
     * printed, so every field after that key keeps its default value.
     */
    public SignaturePost(String objString) {
        try {
            JSONObject jsonObject = new JSONObject(objString);
            objectID = jsonObject.getString("objectID");
            JSONArray childrenArray = jsonObject.getJSONArray("children");

            if (childrenArray != null) {
                for (int i = 0; i < childrenArray.length(); i++) {
                    JSONObject childrenJson = childrenArray.getJSONObject(i);
                    Children children = new Children(childrenJson);
                    this.children.add(children);
                }
            }

            JSONArray individualChildListArray = jsonObject.getJSONArray("individualChildList");
            if (individualChildListArray != null) {
                for (int i = 0; i < individualChildListArray.length(); i++) {
                    JSONObject individualChildJson = individualChildListArray.getJSONObject(i);
                    IndividualChild child = new IndividualChild(individualChildJson);
                    this.individualChildList.add(child);
                }
            }

            JSONArray attendanceTypeListArray = jsonObject.getJSONArray("attendanceTypeList");
            if (attendanceTypeListArray != null) {
                for (int i = 0; i < attendanceTypeListArray.length(); i++) {
                    JSONObject attendanceJson = attendanceTypeListArray.getJSONObject(i);
                    AttendanceType attendanceType = new AttendanceType(attendanceJson);
                    this.attendanceTypeList.add(attendanceType);
                }
            }
            confirmed = jsonObject.getString("confirmed");
            comments = jsonObject.getString("comments");
            siteID = jsonObject.getString("siteID");
            familyID = jsonObject.getString("familyID");
            signType = jsonObject.getString("signType");
            method_url = jsonObject.getString("method_url");
            signDate = jsonObject.getString("signDate");

            // userID is the only key checked with has() first, so a JSON without it still parses
            // the remaining signInfo.
            if (jsonObject.has("userID"))
                userID = jsonObject.getString("userID");

            JSONObject signInfoJson = jsonObject.getJSONObject("signInfo");
            signInfo = new SignatureInfo(signInfoJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from the current fields; nested values come from the children's and
     * signInfo's own generateDictionary calls, and the access code and site id come from the cache
     * rather than from objectID or siteID.
     */
    public HashMap<String, Object> generateDictionary(Context context) {
        HashMap<String, Object> dict = new HashMap<String, Object>();
        // Put before the signInfo check so that even a post without signature details carries the
        // access code.
        dict.put("accesscode", CacheUtils.getAccessCode());

        if (signInfo != null) {
            HashMap<String, Object> sign_info = signInfo.generateDictionary(context);

            if (method_url.equals("sign_child")) {
                List<Object> childListDic = new ArrayList<>();
                for (IndividualChild child : individualChildList) {
                    childListDic.add(child.generateDictionary());
                }

                dict.put("accesscode", CacheUtils.getAccessCode());
                dict.put("confirmed", confirmed);
                // The site id is taken from the cached current site, not from the siteID field,
                // and familyid is always sent empty in this shape.
                dict.put("siteid", CacheUtils.getSiteData("siteId"));
                dict.put("familyid", "");
                dict.put("childlist", childListDic);
                dict.put("signinfo", sign_info);
            } else {
                String signTypeValue = signType;

                // For example, a signType of "" or "null" is sent as signtype "0", while "2" is
                // sent unchanged.
                if (signTypeValue.equals("") || signTypeValue.equals("null")) {
                    signTypeValue = "0";
                }

                List<Object> signType_list = new ArrayList<>();
                for (AttendanceType attendanceType : attendanceTypeList) {
                    signType_list.add(attendanceType.getSigntypevalue());
                }

                // The other shape sends child object IDs, attendance values, the signinfo (with
                // the chosen sign time) and the comment.
                List<Object> child_list = new ArrayList<>();
                for (Children child : children) {
                    child_list.add(child.getObjectId());
                }
                dict.put("accesscode", CacheUtils.getAccessCode());
                dict.put("confirmed", confirmed);
                dict.put("siteid", CacheUtils.getSiteData("siteId"));
                dict.put("attendancetypes", signType_list);
                dict.put("childlist", child_list);
                dict.put("signtype", signTypeValue);
                dict.put("userid", userID);
                dict.put("signinfo", sign_info);
                dict.put("comment", comments);
            }
        }

        return dict;
    }

    /**
     * Builds "Site Name: … | Child Name(s) : …\nSign Time : … | Sign Type : … | Attendance Type(s)
     * : …", keeping the trailing separators after each list.
     */
    public String descriptiveStringForSignaturePostList() {
        String strDescription = "";

        String siteId = siteID;
        // When the post has no site of its own, the cached current site id is used for the name
        // lookup.
        if (siteId == null || siteId.equals("")) {
            siteId = CacheUtils.getSiteData("siteId");
        }

        if (siteId != null && !siteId.equals("")) {
            DBSite site = MApplication.getmApplication().getDaoSession().getDbSiteDao().querySite(siteId);
            // The name is added only when the returned row has a non-empty objectId, so an unknown
            // site contributes no "Site Name" part.
            if (site.getObjectId() != null && site.getObjectId().equals("") == false)
                strDescription += "Site Name: " + site.getSitename() + " | ";
        }

        strDescription += "Child Name(s) : ";

        // With children named A and B this yields "Child Name(s) : A, B, " and then the line
        // break.
        for (Children child : children) {
            strDescription += child.getChildname() + ", ";
        }
        strDescription += "\n";

        if (signInfo != null) {
            // Parses the stored ISO-style time with an offset, such as "2020-01-02T13:05:00+0000",
            // and shows it in the pattern MM/dd/yyyy hh:mm:ss aa, with a 12-hour clock and AM/PM
            // marker.
            strDescription += "Sign Time : " + TimeUtils.dateToString(TimeUtils.timeStringToDate(signInfo.strSignTime,
                    "yyyy-MM-dd'T'HH:mm:ssZ"), "MM/dd/yyyy hh:mm:ss aa") + " | ";
        }

        strDescription += "Sign Type : ";

        if (method_url.equals("sign_child")) {
            for (IndividualChild child : individualChildList) {
                String strSignType = "";
                // A code other than 1, 2 or 3 leaves strSignType empty, so only a comma is
                // appended for that child.
                String type = child.lastSignType;
                if (type.equals("1"))
                    strSignType = "In";
                else if (type.equals("2"))
                    strSignType = "Out";
                else if (type.equals("3")) {
                    strSignType = "Absent";
                    if (!child.absenceComment.equals("")) {
                        strSignType += "(Comment: " + child.absenceComment + ")";
                    }
                }

                strDescription += strSignType + ",";
            }

            strDescription += " | ";
        } else {
            String signTypeValue = signType;

            // Here only null or the text "null" becomes "0"; an empty signType stays empty and is
            // printed as nothing.
            if (signTypeValue == null || signTypeValue.equals("null")) {
                signTypeValue = "0";
            }

            // A code outside 1 to 3, including "0", is shown as the raw code.
            String strSignType = signTypeValue;
            if (signTypeValue.equals("1")) {
                strSignType = "In";
            } else if (signTypeValue.equals("2")) {
                strSignType = "Out";
            } else if (signTypeValue.equals("3")) {
                strSignType = "Absent";
            }
            strDescription += strSignType + " | ";
        }

        strDescription += "Attendance Type(s) : ";
        for (AttendanceType attendanceType : attendanceTypeList) {
            strDescription += attendanceType.getSigntypevalue() + ", ";
        }

        return strDescription;
    }
}
