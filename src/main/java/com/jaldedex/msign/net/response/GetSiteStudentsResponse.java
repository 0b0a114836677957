/*
 * Holds a site's children and upserts them into the local children table.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.dao.DBChildrenDao;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSiteStudentsResponse extends MBaseResponse {
    private List<Children> data;

    public List<Children> getData(){
        return data == null ? new ArrayList<>() : data;
    }

    /**
     * Uses insertOrReplace without clearing the table, so stored children missing from this
     * response stay; a null list writes nothing.
     */
    public void saveData(){

        if (data != null) {
            DBChildrenDao db = MApplication.getmApplication().getDaoSession().getDbChildrenDao();
            for (Children children : data) {
                db.insertOrReplace(children.getDBChildren());
            }
        }
    }

}
