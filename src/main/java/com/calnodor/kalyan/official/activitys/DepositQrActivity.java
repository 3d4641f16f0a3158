/*
 * Shows the gateway QR for one order, counts down a three-minute expiry and polls the gateway for
 * the order's status. The order id, checkout token, payable and base amounts and the QR image (a
 * base64 data URL) arrive as intent extras from the deposit screen. On a "merchant_confirmed"
 * status it posts a deposit record to the app's own API, retrying every five seconds while the
 * activity lives, then shows a success panel and closes itself. The poll and the retry share one
 * Handler and one Runnable field, so stopStatusPolling and onDestroy cancel whichever one is
 * pending. The decoded QR bitmap can also be saved to the gallery or shared.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.api.GatewayApiService;
import com.calnodor.kalyan.official.models.CheckoutStatusResponse;
import com.calnodor.kalyan.official.models.DepositRequest;
import com.calnodor.kalyan.official.models.DepositResponse;
import com.calnodor.kalyan.official.network.GatewayRetrofitClient;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositQrActivity extends BaseActivity {

    private static final String TAG = "DEPOSIT_QR_DEBUG";

    private ImageView backBtn, ivGatewayQr;
    private Button btnDownloadQr, btnShareQr;
    private TextView tvGatewayAmount, tvGatewayTimer, tvGatewayStatus, tvSuccessAmount;
    private CardView qrContainerLayout, successLayout;

    /**
     * Filled from the "order_id" extra, and null if that extra is absent; setupQrData then skips
     * polling.
     */
    private String orderId = "";
    private String checkoutToken = "";
    private double amount = 0.0;
    /**
     * Set by setupQrData. It stays null when no image decodes, and the download and share buttons
     * then report "QR image not available".
     */
    private Bitmap qrBitmap = null;

    private CountDownTimer paymentTimer;

    // Payment status polling variables
    private final Handler statusPollHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds either the status poll runnable or, after confirmation, the deposit retry runnable,
     * whichever was assigned last.
     */
    private Runnable statusPollRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_qr);

        // Retrieve Passed Gateway Intent Extras
        orderId = getIntent().getStringExtra("order_id");
        // Sent as the first argument of every status check, so polling starts only when this value
        // is non-blank.
        checkoutToken = getIntent().getStringExtra("checkout_token");
        // Defaults to 0.0 when the extra is missing. This is the payable amount, which is later
        // shown, polled with and recorded as the deposit.
        amount = getIntent().getDoubleExtra("amount", 0.0);
        double baseAmount = getIntent().getDoubleExtra("base_amount", 0.0);
        String qrDataUrl = getIntent().getStringExtra("qr_data_url");

        backBtn = findViewById(R.id.back);
        btnDownloadQr = findViewById(R.id.btn_download_qr);
        btnShareQr = findViewById(R.id.btn_share_qr);
        qrContainerLayout = findViewById(R.id.qr_container_layout);
        successLayout = findViewById(R.id.success_layout);
        ivGatewayQr = findViewById(R.id.iv_gateway_qr);

        tvGatewayAmount = findViewById(R.id.tv_gateway_amount);
        tvGatewayTimer = findViewById(R.id.tv_gateway_timer);
        tvGatewayStatus = findViewById(R.id.tv_gateway_status);
        tvSuccessAmount = findViewById(R.id.tv_success_amount);

        backBtn.setOnClickListener(v -> finish());

        // The listener reads qrBitmap at click time, after setupQrData has assigned it.
        btnDownloadQr.setOnClickListener(v -> saveQrBitmapToGallery(qrBitmap));

        btnShareQr.setOnClickListener(v -> shareQrBitmap(qrBitmap));

        // Setup QR Code Data
        setupQrData(qrDataUrl, amount, baseAmount, orderId);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending poll or retry and the timer before teardown. A request already sent
        // is not cancelled, but its callback checks isDestroyed before posting again.
        stopStatusPolling();
        if (paymentTimer != null) paymentTimer.cancel();
        super.onDestroy();
    }

    /**
     * Fills the labels, decodes the QR image, starts the expiry timer and, if the order id and
     * token are usable, begins polling.
     */
    private void setupQrData(String qrDataUrl, double amt, double baseAmt, String ordId) {
        if (tvGatewayAmount != null) {
            // The double is concatenated as is, so 500 shows as "₹ 500.0".
            tvGatewayAmount.setText("Payable Amount: ₹ " + amt);
        }
        if (tvGatewayStatus != null) {
            tvGatewayStatus.setText("Status: Pending");
        }

        // Show adjustment details when the payable amount differs from the base amount
        TextView tvAdjustment = findViewById(R.id.tv_adjustment_details);
        // A base of 0 means the extra was missing, so the line stays hidden. For example, amt 490
        // and base 500 give "Coupon Applied: -₹10.00", while amt 510 and base 500 give "Adjustment
        // Applied: +₹10.00".
        if (baseAmt > 0 && amt != baseAmt) {
            double diff = Math.abs(amt - baseAmt);
            if (tvAdjustment != null) {
                tvAdjustment.setVisibility(View.VISIBLE);
                if (amt < baseAmt) {
                    tvAdjustment.setText(String.format(Locale.ENGLISH, "🏷️ Coupon Applied: -₹%.2f", diff));
                } else {
                    tvAdjustment.setText(String.format(Locale.ENGLISH, "🏷️ Adjustment Applied: +₹%.2f", diff));
                }
            }
        } else {
            if (tvAdjustment != null) {
                tvAdjustment.setVisibility(View.GONE);
            }
        }

        // Decode base64 QR code data URL
        if (qrDataUrl != null && !qrDataUrl.isEmpty()) {
            try {
                String base64Str = qrDataUrl;
                // For a data URL, the part after the first comma is the base64 payload. A string
                // with no comma is decoded whole.
                if (qrDataUrl.contains(",")) {
                    base64Str = qrDataUrl.split(",")[1];
                }
                byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
                // Invalid base64 throws into the catch. Bytes that are not an image make
                // decodeByteArray return null, and the QR view is then hidden.
                qrBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                if (qrBitmap != null && ivGatewayQr != null) {
                    ivGatewayQr.setImageBitmap(qrBitmap);
                } else if (ivGatewayQr != null) {
                    ivGatewayQr.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error decoding QR code base64", e);
                if (ivGatewayQr != null) {
                    ivGatewayQr.setVisibility(View.GONE);
                }
            }
        } else {
            if (ivGatewayQr != null) {
                ivGatewayQr.setVisibility(View.GONE);
            }
        }

        // Check and clear older instance
        if (paymentTimer != null) paymentTimer.cancel();

        // 3 minutes (180 seconds)
        long timeLeftInMillis = 180000;
        // Ticks once per second for 180000 ms. For example, millisUntilFinished 125400 gives 125
        // s, which is 2 min 5 s, shown as "02:05".
        paymentTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long remainingSeconds = seconds % 60;

                if (tvGatewayTimer != null) {
                    tvGatewayTimer.setText(String.format(Locale.ENGLISH, "⏱️ Expires in: %02d:%02d", minutes, remainingSeconds));
                }
            }

            @Override
            public void onFinish() {
                if (tvGatewayTimer != null) {
                    tvGatewayTimer.setText("⏱️ Expired");
                }
                Toast.makeText(getApplicationContext(), "QR Code expired. Please try again.", Toast.LENGTH_SHORT).show();
                if (qrContainerLayout != null) {
                    qrContainerLayout.setVisibility(View.GONE);
                }
            }
        }.start();

        // Start gateway status polling
        if (ordId != null && !ordId.trim().isEmpty() && checkoutToken != null && !checkoutToken.trim().isEmpty()) {
            startStatusPolling(ordId, checkoutToken, amt);
        }
    }

    /**
     * Stops the timer and polling, fades the success panel in over 500 ms above the QR panel, then
     * closes the screen after 3.5 s.
     */
    private void showSuccessUi(double amountPaid) {
        if (paymentTimer != null) paymentTimer.cancel();
        stopStatusPolling();

        if (qrContainerLayout != null) {
            qrContainerLayout.setVisibility(View.GONE);
        }
        if (successLayout != null) {
            successLayout.setAlpha(0f);
            successLayout.setVisibility(View.VISIBLE);
            successLayout.bringToFront();
            successLayout.animate().alpha(1f).setDuration(500).start();
        }
        if (tvSuccessAmount != null) {
            tvSuccessAmount.setText("₹ " + amountPaid + " added to your wallet");
        }

        // Schedule auto-finish after 3.5 seconds
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The isFinishing check keeps this from calling finish a second time if the user has
            // already left.
            if (!isFinishing()) {
                finish();
            }
        }, 3500);
    }

    private void saveQrBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(this, "QR image not available", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Uri collection;
            // On Android 10 and later the image goes to the primary external volume's image
            // collection; older versions use the legacy external images URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "Kalyan_QR_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written;
                // it is reset to 0 below.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }

            Uri uri = getContentResolver().insert(collection, values);
            if (uri != null) {
                // Try-with-resources closes the stream before the pending flag is cleared. PNG is
                // lossless, so the quality value of 100 has no effect.
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    getContentResolver().update(uri, values, null, null);
                }

                Toast.makeText(this, "QR Code saved to Gallery successfully!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Failed to save QR code", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error saving QR to gallery", e);
            Toast.makeText(this, "Failed to save QR code: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareQrBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(this, "QR image not available", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Uses one fixed file name in the cache, so each share overwrites the previous image.
            File cachePath = new File(getCacheDir(), "share_qr.png");
            FileOutputStream stream = new FileOutputStream(cachePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();

            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws and the catch reports the failure.
            Uri fileUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    cachePath
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Scan QR code to pay via UPI.");
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "Share QR Code via"));
        } catch (Exception e) {
            Log.e(TAG, "Error sharing QR", e);
            Toast.makeText(this, "Failed to share QR code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first check runs 4 s after the start. Each reply schedules the next check 4 s later
     * (also for HTTP errors or unknown statuses), and each network failure 5 s later. Because
     * every run posts at most one successor, only one chain is active at a time.
     */
    private void startStatusPolling(String ordId, String token, double amt) {
        Log.d(TAG, "Starting status polling for orderId: " + ordId);
        statusPollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;

                // A gateway service is built for every poll from the shared client.
                GatewayApiService gatewayService = GatewayRetrofitClient.getClient().create(GatewayApiService.class);
                gatewayService.checkOrderStatus(token, ordId).enqueue(new Callback<CheckoutStatusResponse>() {
                    @Override
                    public void onResponse(Call<CheckoutStatusResponse> call, Response<CheckoutStatusResponse> response) {
                        if (isFinishing() || isDestroyed()) return;

                        if (response.isSuccessful() && response.body() != null) {
                            String status = response.body().getStatus();
                            Log.d(TAG, "Gateway Order Status: " + status);

                            if (tvGatewayStatus != null) {
                                tvGatewayStatus.setText("Status: " + status);
                            }

                            // Statuses are compared without regard to case. Any other value, such
                            // as a pending state, is only displayed, and polling goes on.
                            if ("merchant_confirmed".equalsIgnoreCase(status)) {
                                // Payment confirmed!
                                stopStatusPolling();
                                if (paymentTimer != null) paymentTimer.cancel();

                                Toast.makeText(getApplicationContext(), "Payment Confirmed by Gateway!", Toast.LENGTH_SHORT).show();

                                // Record the deposit on the server; the success UI shows once it is recorded
                                createDepositRequest(amt, "Pay Gateway QR", ordId, "merchant_confirmed");
                                // Returning here means no further poll is scheduled; from now on
                                // the deposit call and its retries take over.
                                return;
                            } else if ("expired".equalsIgnoreCase(status)) {
                                stopStatusPolling();
                                if (paymentTimer != null) paymentTimer.cancel();
                                Toast.makeText(getApplicationContext(), "Payment order expired.", Toast.LENGTH_SHORT).show();
                                // An expired order closes the screen without recording anything.
                                finish();
                                return;
                            }
                        }

                        // Schedule next poll
                        if (!isFinishing() && !isDestroyed()) {
                            statusPollHandler.postDelayed(statusPollRunnable, 4000); // poll every 4 seconds
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckoutStatusResponse> call, Throwable t) {
                        if (!isFinishing() && !isDestroyed()) {
                            statusPollHandler.postDelayed(statusPollRunnable, 5000); // poll again on error after 5 sec
                        }
                    }
                });
            }
        };

        statusPollHandler.postDelayed(statusPollRunnable, 4000);
    }

    /**
     * Removes only the runnable currently stored in the field. A request already sent is not
     * cancelled.
     */
    private void stopStatusPolling() {
        if (statusPollRunnable != null) {
            statusPollHandler.removeCallbacks(statusPollRunnable);
        }
    }

    /**
     * Records the confirmed payment with the session's Bearer token. The success UI appears only
     * after the server accepts the record; any HTTP error or network failure leads to a retry.
     */
    private void createDepositRequest(double amt, String source, String ordId, String status) {
        String token = new SessionManager(DepositQrActivity.this).getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        // The request carries the amount, the source label, the order id, the gateway status and
        // the fixed outcome "success".
        DepositRequest req = new DepositRequest(amt, source, ordId, status, "success");

        api.createDeposit("Bearer " + token, req).enqueue(new Callback<DepositResponse>() {
            @Override
            public void onResponse(Call<DepositResponse> call, Response<DepositResponse> response) {
                // If the activity is finishing, a response ends the chain with no retry and no
                // success UI.
                if (isFinishing() || isDestroyed()) return;

                if (response.isSuccessful()) {
                    Log.d(TAG, "Wallet update SUCCESS.");
                    // Show success UI animation
                    showSuccessUi(amt);
                } else {
                    Log.e(TAG, "Server Error: " + response.code());
                    retryDepositRequest(amt, source, ordId, status);
                }
            }

            @Override
            public void onFailure(Call<DepositResponse> call, Throwable t) {
                // A network failure is retried only while the activity is alive.
                if (!isFinishing() && !isDestroyed()) {
                    Log.e(TAG, "Network Error: " + t.getMessage());
                    retryDepositRequest(amt, source, ordId, status);
                }
            }
        });
    }

    /**
     * The payment is confirmed but not yet recorded: says so and sends the deposit again after 5
     * s, through the poll handler so that onDestroy cancels it.
     */
    private void retryDepositRequest(double amt, String source, String ordId, String status) {
        if (tvGatewayStatus != null) {
            tvGatewayStatus.setText("Status: Paid, wallet update failed. Retrying...");
        }
        // Replacing the field means stopStatusPolling and onDestroy now remove this retry; the
        // poll runnable had already been removed on confirmation.
        statusPollRunnable = () -> createDepositRequest(amt, source, ordId, status);
        statusPollHandler.postDelayed(statusPollRunnable, 5000);
    }
}
