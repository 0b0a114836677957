/*
 * Carries an access code nested in Data together with a user id and a customer id; each getter
 * returns an empty string instead of null, including when Data itself is missing.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

public class AccessCodeResponse extends MBaseResponse {

    public Data data;
    public String UserId;
    public String CustomerId;

    public String getUserId() {

        return UserId == null ? "" : UserId;
    }

    public String getCustomerId() {

        return CustomerId == null ? "" : CustomerId;
    }

     public String getAccessCode(){

        if (data != null && data.accessCode != null){
            return data.accessCode;
        }
        return "";
     }



    public static class Data {

        // 这里指的是多久过期
        public int expiresIn;
        public String accessCode;
    }
}
