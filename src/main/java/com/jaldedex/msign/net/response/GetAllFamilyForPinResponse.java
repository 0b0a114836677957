/*
 * Carries a list of family ids; getFamilyId returns a new empty list when none was set, never
 * null.
 */
package com.jaldedex.msign.net.response;

import com.jaldedex.msign.net.MBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetAllFamilyForPinResponse extends MBaseResponse {

    private List<String> familyId;

    public List<String> getFamilyId() {
        return familyId == null ? new ArrayList<>() : familyId;
    }
}
