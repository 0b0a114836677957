/*
 * Holds a single string in the field Data; getData turns null into an empty string.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

public class PaymentMethodResponse extends MBaseResponse {

    String Data;

    public String getData() {
        return Data == null ? "": Data;
    }
}
