/*
 * Holds a site's classrooms, fills them from a JSON array of classroom objects, and upserts them
 * into the local classroom table.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.dao.DBClassroomDao;
import com.jaldedex.msign.model.Classroom;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSiteClassroomsResponse extends MBaseResponse {
private List<Classroom> data;

    public List<Classroom> getClassrooms(){

        return data == null ? new ArrayList<>() : data;

    }

    /**
     * Appends to the existing list; an element that fails to parse is logged and skipped, and the
     * loop goes on. Example: of three elements where the second is not an object, the first and
     * third are added.
     */
    public void populateJSON(JSONArray classrooms){
        for(int i = 0; i < classrooms.length(); i++){
            try {
                JSONObject classroomJSONObject = classrooms.getJSONObject(i);
                Classroom classroom = new Classroom();
                classroom.populateJSON(classroomJSONObject);
                data.add(classroom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses insertOrReplace without clearing the table, so classrooms absent from this response
     * keep their stored rows; a null list writes nothing.
     */
    public void saveData(){

        if (data != null) {
            DBClassroomDao db = MApplication.getmApplication().getDaoSession().getDbClassroomDao();
            for (Classroom classroom : data) {
                db.insertOrReplace(classroom.getDBClassroom());
            }
        }
    }

}
