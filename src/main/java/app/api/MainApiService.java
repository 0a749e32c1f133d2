/*
 * Declares the main server endpoints, plus the Kakao and Tmap lookups, as Retrofit calls. Each
 * relative path resolves against the base URL of the client the service is created from. The auth,
 * account, car, payment, coupon and order paths therefore need ApiClients.getClient_long(). The
 * Kakao paths need getKakaoCLient or getKakaoSearchCLient, and the Tmap path needs
 * getTmapClient_long. Most calls take the access token as a per-call header argument rather than
 * from an interceptor. Bodies are either raw HashMaps or a JsonObject, serialized by the Gson
 * converter.
 */
package app.api;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.model.AirportList;
import app.model.CouponListResponse;
import app.model.CustomerResponse;
import app.model.EstimateResponse;
import app.model.PoiSearchResponse;
import app.model.ProductListResponse;
import app.model.SearchAddress;
import app.model.TimeTableResponse;
import app.model.WashItemResponse;
import app.model2.ApiResponse;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the main API server (ApiClients.getClient_long()), and of the address search
 * (getKakaoCLient / getKakaoSearchCLient) and POI search (getTmapClient_long) the app also reads through it.
 * The token goes in the x-access-token header.
 */
public interface MainApiService {
    String TOKEN = "x-access-token";

    // login and account
    @POST("auth/sendCode")
    Call<ResponseBody> sendCode(@Body HashMap body);

    @POST("auth/verifyCode")
    Call<ResponseBody> verifyCode(@Body HashMap body);

    @POST("auth/signUp")
    Call<ApiResponse> signUp(@Body HashMap body);

    /**
     * The token travels only in the header; the request has no body.
     */
    @GET("auth/validateToken")
    Call<ResponseBody> validateToken(@Header(TOKEN) String token);

    /**
     * The annotation is written fully qualified because retrofit2.http.Query is not imported in
     * this file.
     */
    @GET("app/validate")
    Call<app.model.HashResponse> validateApplication(@retrofit2.http.Query("appKey") String appKey);

    /**
     * The header token and the JSON map body are sent together in one request.
     */
    @POST("auth/loginWithToken")
    Call<ResponseBody> loginWithToken(@Header(TOKEN) String token, @Body HashMap body);

    @POST("auth/sendDeactivateAuthCode")
    Call<ResponseBody> sendDeactivateAuthCode(@Header(TOKEN) String token, @Body HashMap body);

    @POST("auth/verifyDeactivateAuthCode")
    Call<ResponseBody> verifyDeactivateAuthCode(@Header(TOKEN) String token, @Body HashMap body);

    @GET("app/version")
    Call<ResponseBody> checkAppVersion();

    /**
     * Uses POST, not GET, because the lookup parameters go in a JSON body. The reply is parsed
     * straight into CustomerResponse.
     */
    @POST("customer/get")
    Call<CustomerResponse> getCustomer(@Header(TOKEN) String token, @Body HashMap body);

    @PUT("customer")
    Call<ResponseBody> putCustomer(@Header(TOKEN) String token, @Body HashMap body);

    @GET("customer/webToken")
    Call<ResponseBody> getWebToken(@Header(TOKEN) String token);

    @GET("notice")
    Call<ResponseBody> getNoticeList(@Header(TOKEN) String token);

    // cars
    @GET("car/master")
    Call<ResponseBody> getMasterCarInfo(@Header(TOKEN) String token);

    @POST("car/info")
    Call<ResponseBody> getCarInfo(@Header(TOKEN) String token, @Body HashMap body);

    @POST("car")
    Call<ResponseBody> addCar(@Header(TOKEN) String token, @Body HashMap body);

    @PUT("car/order")
    Call<ResponseBody> updateCarOrder(@Header(TOKEN) String token, @Body HashMap body);

    @POST("car/selfCancelShared")
    Call<ResponseBody> selfCancelSharedCar(@Header(TOKEN) String token, @Body HashMap body);

    @POST("car/delete")
    Call<ResponseBody> deleteCar(@Header(TOKEN) String token, @Body HashMap body);

    // favourite places
    @POST("favorite")
    Call<ResponseBody> addFavLocation(@Header(TOKEN) String token, @Body HashMap body);

    @POST("favorite/delete")
    Call<ResponseBody> deleteFavLoc(@Header(TOKEN) String token, @Body HashMap body);

    // payment cards
    @POST("payment")
    Call<ResponseBody> addPayment(@Header(TOKEN) String token, @Body HashMap body);

    @POST("payment/delete")
    Call<ResponseBody> delPaymentMethod(@Header(TOKEN) String token, @Body HashMap body);

    @POST("payment/main")
    Call<ResponseBody> setMainPayment(@Header(TOKEN) String token, @Body HashMap body);

    /**
     * Takes only the token header and returns the raw body for the caller to interpret.
     */
    @GET("payment/hana")
    Call<ResponseBody> cahngeHana(@Header(TOKEN) String token);

    // coupons
    @GET("coupon")
    Call<CouponListResponse> getCouponList(@Header(TOKEN) String token);

    @POST("coupon")
    Call<ResponseBody> regCoupon(@Header(TOKEN) String token, @Body HashMap body);

    // service orders
    @POST("product/part")
    Call<ProductListResponse> getProductPart(@Header(TOKEN) String token, @Body HashMap body);

    @GET("product/washPlan")
    Call<WashItemResponse> getWashPlan(@Header(TOKEN) String token);

    @POST("product/additionalFee")
    Call<ResponseBody> getAdditionalFee(@Header(TOKEN) String token, @Body HashMap body);

    /**
     * Gson parses the reply into TimeTableResponse; the request keys are chosen by the caller.
     */
    @POST("order/timeTable")
    Call<TimeTableResponse> fetchTimeTable(@Header(TOKEN) String token, @Body HashMap body);

    @GET("order/airport")
    Call<AirportList> getAirportList(@Header(TOKEN) String token);

    @GET("order/golfClub")
    Call<ResponseBody> getGolfClubList(@Header(TOKEN) String token);

    /**
     * The caller-built JsonObject is sent exactly as built, and Gson maps the reply into
     * EstimateResponse.
     */
    @POST("order/price")
    Call<EstimateResponse> fetchCallPRICE_BODY_JSON(@Header(TOKEN) String token, @Body JsonObject body);

    /**
     * Uses the same order path prefix as the price estimate but takes a HashMap body and returns
     * the raw reply.
     */
    @POST("order/call")
    Call<ResponseBody> fetchOrderCallPRICE(@Header(TOKEN) String token, @Body HashMap body);

    @POST("order/accident")
    Call<ResponseBody> reportAccident(@Header(TOKEN) String token, @Body HashMap body);

    /**
     * Unlike the calls around it, this one sends no token header argument; only the image part is
     * posted.
     */
    @Multipart
    @POST("upload/image")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part picture);

    // Kakao local API (getKakaoCLient / getKakaoSearchCLient): x = longitude, y = latitude; query
    @GET("v2/local/geo/coord2address.json")
    Call<ResponseBody> getAddressValidation(@QueryMap Map<String, String> params);

    /**
     * Keyword search on the same host; the search text goes in the map as "query", and the reply
     * is mapped into SearchAddress.
     */
    @GET("v2/local/search/keyword.json")
    Call<SearchAddress> serachAddress(@QueryMap Map<String, String> params);

    // Tmap POI search (getTmapClient_long)
    @GET("tmap/pois")
    Call<PoiSearchResponse> getTmapLocation(@QueryMap Map<String, Object> params);
}
