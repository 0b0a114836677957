/*
 * Pairs an object id with a list of DBSite entries.
 */
package com.jaldedex.msign.dao.entity;

import java.util.List;

public class DBGetUserSitesResponse {

    /**
     * Stores the given list reference as is; no copy is taken.
     */
    public DBGetUserSitesResponse(String objectID, List<DBSite> siteList) {
        this.objectID = objectID;
        this.siteList = siteList;
    }

    public DBGetUserSitesResponse() {
    }

    public String objectID;
    public List<DBSite> siteList;

    /**
     * Transient, so serializers that honour the modifier skip this field and myDao below.
     */
    private transient DBGetUserSitesResponse daoSession;

    private transient DBGetUserSitesResponse myDao;

    public String getObjectID() {
        return objectID;
    }
}
