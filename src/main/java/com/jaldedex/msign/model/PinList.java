/*
 * Holds a site id and its Pin entries. Only the site id goes to and from DBPinList, so a PinList
 * built from an entity has an empty pin list until populateJSON fills it.
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.dao.entity.DBPinList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinList implements Serializable {
    private String siteid ="";
    private List<Pin> pinlist = new ArrayList<>();

    public PinList() {}

    public PinList(DBPinList dbPinList) {
        this.siteid = dbPinList.getObjectId();
    }

    public List<Pin> getPinlist() {
        return pinlist  == null? new ArrayList<Pin>(): pinlist;
    }

    public DBPinList getDBPinList() {
        DBPinList dbPinList = new DBPinList();
        dbPinList.setObjectId(siteid);
        return dbPinList;
    }

    public void populateJSON(JSONObject obj) {
        try {
            siteid = obj.getString("siteid");
            JSONArray array = obj.getJSONArray("pinlist");
            List<Pin> pinList = new ArrayList<>();
            for(int i = 0; i < array.length(); i++){
               JSONObject pinObj = array.getJSONObject(i);
               Pin pin = new Pin();
               // Passing the site id read above gives each Pin an objectId prefixed by it; Pin
               // catches its own JSON errors, so an entry with missing keys is still added, partly
               // filled.
               pin.populateJSON(pinObj, this.siteid);
               pinList.add(pin);
            }
            this.pinlist = pinList;
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
