/*
 * Shows the login form unless a token is already saved, in which case it goes straight to
 * MainActivity. A tap on submit builds a LoginRequest from the two fields and posts it through
 * RetrofitClient. The reply, delivered on the main thread, either saves the returned token with
 * SessionManager and opens MainActivity, or shows a toast. The forgot and create links only start
 * their screens.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.LoginRequest;
import com.calnodor.kalyan.official.models.LoginResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with mobile and password, saves the token and opens MainActivity. Also opens the
 * password reset and sign-up screens.
 */
public class LoginActivity extends BaseActivity {

    EditText mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A saved session goes straight to the main screen.
        if (new SessionManager(this).getToken() != null) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish() only marks the activity to close, so the view setup below still runs in
            // this call.
            finish();
        }

        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        TextView submit = findViewById(R.id.submit);

        submit.setOnClickListener(v -> loginUser());
        findViewById(R.id.forgot).setOnClickListener(v -> startActivity(new Intent(this, ForgetsActivity.class)));
        findViewById(R.id.create).setOnClickListener(v -> startActivity(new Intent(this, SignupActivity.class)));
    }

    private void loginUser() {
        // The mobile is trimmed but the password is sent exactly as typed, so spaces in it count.
        LoginRequest request = new LoginRequest(mobile.getText().toString().trim(), password.getText().toString());

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        apiService.loginUser(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                // Retrofit leaves the body null for a non-2xx reply, so the toast can show only
                // the HTTP code, e.g. "Login failed (500)".
                if (body == null) {
                    Toast.makeText(LoginActivity.this, "Login failed (" + response.code() + ")", Toast.LENGTH_SHORT).show();
                } else if (body.isSuccess()) {
                    // The token is saved before MainActivity starts, since its balance and
                    // settings calls read it from the session.
                    new SessionManager(LoginActivity.this).saveToken(body.getToken());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
