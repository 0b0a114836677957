/*
 * Retrofit endpoints that fetch related families and family messages. The single message lookup
 * sends its map as query parameters, while the group lookup posts its map as a JSON body.
 */
package com.jaldedex.msign.net.service;

import com.jaldedex.msign.net.response.GetAllFamilyForPinResponse;
import com.jaldedex.msign.net.response.GetChildFamilyMessageResponse;
import com.jaldedex.msign.net.response.GetFamilyMessageResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IPinService {
    /**
     * Content-Type is declared on these GET requests too, although they carry no body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("relatedfamily")
    Call<GetAllFamilyForPinResponse> getAllFamilyForPin(@QueryMap HashMap<String, String> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("family_message_data")
    Call<GetChildFamilyMessageResponse> getFamilyMessage(@QueryMap HashMap<String, Object> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("group_family_message_data")
    Call<GetFamilyMessageResponse> getGroupFamilyMessage(@Body HashMap<String, Object> hashMap);

}
