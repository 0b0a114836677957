/*
 * Declares Retrofit endpoints that read a child's profile picture, update it, and fetch a
 * customer's absent types with their status. Each method returns an unexecuted Call, built from
 * the caller's map.
 */
package com.jaldedex.msign.net.service;

import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.AbsentTypeListResponse;
import com.jaldedex.msign.net.response.GetChildPictureResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IChildService {
    @Headers("Accept: application/json")
    @GET("child_profile_data")
    Call<GetChildPictureResponse> getChildPicture(@QueryMap HashMap<String,String> hashMap);


    /**
     * Unlike the two GET calls, the map here travels as the JSON request body rather than as URL
     * query parameters.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("child_picture_update")
    Call<MBaseResponse> updateChildPicture(@Body HashMap<String, String> hashMap);

    @Headers("Accept: application/json")
    @GET("setting/getcusabsentlistandstatus")
    Call<AbsentTypeListResponse> getCusAbsentListAndStatus(@QueryMap HashMap<String,String> hashMap);



}
