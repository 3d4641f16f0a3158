/*
 * Takes a deposit amount, either typed or filled in from a preset button, and asks the payment
 * gateway to create a merchant order for it. When the gateway returns a UPI link, it opens
 * DepositQrActivity and passes the order details as intent extras. The isProcessingPayment flag
 * ignores further Pay Now taps while an order request is pending. The order callbacks clear that
 * flag, and onResume clears it again. The wallet balance is fetched from the app's own API in
 * onCreate and on each resume, so it refreshes after the user returns from the QR screen.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.api.GatewayApiService;
import com.calnodor.kalyan.official.models.MerchantOrderRequest;
import com.calnodor.kalyan.official.models.MerchantOrderResponse;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.network.GatewayRetrofitClient;
import com.calnodor.kalyan.official.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositActivity extends BaseActivity {

    private static final String TAG = "DEPOSIT_DEBUG";

    private EditText amount;
    private TextView walletBalance, historyBtn;
    private ImageView backBtn;
    private Button btnPayNow;

    private Dialog loadingDialog;
    /**
     * createGatewayOrder sets this on each attempt, and it is sent with the request as the
     * transaction id.
     */
    private String currentTransactionId = "";
    /**
     * True from a valid Pay Now click until the order callback handles the reply, so repeated taps
     * in between return at the top of the click listener.
     */
    private boolean isProcessingPayment = false;

    // Pay Gateway QR API Key
    private static final String GATEWAY_API_KEY = "YOUR_GATEWAY_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);

        // Initialize views
        amount = findViewById(R.id.amount);
        walletBalance = findViewById(R.id.wallet);
        historyBtn = findViewById(R.id.history);
        backBtn = findViewById(R.id.back);
        btnPayNow = findViewById(R.id.btn_pay_now);

        setupAmountButtons();

        backBtn.setOnClickListener(v -> finish());
        historyBtn.setOnClickListener(v -> startActivity(new Intent(DepositActivity.this, DepositHistoryActivity.class)));

        btnPayNow.setOnClickListener(v -> {
            if (isProcessingPayment) return;

            // A missing field is treated as an empty entry and gets the same prompt.
            String amtStr = amount != null ? amount.getText().toString().trim() : "";

            if (amtStr.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please enter amount", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // For example, "500" gives 500.0. "0" and "-5" fail the check below. "abc" throws
                // and lands in the catch.
                double amt = Double.parseDouble(amtStr);
                if (amt <= 0) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The flag is set before the asynchronous call so that a second tap arriving
                // before the callback is ignored.
                isProcessingPayment = true;
                createGatewayOrder(amt);

            } catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
            }
        });

        loadUserBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog or flag left over from an earlier order attempt is cleared whenever the screen
        // comes back, for example on return from the QR screen.
        hideLoadingDialog();
        isProcessingPayment = false;
        loadUserBalance();
    }

    /**
     * Creates one dialog lazily and reuses it, updating only the message text on later calls. It
     * does nothing if the activity is going away, so no window is attached to a dying activity.
     */
    private void showLoadingDialog(String message) {
        try {
            if (isFinishing() || isDestroyed()) return;

            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.dialog_loading);
                // Back presses cannot dismiss it; only hideLoadingDialog removes it.
                loadingDialog.setCancelable(false);

                if (loadingDialog.getWindow() != null) {
                    // The transparent background leaves only the loading layout's own content
                    // visible.
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            TextView msg = loadingDialog.findViewById(R.id.loading_message);
            if (msg != null) msg.setText(message);

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Dialog show error", e);
        }
    }

    /**
     * An exception from dismiss is logged rather than thrown into the network callback that called
     * it.
     */
    private void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "Dialog dismiss error", e);
        }
    }

    private void createGatewayOrder(double amt) {
        // Transaction ID based on the current time
        currentTransactionId = "TXN" + System.currentTimeMillis();
        showLoadingDialog("Creating payment order...");

        // A gateway service is built on every order, from the shared gateway client.
        GatewayApiService gatewayService = GatewayRetrofitClient.getClient().create(GatewayApiService.class);
        MerchantOrderRequest req = new MerchantOrderRequest(amt, currentTransactionId);

        // Retrofit on Android delivers these callbacks on the main thread, so they touch views and
        // show toasts directly.
        gatewayService.createMerchantOrder(GATEWAY_API_KEY, req).enqueue(new Callback<MerchantOrderResponse>() {
            @Override
            public void onResponse(Call<MerchantOrderResponse> call, Response<MerchantOrderResponse> response) {
                // The dialog is hidden before the finishing check so that it is dismissed even
                // when the activity is closing.
                hideLoadingDialog();
                if (isFinishing() || isDestroyed()) return;

                if (response.isSuccessful() && response.body() != null) {
                    MerchantOrderResponse res = response.body();

                    // Check if upi_uri is available
                    String upiUri = res.getUpiUri();
                    // A missing or blank UPI URI counts as a failure even if a QR image came back.
                    // The URI itself is only checked and is not forwarded.
                    if (upiUri == null || upiUri.trim().isEmpty()) {
                        isProcessingPayment = false;
                        Toast.makeText(getApplicationContext(), "Failed to generate UPI payment link", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.d(TAG, "Gateway Order Created. Opening QR Activity.");

                    // Open integrated DepositQrActivity with details
                    Intent intent = new Intent(DepositActivity.this, DepositQrActivity.class);
                    // Prefers the gateway's own id and falls back to the merchant order id when it
                    // is null.
                    intent.putExtra("order_id", res.getId() != null ? res.getId() : res.getMerchantOrderId());
                    intent.putExtra("checkout_token", res.getCheckoutToken());
                    // DepositQrActivity compares amount with base_amount to show a coupon or
                    // adjustment line.
                    intent.putExtra("amount", res.getAmount());
                    intent.putExtra("base_amount", res.getBaseAmount());
                    intent.putExtra("qr_data_url", res.getQrCodeDataUrl());
                    startActivity(intent);

                    isProcessingPayment = false;

                } else {
                    isProcessingPayment = false;
                    Log.e(TAG, "Gateway Error: " + response.code());

                    String errMsg = "Failed to create payment order (Error " + response.code() + ")";
                    // Status 503 gets a specific message. Any other code shows the generic text,
                    // for example "Failed to create payment order (Error 401)".
                    if (response.code() == 503) {
                        errMsg = "Gateway Error 503: UPI details not configured in Pay Gateway app (or server waking up).";
                    }
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MerchantOrderResponse> call, Throwable t) {
                hideLoadingDialog();
                // Unlike onResponse, this handler runs without a finishing check. The toast uses
                // the application context, so it does not depend on this activity's window.
                isProcessingPayment = false;
                Log.e(TAG, "Gateway Network Error: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Network error creating payment order. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the session token from SessionManager and sends it as a Bearer header. Only a
     * successful reply with a body changes the balance text.
     */
    private void loadUserBalance() {
        String token = new SessionManager(DepositActivity.this).getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (isFinishing() || isDestroyed()) return;
                if (response.isSuccessful() && response.body() != null) {
                    if (walletBalance != null) {
                        // The balance is shown exactly as the getter returns it, prefixed with the
                        // rupee sign.
                        walletBalance.setText("₹ " + response.body().getWalletBalance());
                    }
                }
            }

            // On failure the previous balance text stays unchanged.
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // keep silent on failure
            }
        });
    }

    /**
     * The two arrays are parallel: index i links a button id to its amount, so both must keep the
     * same length and order. A button missing from the layout is skipped.
     */
    private void setupAmountButtons() {
        int[] btnIds = {R.id.btn500, R.id.btn750, R.id.btn1000, R.id.btn1250, R.id.btn1500, R.id.btn2000, R.id.btn5000, R.id.btn10000};
        String[] amounts = {"500", "750", "1000", "1250", "1500", "2000", "5000", "10000"};

        for (int i = 0; i < btnIds.length; i++) {
            // Each loop pass gets its own local, so every listener keeps its own value; for
            // example, btn750 always writes "750". A tap only fills the field, and the user still
            // has to press Pay Now.
            String amt = amounts[i];
            View btn = findViewById(btnIds[i]);
            if (btn != null) {
                btn.setOnClickListener(v -> {
                    if (amount != null) {
                        amount.setText(amt);
                    }
                });
            }
        }
    }
}
