/*
 * Wraps one Family and exposes its customer id, site id, object id, pickups and children. Each of
 * those accessors checks both the Family and the field, returning an empty string or a new empty
 * list instead of null. Only getData returns the raw Family, which may be null.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.model.Family;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.PickUp;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetChildPictureResponse extends MBaseResponse {

    Family          data;

    public Family getData() {
        return data;
    }

    public String getCustomerId(){

        return data != null && data.getCustomerId() != null ? data.getCustomerId() : "" ;

    }

    public String getSiteId(){

        return data != null && data.getSiteId() != null ? data.getSiteId() : "" ;

    }

   public List<PickUp> getPickups(){

        return data != null && data.getPickups() != null ? data.getPickups() : new ArrayList<>() ;

    }
    public String getFamilyId(){

        return data != null && data.getObjectId() != null ? data.getObjectId() : "" ;

    }
    public List<FamilyChild> getChildren(){

        return data != null && data.getChildren() != null ? data.getChildren() : new ArrayList<>() ;

    }



}
