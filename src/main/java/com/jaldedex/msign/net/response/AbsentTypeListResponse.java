/*
 * Turns absence reasons, sent as a JSON array inside a string, into AbsentType objects on demand,
 * next to a flag for whether the absence list is enabled.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.model.AbsentType;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsentTypeListResponse extends MBaseResponse {


    Boolean          isEnableAbsentList;
    String           absentList;//里保存了所有缺席原因
    public Boolean getEnableAbsentList(){
        return isEnableAbsentList;
    }
    /**
     * Parses afresh on each call, so each call returns new objects; a null string gives an empty
     * list.
     */
    public List<AbsentType> getAbsentList(){
        if (absentList == null){
            return new ArrayList<>();
        }

        List<AbsentType> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(absentList);
            for(int i = 0; i <jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                list.add(new AbsentType(jsonObject));
            }
        } catch (JSONException e) {
            // A malformed array or element stops parsing but keeps what was already read: if
            // element 2 is not an object, elements 0 and 1 are returned.
            e.printStackTrace();
        }

        return list;
    }

}
