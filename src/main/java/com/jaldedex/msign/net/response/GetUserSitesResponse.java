/*
 * Holds the sites available to the user, fills them from a JSON array of site objects, and upserts
 * them into the local site table.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.dao.DBSiteDao;
import com.jaldedex.msign.model.Site;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserSitesResponse extends MBaseResponse {


    private List<Site> data;

    private String objectId = "1";

    public List<Site> getUserSiteList(){

        return data == null ? new ArrayList<>() : data;

    }

    /**
     * Appends to the existing list; an element that fails to parse is logged and skipped, and the
     * rest are still read. Example: three elements with a bad second one add the first and third.
     */
    public void populateJSON(JSONArray sites){
        for(int i = 0; i < sites.length(); i++){
            try {
                JSONObject siteJsonObject = sites.getJSONObject(i);
                Site site = new Site();
                site.populateJSON(siteJsonObject);
                data.add(site);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses insertOrReplace without clearing the table, so sites missing from this response keep
     * their stored rows; a null list writes nothing.
     */
    public void saveSite(){

        if (data != null) {
            DBSiteDao db = MApplication.getmApplication().getDaoSession().getDbSiteDao();
            for (Site site : data) {
                    db.insertOrReplace(site.getDBsite());
            }
        }
    }

}
