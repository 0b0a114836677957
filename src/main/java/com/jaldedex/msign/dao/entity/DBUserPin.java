/*
 * Serializable record linking a customer id to a PIN code under an object id, with plain
 * accessors.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;

public class DBUserPin implements Serializable {
  private String objectId;
  private String pinCode;
  private String customerId;

  public DBUserPin (){

  }
  /**
   * Argument order is objectId, customerId, pinCode, which differs from the field order; all three
   * are Strings, so a swap compiles silently.
   */
  public DBUserPin (String objectId,String customerId,String pinCode){
    this.objectId = objectId;
    this.customerId = customerId;
    this.pinCode = pinCode;
  }

  public void setObjectId(String objectId){
      this.objectId = objectId;
  }


  public void setPinCode(String pinCode){
      this.pinCode = pinCode;
  }


  public void setCustomerId(String customerId){
      this.customerId = customerId;
  }

  public String getObjectId(){
      return objectId;
  }

  public String getPinCode(){
      return pinCode;
  }

  public String getCustomerId(){
      return customerId;
  }
}
