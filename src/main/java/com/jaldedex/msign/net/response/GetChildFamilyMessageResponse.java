/*
 * Carries one FamilyParentMessage in data; getData returns it unchanged, which may be null.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.model.FamilyParentMessage;
import com.jaldedex.msign.net.MBaseResponse;

public class GetChildFamilyMessageResponse extends MBaseResponse {

    FamilyParentMessage data;

    public FamilyParentMessage getData() {
        return data;
    }
}
