/*
 * Retrofit endpoints for per-site data: students, classrooms, a day's attendance, today's
 * notifications, the user's sites, a site's QR code and the full site info, plus reading and
 * writing a QR code flag. Most calls pass parameters through a query map. Two also take a header
 * map for per-call headers, one fills a path segment, and the flag update posts a JSON body to the
 * same path that the flag read uses.
 */
package com.jaldedex.msign.net.service;

import com.jaldedex.msign.net.MBaseResponse;
import com.jaldedex.msign.net.response.BoolResponse;
import com.jaldedex.msign.net.response.GetAllAttendanceForDayResponse;
import com.jaldedex.msign.net.response.GetSiteClassroomsResponse;
import com.jaldedex.msign.net.response.GetSiteStudentsResponse;
import com.jaldedex.msign.net.response.GetUserSitesResponse;
import com.jaldedex.msign.net.response.NotificationResponse;
import com.jaldedex.msign.net.response.SiteCodeResponse;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ISiteService {
    /**
     * Headers in headerHashMap are sent alongside the fixed Content-Type and Accept headers
     * declared here, so callers can add per-request values.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("site_children")
    Call<GetSiteStudentsResponse> getSiteStudents(
            @HeaderMap HashMap<String, String> headerHashMap,
            @QueryMap HashMap<String, String> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("site_classrooms")
    Call<GetSiteClassroomsResponse> getSiteClassrooms(@QueryMap HashMap<String, String> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("child_attendance")
    Call<GetAllAttendanceForDayResponse> getAllAttendanceForDay(@QueryMap HashMap<String, String> hashMap);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("notification/todaylist")
    Call<NotificationResponse> getSiteMsignNotificationList(@QueryMap HashMap<String, String> hashMap);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("user_site")
    Call<GetUserSitesResponse> getUserSite(@QueryMap HashMap<String,String> hashMap);


    /**
     * siteId is substituted into the {siteId} segment and URL-encoded by Retrofit; a null siteId
     * makes Retrofit throw when the request is built.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("qrcode/v2/vaildid/getbysiteid/{siteId}")
    Call<SiteCodeResponse> getSiteCode(@Path("siteId") String siteId,@QueryMap HashMap<String,String> hashMap);

    /**
     * Only Accept is fixed for this call, and any further headers come from headerHashMap.
     */
    @Headers("Accept: application/json")
    @GET("site_allinfo_v2")
    Call<SiteDataInfoResponse> getSiteDataInfo(@HeaderMap HashMap<String, String> headerHashMap,
                                               @QueryMap HashMap<String,String> hashMap);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("siteinfo/useqrcode")
    Call<BoolResponse> getUseQrcode(@QueryMap HashMap<String,String> hashMap);

    /**
     * Shares the siteinfo/useqrcode path with the GET above, and the Object-valued map lets the
     * body carry non-string JSON values.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("siteinfo/useqrcode")
    Call<MBaseResponse> updateUseQrcode(@Body HashMap<String,Object> hashMap);

}
