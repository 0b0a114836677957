/*
 * Serializable record for one provider site: identity, contact and address details, account and
 * disable flags, licensing fields and a list of child ages. Most optional string fields are read
 * through getters that turn null into an empty string, and getChildAge turns a null array into an
 * empty one, so callers can read them without null checks. The care type is stored as a numeric
 * code in string form; getCareTypeStr and setCareType translate it to and from the same four
 * labels that TypeClass lists as constants.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AdministrationSite implements Serializable {
    String ProviderId = "";
    String CustomerId = "";
    String ProviderName = "";
    String Agency = "";
    String Location = "";
    String Phone = "";
    String Zip = "";
    String DefaultAccount = "";
    /**
     * Disable and AccountDisable have no initial value, so their getters return null until set.
     */
    Boolean Disable;
    Boolean AccountDisable;
    String UpdateUserId = "";
    String UpdateTime = "";
    @Nullable
    String StreetAddress = "";
    @Nullable
    String City = "";
    @Nullable
    String State = "";
    @Nullable
    String County = "";
    @Nullable
    String TaxId = "";
    @Nullable
    String TimeZone = "";
    @Nullable
    String AccountName = "";
    @Nullable
    String QRIS = "";
    @Nullable
    String AccreditationStatus = "";
    /**
     * Unlike the other optional strings this has no empty default and getCareType returns it as
     * is, so it can be null; once setCareType has run it holds "2", "3", "4", "11" or an empty
     * string.
     */
    @Nullable
    String CareType;
    @Nullable
    String FIPS = "";
    @Nullable
    String ChildAge[];

    @Nullable
    public String getCity() {
        return City==null?"":City;
    }
    @Nullable
    public String getAccountName() {
        return AccountName==null?"":AccountName;
    }
    @Nullable
    public String getAccreditationStatus() {
        return AccreditationStatus==null?"":AccreditationStatus;
    }

    @Nullable
    public String getCareType() {
        return CareType;
    }
    /**
     * Calls equals on the constant rather than on the field, so a null code falls through to an
     * empty string like any unknown code; "11" gives "License-exempt center-based care".
     */
    public String getCareTypeStr() {
        if ("2".equals(CareType)){
            return "Licensed family child care home";
        }else if ("3".equals(CareType)){
            return "Licensed large family child care home";
        }else if ("4".equals(CareType)){
            return "Licensed center-based care";
        }else if ("11".equals(CareType)){
            return "License-exempt center-based care";
        }else{
            return "";
        }
    }

    @Nullable
    public String getCounty() {
        return County==null?"":County;
    }

    @Nullable
    public String getFIPS() {
        return FIPS==null?"":FIPS;
    }

    @Nullable
    public String getQRIS() {
        return QRIS==null?"":QRIS;
    }

    @Nullable
    public String getState() {
        return State==null?"":State;
    }

    @Nullable
    public String getStreetAddress() {
        return StreetAddress==null?"":StreetAddress;
    }

    @Nullable
    public String getTaxId() {
        return TaxId==null?"":TaxId;
    }

    @Nullable
    public String getTimeZone() {
        return TimeZone==null?"":TimeZone;
    }

    /**
     * A null array becomes a new zero-length array on each call, so writing into the returned
     * array changes nothing stored; a non-null array is returned itself.
     */
    @Nullable
    public String[] getChildAge() {
        return ChildAge==null?new String[0]:ChildAge;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public String getZip() {
        return Zip;
    }

    public String getUpdateUserId() {
        return UpdateUserId;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public String getPhone() {
        return Phone;
    }

    public Boolean getAccountDisable() {
        return AccountDisable;
    }

    public Boolean getDisable() {
        return Disable;
    }

    public String getAgency() {
        return Agency;
    }

    public String getDefaultAccount() {
        return DefaultAccount;
    }

    public String getLocation() {
        return Location;
    }

    public String getProviderId() {
        return ProviderId==null?"":ProviderId;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public void setUpdateUserId(String updateUserId) {
        UpdateUserId = updateUserId;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    /**
     * Setters for the optional fields accept null, which the matching getters then report as an
     * empty string.
     */
    public void setCity(@Nullable String city) {
        City = city;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setState(@Nullable String state) {
        State = state;
    }

    public void setTimeZone(@Nullable String timeZone) {
        TimeZone = timeZone;
    }

    public void setAccountDisable(Boolean accountDisable) {
        AccountDisable = accountDisable;
    }

    public void setAccountName(@Nullable String accountName) {
        AccountName = accountName;
    }

    public void setAccreditationStatus(@Nullable String accreditationStatus) {
        AccreditationStatus = accreditationStatus;
    }

    public void setAgency(String agency) {
        Agency = agency;
    }

    /**
     * Exact, case-sensitive label match; unknown text stores an empty code rather than the 0 used
     * by the classroom record, so getCareTypeStr then returns an empty string. The label must be
     * non-null because equals is called on it.
     */
    public void setCareType(String careType){
        if (careType.equals("Licensed family child care home")){
            CareType="2";
        }else if (careType.equals("Licensed large family child care home")){
            CareType="3";
        }else if (careType.equals("Licensed center-based care")){
            CareType="4";
        }else if (careType.equals("License-exempt center-based care")){
            CareType="11";
        }else{
            CareType= "";
        }
    }

    public void setChildAge(@Nullable String[] childAge) {
        ChildAge = childAge;
    }

    public void setCounty(@Nullable String county) {
        County = county;
    }

    public void setDefaultAccount(String defaultAccount) {
        DefaultAccount = defaultAccount;
    }

    public void setDisable(Boolean disable) {
        Disable = disable;
    }

    public void setFIPS(@Nullable String fips) {
        FIPS = fips;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public void setQRIS(@Nullable String qris) {
        QRIS = qris;
    }

    public void setStreetAddress(@Nullable String streetAddress) {
        StreetAddress = streetAddress;
    }

    public void setTaxId(@Nullable String taxId) {
        TaxId = taxId;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Holds the four labels that setCareType accepts; type0 to type3 correspond in order to codes
     * "2", "3", "4" and "11". It is an inner class, but its constants are static and are read
     * through the class name without an instance.
     */
    public class TypeClass {
        public final static String type0 = "Licensed family child care home";
        public final static String type1 = "Licensed large family child care home";
        public final static String type2 = "Licensed center-based care";
        public final static String type3 = "License-exempt center-based care";

    }

}
