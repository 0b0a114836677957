/*
 * Carries a site code result made of a using type, a duration and the code itself, read through
 * getters on the nested ValidCodeReturnType; getData may return null.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

import java.io.Serializable;

public class SiteCodeResponse extends MBaseResponse {

    ValidCodeReturnType data;


    public ValidCodeReturnType getData() {

        return data == null ? null : data;

    }

    public class ValidCodeReturnType implements Serializable {

        /**
         * These fields start at 0, 0 and an empty string, and the getters return them as stored.
         */
        int usingType = 0;
        int duration = 0;
        String code = "";


        public void setUsingType(int usingType) {
        }

        public void setDuration(int duration) {
        }

        public int getUsingType() {
            return usingType;
        }

        public int getDuration() {
            return duration;
        }

        public String getCode() {
            return code;
        }

    }
}
