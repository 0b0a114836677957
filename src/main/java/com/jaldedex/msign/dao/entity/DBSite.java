/*
 * Serializable pair of an object id and a site name, with accessors and no other logic.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;

public class DBSite implements Serializable {
  /**
   * These fields are public, so code can also read or change them without the accessors.
   */
  public String objectId;
  public String sitename;

  public DBSite (String objectId,String sitename){
    this.objectId = objectId;
    this.sitename = sitename;
  }

  public DBSite (){

  }

  public String getObjectId() {
    return objectId;
  }

  public String getSitename() {
    return sitename;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  public void setSitename(String sitename) {
    this.sitename = sitename;
  }
}
