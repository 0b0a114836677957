/*
 * Holds one payment record as plain fields with read-only accessors. The class itself never
 * assigns its fields, so their values come from outside code. Besides the plain getters it offers
 * three derived views: getPast compares UpdateTime with the clock, getStatusStr turns the numeric
 * Status into a label, and getComment turns a missing comment into an empty string.
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class Payment implements Serializable{
    String CreateTime;
    String CreateUserId;
    String CustomerId;
    Boolean Disable;
    String Id;
    String UpdateTime;
    String UpdateUserId;
    String Version;
    float Amount;
    float ApplicationFee; //手续费
    String Comment;
    String CustomerName;
    float Balance;
    int Status;
    BillingAddress BillingContactModel;

    /**
     * Parses UpdateTime with a pattern of seven fractional-second digits and returns true when
     * that moment is strictly earlier than the current time; a time equal to now returns false.
     */
    public Boolean getPast(){
        Date date = new Date();

        Date updateTime = TimeUtils.timeStringToDate(this.UpdateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS");
        if (updateTime.before(date)) {
            return true;
        } else {
            return false;
        }
    }

    Boolean IsOnlinePayment;
    float TransactionFee;
    String BillingAccount;
    String BillingContact;
    String PayDate;
    String ReceiptNo;
    String ReferenceNo;
    String PaymentMethod;
    public String getPaymentMethod() { return PaymentMethod; }
    public float getApplicationFee() { return ApplicationFee; }
    public String getId() {
        return Id;
    }
    public float getAmount() {
        return Amount;
    }
    public String getVersion() { return Version; }
    public String getCreateTime() { return CreateTime; }
    public String getCreateUserId() { return CreateUserId; }
    public String getCustomerId() { return CustomerId; }
    public Boolean getDisable() {
        return Disable;
    }
    public String getUpdateTime() { return UpdateTime; }
    public String getUpdateUserId() { return UpdateUserId; }
    public int getStatus() {
        return this.Status;
    }
    /**
     * Maps Status 0 to 3 to fixed labels, so 2 gives "Processed"; any other value, such as 4 or
     * -1, gives an empty string.
     */
    public String getStatusStr(){
        if(this.Status == 0){
            return "Received";
        }else if(this.Status == 1){
            return "Partial";
        }else if(this.Status == 2){
            return "Processed";
        }else if(this.Status == 3){
            return "Failed";
        }else {return "";}
    }
    public String getComment() {
        // Never returns null: a null Comment becomes an empty string.
        return Comment == null ? "": Comment ;
    }
    public String getCustomerName() { return CustomerName; }
    public float getBalance() {
        return Balance;
    }
    public BillingAddress getBillingContactModel() { return BillingContactModel; }
    public Boolean getOnlinePayment() { return IsOnlinePayment; }
    public float getTransactionFee() { return TransactionFee; }
    public String getBillingAccount() { return BillingAccount; }
    public String getBillingContact() { return BillingContact; }
    public String getPayDate() { return PayDate; }
    public String getReceiptNo() { return ReceiptNo; }
    public String getReferenceNo() { return ReferenceNo; }
}
