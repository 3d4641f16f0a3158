/*
 * Sign-up screen that also sets the interface language. onCreate applies the saved language before
 * inflating the layout, and if a token is already stored it opens MainActivity and finishes.
 * Submitting sends the name, mobile number and password through signupUser. On an HTTP success it
 * stores the returned token, if any, and moves on to MainActivity. Each language button saves its
 * code, applies it and restarts this activity, so the layout is inflated again in the new locale.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.SignupRequest;
import com.calnodor.kalyan.official.models.SignupResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity {
    EditText name, mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // ✅ Apply Language
        SessionManager sessionManager = new SessionManager(this);
        // Has to run before setContentView so the layout's strings come out in the saved language.
        applyLanguage(sessionManager.getLanguage());
        
        setContentView(R.layout.activity_signup);

        // ✅ If session exists, go to MainActivity
        if (sessionManager.getToken() != null) {
            startActivity(new Intent(SignupActivity.this, MainActivity.class));
            finish();
        }

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        TextView submit = findViewById(R.id.submit);
        Button Back = findViewById(R.id.Back);

        submit.setOnClickListener(v -> signupUser());

        Back.setOnClickListener(v -> {
            startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            finish();
        });

        // Language Buttons
        findViewById(R.id.lang_en).setOnClickListener(v -> changeLanguage("en"));
        findViewById(R.id.lang_hi).setOnClickListener(v -> changeLanguage("hi"));
        findViewById(R.id.lang_ta).setOnClickListener(v -> changeLanguage("ta"));
        findViewById(R.id.lang_te).setOnClickListener(v -> changeLanguage("te"));
    }

    /**
     * The language is saved before the restart because the new instance reads it back with
     * getLanguage in onCreate. The same Intent is reused so the restarted screen gets identical
     * extras.
     */
    private void changeLanguage(String lang) {
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.saveLanguage(lang);
        applyLanguage(lang);
        
        // Restart Activity to apply changes
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * A null code becomes "en". The change affects both the JVM default locale and this activity's
     * resource configuration.
     */
    private void applyLanguage(String lang) {
        if (lang == null) lang = "en";
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The fields are sent exactly as typed, with no trimming or checks in this method.
     */
    private void signupUser() {

        String nameStr = name.getText().toString();
        String mobileStr = mobile.getText().toString();
        String passStr = password.getText().toString();

        SignupRequest request = new SignupRequest(nameStr, mobileStr, passStr);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        Call<SignupResponse> call = apiService.signupUser(request);

        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {

                // Any HTTP success leads to MainActivity, even when the body holds no token and
                // nothing is saved.
                if(response.isSuccessful()){

                    // ✅ Save token
                    if(response.body() != null && response.body().getToken() != null){
                        SessionManager sessionManager =
                                new SessionManager(SignupActivity.this);

                        sessionManager.saveToken(response.body().getToken());
                    }

                    Toast.makeText(SignupActivity.this,
                            "Signup Successful", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(SignupActivity.this, MainActivity.class));
                    finish();

                } else {
                    Toast.makeText(SignupActivity.this,
                            "Signup Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                // Runs on network or conversion failure; the user stays on this screen and can
                // submit again.
                Toast.makeText(SignupActivity.this,
                        "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
