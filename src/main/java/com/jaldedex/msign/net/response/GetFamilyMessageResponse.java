/*
 * Carries a list of family parent messages; getData substitutes a new empty list for null, so
 * callers can iterate without a check.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.model.FamilyParentMessage;
import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetFamilyMessageResponse extends MBaseResponse{

    List<FamilyParentMessage> data;

    public List<FamilyParentMessage> getData() {
        return data == null ? new ArrayList<>() : data;
    }
}
