/*
 * Holds a single string result; getData turns null into an empty string.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

public class ResetPwdResponse extends MBaseResponse {

    private String data;

    public String getData() {

        return data == null ? "" : data;

    }
}
