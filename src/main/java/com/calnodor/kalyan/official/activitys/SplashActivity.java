/*
 * Shows the splash layout, logs the user out if the stored version code is below the current one,
 * and on Android 13 and later first asks for notification permission. Either way, control reaches
 * startMainDelayed, directly or through the permission callback, which picks the main or login
 * screen after a delay.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calnodor.kalyan.official.BuildConfig;
import com.calnodor.kalyan.official.R;

public class SplashActivity extends BaseActivity {

    /**
     * Request code that links the permission result back to this request in
     * onRequestPermissionsResult.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Runs before routing so that any logout it triggers happens before startMainDelayed reads
        // the token.
        handleAppUpdateLogin();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.d("PERM", "Requesting Notification Permission");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
            } else {
                startMainDelayed();
            }
        } else {
            startMainDelayed();
        }
    }

    private void handleAppUpdateLogin() {
        SessionManager sessionManager = new SessionManager(this);
        // A saved code of 0 never triggers logout; for example, saved 0 skips it and just stores
        // the current code.
        int savedVersion = sessionManager.getLastVersionCode();
        int currentVersion = BuildConfig.VERSION_CODE;

        // If the app was updated to a newer versionCode, force re-login
        if (savedVersion != 0 && savedVersion < currentVersion) {
            Log.d("UPDATE", "App updated from " + savedVersion + " to " + currentVersion + ". Forcing logout.");
            sessionManager.logout();
        }

        // Always update the saved version code to the current one
        sessionManager.saveLastVersionCode(currentVersion);
    }

    private void startMainDelayed() {
        // Handler() uses this thread's looper, so routing runs on the UI thread after 2000 ms, and
        // finish() removes the splash from the back stack.
        new Handler().postDelayed(() -> {
            SessionManager session = new SessionManager(this);
            if (session.getToken() != null) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routing goes ahead whether permission was granted or denied, since grantResults is never
        // checked.
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            startMainDelayed();
        }
    }
}
