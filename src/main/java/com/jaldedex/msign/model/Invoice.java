/*
 * Holds one invoice line: sequence number, amount, post and due dates, status, and flags for past,
 * payment and third account. Amount and dates are plain strings, so no arithmetic or date
 * comparison happens here.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;

public class Invoice implements Serializable{
    String sequenceNo;
    String amount;
    String postDate;
    String dueDate;
    String status;
    Boolean past;
    Boolean isPayment;
    Boolean isThirdAccount;

    /**
     * Every field gets a fixed preset value, and an instance shows these values until the setters
     * replace them.
     */
    public Invoice() {
        this.sequenceNo = "#1152";
        this.amount = "$2.22";
        this.postDate = "04/11/2019";
        this.dueDate = "04/12/2019";
        this.status = "Pending";
        this.past = false;
        this.isPayment = false;
        this.isThirdAccount = false;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getPast() {
        return past;
    }

    public Boolean getPayment() {
        return isPayment;
    }

    public Boolean getThirdAccount() {
        return isThirdAccount;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setPast(Boolean past) {
        this.past = past;
    }

    /**
     * Writes isPayment, which getPayment reads back; setThirdAccount pairs with getThirdAccount
     * the same way.
     */
    public void setPayment(Boolean payment) {
        isPayment = payment;
    }

    public void setThirdAccount(Boolean thirdAccount) {
        isThirdAccount = thirdAccount;
    }
}
