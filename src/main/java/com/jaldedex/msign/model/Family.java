/*
 * Holds a family's id, site, customer, children and pickup contacts, and converts to and from the
 * DBFamily entity, which stores only the id, site and customer. getPickups drops repeated pickups
 * by id. getChildListFromFamilyChildList turns the family's children into Children records by
 * loading each one through the database session held by MApplication. It filters them by the
 * cached activeClassrooms set.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.dao.entity.DBChildren;
import com.jaldedex.msign.dao.entity.DBFamily;
import com.jaldedex.msign.util.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Family implements Serializable{


    /**
     * Field initialisers run in every constructor, so children starts as an empty list even when
     * built from a database row.
     */
    private  List<FamilyChild> children = new ArrayList<>();
    @SerializedName("familyId")
    private String objectId;
    private String siteId;
    private String customerId;
    private List<PickUp> pickups;

    public Family(){
        // An empty id marks a family not yet found, and FamilyChild.getFamily relies on this.
        this.objectId = "";
    }

    public Family(DBFamily dbFamily) {
        this.objectId = dbFamily.objectId;
        this.siteId = dbFamily.siteId;
        this.customerId = dbFamily.customerId;
    }

    /**
     * Keeps the first pickup for each id and preserves order; for example, pickups with ids A, B,
     * A give A, B. Each entry is compared with every kept one, so time grows with the square of
     * the count.
     */
    public List<PickUp> getPickups() {
        List<PickUp> uniquePickUpList = new ArrayList<>();
        if(pickups != null){
            for(PickUp pickupData:pickups){
                if(uniquePickUpList.size() == 0){
                    uniquePickUpList.add(pickupData);
                } else {
                    Boolean found = false;
                    for(PickUp pickup :uniquePickUpList){
                        if(pickup.getObjectId().equals(pickupData.getObjectId())){
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        uniquePickUpList.add(pickupData);
                    }
                }
            }
        }
        return uniquePickUpList;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<FamilyChild> getChildren() {
        if(children != null){
            return children;
        } else {
            return new ArrayList<FamilyChild>();
        }
    }

    public DBFamily getDBFamily() {
        DBFamily dbFamily = new DBFamily();
        dbFamily.objectId = this.objectId;
        dbFamily.siteId = this.siteId;
        dbFamily.customerId = this.customerId;
        return dbFamily;
    }

    public List<Children> getChildListFromFamilyChildList() {
        List<Children> childrenList = new ArrayList<>();
        for(FamilyChild familyChild:this.children){
            // One database query per family child, keyed by the child's id; rows that come back
            // null or with an empty id are skipped.
            DBChildren daoChild = MApplication.getmApplication().getDaoSession().getDbChildrenDao().queryChildren(familyChild.getObjectId());

            if(daoChild != null && !daoChild.objectId.equals("")){
                Children child = new Children(daoChild);
                // When the active classroom set is non-empty, a child is kept only if at least one
                // of its cares is in an active classroom. When the set is empty, every child found
                // in the database is kept.
                if (CacheUtils.getSiteDataSet("activeClassrooms").size() != 0) {
                    if(familyChild.getCares().size() != 0){
                        for(Care care:familyChild.getCares()){

                            if(CacheUtils.getSiteDataSet("activeClassrooms").contains(care.getClassroomId())){
                                // A child with two cares in active classrooms reaches this point
                                // twice; the id check adds it only once.
                                if(childrenList.size() == 0){
                                    childrenList.add(child);
                                } else {
                                    Boolean found = false;
                                    for(Children ch :childrenList){
                                        if(ch.getObjectId().equals(daoChild.getObjectId())){
                                            found = true;
                                            break;
                                        }
                                    }
                                    if(!found){
                                        childrenList.add(child);
                                    }
                                }
                            }
                        }

                    }
                } else {
                    if(childrenList.size() == 0){
                        childrenList.add(child);
                    } else {
                        Boolean found = false;
                        for(Children ch :childrenList){
                            if(ch.getObjectId().equals(daoChild.getObjectId())){
                                found = true;
                                break;
                            }
                        }
                        if(!found){
                            childrenList.add(child);
                        }
                    }
                }
            }
        }
        return childrenList;
    }
}
