/*
 * Runs a two-step password reset screen. Tapping send checks the mobile field, shows the progress
 * bar for 1.5 seconds on the main thread, and then reveals the OTP section. Tapping verify checks
 * the OTP and new-password fields and posts the mobile number and new password to the reset
 * endpoint through Retrofit. The callback shows the button again, then either closes the screen on
 * success or shows an error toast.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.ForgetPasswordRequest;
import com.calnodor.kalyan.official.models.ForgetPasswordResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetsActivity extends BaseActivity {

    /**
     * Views are bound once in onCreate. The click handlers read the field text at tap time, so the
     * mobile field can be edited between the two steps and the reset uses its latest value.
     */
    private EditText etMobile, etOtp, etNewPassword;
    private TextView btnSendOtp, btnVerifyAndReset;
    private ProgressBar progressBar;
    private LinearLayout otpSection;
    private String generatedOtp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetps);

        etMobile = findViewById(R.id.etMobile);
        etOtp = findViewById(R.id.etOtp);
        etNewPassword = findViewById(R.id.etNewPassword);
        btnSendOtp = findViewById(R.id.btnSendOtp);
        btnVerifyAndReset = findViewById(R.id.btnVerifyAndReset);
        otpSection = findViewById(R.id.otpSection);
        progressBar = findViewById(R.id.progressBar);

        // 1. SEND OTP LOGIC
        btnSendOtp.setOnClickListener(v -> sendOtp());

        // 2. RESET PASSWORD LOGIC
        btnVerifyAndReset.setOnClickListener(v -> verifyAndReset());
    }

    /**
     * Only the trimmed length is checked: "98765" (5 characters) sets an error and stops, while
     * any 10 or more characters go on.
     */
    private void sendOtp() {
        String mobile = etMobile.getText().toString().trim();
        if (mobile.length() < 10) {
            etMobile.setError("Enter valid mobile number");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Nothing in this class makes the send button visible again, so each screen instance
        // reveals the OTP section through this path once.
        btnSendOtp.setVisibility(View.GONE);

        // Simulation of OTP sending
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // This runs 1500 ms later on the main looper, so it can touch views directly. The
            // toast quotes the mobile number captured when the tap happened.
            progressBar.setVisibility(View.GONE);
            otpSection.setVisibility(View.VISIBLE); // Show OTP fields
            Toast.makeText(ForgetsActivity.this, "OTP Sent to " + mobile, Toast.LENGTH_SHORT).show();
        }, 1500);
    }

    /**
     * The checks run in order, and only the first failing field gets its error. For example, a
     * 3-character OTP stops here before the password length is looked at.
     */
    private void verifyAndReset() {
        String otp = etOtp.getText().toString().trim();
        String newPass = etNewPassword.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();

        if (otp.length() < 4) {
            etOtp.setError("Enter valid OTP");
            return;
        }
        if (newPass.length() < 6) {
            etNewPassword.setError("Minimum 6 characters");
            return;
        }

        // 3. CALL BACKEND API TO UPDATE PASSWORD
        progressBar.setVisibility(View.VISIBLE);
        // Hiding the button while the call runs blocks a second submit. Both callbacks show it
        // again before handling the result.
        btnVerifyAndReset.setVisibility(View.GONE);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        ForgetPasswordRequest request = new ForgetPasswordRequest(mobile, newPass);

        apiService.resetPassword(request).enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                progressBar.setVisibility(View.GONE);
                btnVerifyAndReset.setVisibility(View.VISIBLE);

                // A 2xx response with a parsed body is still checked for its success flag, and a
                // false flag shows the server's message. A non-2xx status or an empty body falls
                // through to the generic failure toast.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        Toast.makeText(ForgetsActivity.this, "Password Reset Successful", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(ForgetsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetsActivity.this, "Password Reset Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnVerifyAndReset.setVisibility(View.VISIBLE);
                Toast.makeText(ForgetsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
