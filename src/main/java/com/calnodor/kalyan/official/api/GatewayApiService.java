/*
 * Retrofit endpoints for a payment gateway: create a merchant order authorized by an API key, then
 * poll that order's status using the checkout token returned at creation.
 */
package com.calnodor.kalyan.official.api;

import com.calnodor.kalyan.official.models.CheckoutStatusResponse;
import com.calnodor.kalyan.official.models.MerchantOrderRequest;
import com.calnodor.kalyan.official.models.MerchantOrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GatewayApiService {
    @POST("api/merchant/orders")
    Call<MerchantOrderResponse> createMerchantOrder(
            @Header("x-api-key") String apiKey,
            @Body MerchantOrderRequest request
    );

    /**
     * orderId fills the {id} path segment.
     */
    @GET("api/checkout/orders/{id}")
    Call<CheckoutStatusResponse> checkOrderStatus(
            @Header("x-checkout-token") String checkoutToken,
            @Path("id") String orderId
    );
}
