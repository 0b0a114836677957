/*
 * Holds a single Boolean result in data, which starts as false.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

public class BoolResponse extends MBaseResponse {
    Boolean          data = false;

    public Boolean getData() {
        return data;
    }
}
