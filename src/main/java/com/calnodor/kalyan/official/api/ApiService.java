/*
 * Retrofit declaration of the app's HTTP endpoints. Each method returns a Call that the caller
 * runs with enqueue or execute, and paths are resolved against the base URL set up in
 * RetrofitClient. Endpoints that take an Authorization parameter expect the complete header value,
 * which callers such as WithdrawRequest build as "Bearer " plus the session token. Request bodies
 * annotated with Body are serialized by the client's converter, and responses are mapped onto the
 * model classes.
 */
package com.calnodor.kalyan.official.api;

import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.BetResponse;
import com.calnodor.kalyan.official.models.BidHistoryResponse;
import com.calnodor.kalyan.official.models.ChartResponse;
import com.calnodor.kalyan.official.models.DepositHistoryResponse;
import com.calnodor.kalyan.official.models.DepositRequest;
import com.calnodor.kalyan.official.models.DepositResponse;
import com.calnodor.kalyan.official.models.ForgetPasswordRequest;
import com.calnodor.kalyan.official.models.ForgetPasswordResponse;
import com.calnodor.kalyan.official.models.LoginRequest;
import com.calnodor.kalyan.official.models.LoginResponse;
import com.calnodor.kalyan.official.models.MarketModel;
import com.calnodor.kalyan.official.models.NoticeResponse;
import com.calnodor.kalyan.official.models.SettingResponse;
import com.calnodor.kalyan.official.models.SignupRequest;
import com.calnodor.kalyan.official.models.SignupResponse;
import com.calnodor.kalyan.official.models.UpdateResponse;
import com.calnodor.kalyan.official.models.UpiMethod;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.models.WithdrawHistoryResponse;
import com.calnodor.kalyan.official.models.WithdrawRequestModel;
import com.calnodor.kalyan.official.models.WithdrawResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Implemented at runtime by Retrofit's create call. Callers do not provide an implementation
 * class.
 */
public interface ApiService {

    // Get all markets
    @GET("api/markets")
    Call<List<MarketModel>> getMarkets();

    //Settings
    @GET("api/settings")
    Call<SettingResponse> getSettings(
            @Header("Authorization") String token
    );


    /**
     * No Authorization header here or on signup and password reset, since these run before a
     * session token exists.
     */
    @POST("api/auth/user/login")
    Call<LoginResponse> loginUser(@Body LoginRequest request);


    @POST("api/auth/signup")
    Call<SignupResponse> signupUser(@Body SignupRequest signupRequest);

    @POST("api/auth/reset-password")
    Call<ForgetPasswordResponse> resetPassword(@Body ForgetPasswordRequest request);



    /**
     * WithdrawRequest reads the wallet balance from this response before it allows a withdrawal.
     */
    @GET("api/auth/user/me")
    Call<UserResponse> getUser(@Header("Authorization") String token);




    //bet
    @POST("api/user/bids")
    Call<BetResponse> placeBet(@Header("Authorization") String token,
                               @Body BetRequest betRequest);


    //bet2
    @POST("/api/bids2")
    Call<BetResponse> placeBet2(
            @Header("Authorization") String token,
            @Body BetRequest request
    );
    //game history
    @GET("api/user/bids")
    Call<BidHistoryResponse> getBidHistory(@Header("Authorization") String token);
    //withdraw history


    @GET("api/user/withdrawals")
    Call<WithdrawHistoryResponse> getWithdrawHistory(@Header("Authorization") String token);


    @GET("api/user/deposits")
    Call<DepositHistoryResponse> getDepositHistory(
            @Header("Authorization") String token
    );


    /**
     * Shares the MarketModel list shape with getMarkets but, unlike it, sends the Authorization
     * header.
     */
    @GET("api/markets2")
    Call<List<MarketModel>> getDelhiMarkets(
            @Header("Authorization") String token
    );


    @GET("api/user/notices")
    Call<NoticeResponse> getUserNotices(@Header("Authorization") String token);



    @GET("api/bids2")
    Call<BidHistoryResponse> getBidHistory2(@Header("Authorization") String token);



    /**
     * Retrofit substitutes marketId into the {id} segment and URL-encodes it. No token is sent.
     */
    @GET("api/markets/{id}/chart")
    Call<ChartResponse> getMarketChart(@Path("id") String marketId);


    @POST("api/user/deposits")
    Call<DepositResponse> createDeposit(
            @Header("Authorization") String token,
            @Body DepositRequest request
    );



    /**
     * Takes the WithdrawRequestModel that WithdrawRequest builds from the amount, the selected
     * mode and all payout inputs. Success is judged only by the HTTP status.
     */
    @POST("api/user/withdrawals")
    Call<WithdrawResponse> requestWithdraw(
            @Header("Authorization") String token,
            @Body WithdrawRequestModel request
    );



    @GET("api/notices/public/broadcast")
    Call<NoticeResponse> getPublicNotices();

    /**
     * The fixed no-cache header asks caches to revalidate, so the update check does not get a
     * stale cached reply.
     */
    @Headers("Cache-Control: no-cache")
    @GET("api/app/check-update")
    Call<UpdateResponse> checkAppUpdate();



    /**
     * Sent as a form-encoded body with a single fcm_token field, not as JSON. The Void return
     * means any response body is ignored.
     */
    @FormUrlEncoded
    @POST("api/user/update-fcm-token")
    Call<Void> updateFcmToken(
            @Header("Authorization") String token,
            @Field("fcm_token") String fcmToken
    );

    /**
     * Returns a bare JSON array that maps to a list, with no wrapper response object.
     */
    @GET("api/user/upi-methods")
    Call<List<UpiMethod>> getUpiMethods(
            @Header("Authorization") String token
    );

}
