/*
 * Serializable tag record holding an object id, a name and a count, with plain accessors.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;

public class DBTag implements Serializable {
  private String objectId;
  private String tagName;
  /**
   * Being a primitive int, the count is 0 rather than null on an instance made with the no-arg
   * constructor.
   */
  private int tagcount;

  public DBTag(){

  }

  public DBTag(String objectId, String tagName, int tagcount){
    this.objectId = objectId;
    this.tagName = tagName;
    this.tagcount = tagcount;
  }

  public void setObjectId(String objectId){
      this.objectId = objectId;
  }


  public void setTagName(String tagName){
      this.tagName = tagName;
  }


  public void setTagcount(int tagcount){
      this.tagcount = tagcount;
  }


  public String getObjectId(){
      return objectId;
  }

  public int getTagcount(){
      return tagcount;
  }

  public String getTagName(){
      return tagName;
  }
}
