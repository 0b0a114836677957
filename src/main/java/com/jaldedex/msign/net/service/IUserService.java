/*
 * Retrofit endpoints that all POST a JSON body: requesting an access code, PIN and password
 * recovery, and uploading signature and attendance data for one child or a group. The access code
 * and recovery calls take string-only maps. The upload calls take Object maps, so nested or
 * non-string values can be serialized.
 */
package com.jaldedex.msign.net.service;

import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.AccessCodeResponse;
import com.jaldedex.msign.net.response.ResetPwdResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IUserService {

    /**
     * Returns a typed AccessCodeResponse rather than the shared MBaseResponse, so the caller can
     * read the code from the reply.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("access_code")
    Call<AccessCodeResponse> getAccessCode(@Body HashMap<String, String> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user_forgotpin")
    Call<MBaseResponse> forgotPin(@Body HashMap<String, String> hashMap);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user_forgotpassword")
    Call<ResetPwdResponse> forgotPwd(@Body HashMap<String, String> hashMap);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sign_child_v2")
    Call<MBaseResponse> uploadSignatureData(@Body HashMap<String, Object> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("save_child_attendance")
    Call<MBaseResponse> saveAttendance(@Body HashMap<String, Object> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sign_groupmultiattendancetypes")
    Call<MBaseResponse> uploadGroupSignatureData(@Body HashMap<String, Object> hashMap);

}
