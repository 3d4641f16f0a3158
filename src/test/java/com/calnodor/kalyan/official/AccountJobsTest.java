/*
 * Runs the account screens with Robolectric against a running server, which one test also calls
 * directly through api(). It covers splash routing with and without a session and with a denied
 * notification permission, login, signup with its language buttons, and the password reset. Each
 * test starts a screen and fills and taps views through the base class helpers. It then advances
 * the main looper or waits for a condition, and checks the next started screen, the latest toast
 * or the token in SessionManager.
 */
package com.calnodor.kalyan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calnodor.kalyan.official.activitys.ForgetsActivity;
import com.calnodor.kalyan.official.activitys.LoginActivity;
import com.calnodor.kalyan.official.activitys.MainActivity;
import com.calnodor.kalyan.official.activitys.SessionManager;
import com.calnodor.kalyan.official.activitys.SignupActivity;
import com.calnodor.kalyan.official.activitys.SplashActivity;
import com.calnodor.kalyan.official.models.LoginRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 to 4: start, log in, sign up, reset the password. */
public class AccountJobsTest extends ServerTestBase {

    /**
     * Advances the main looper clock by millis and runs each task due in that span. This fires
     * delayed posts such as the splash timer, and Retrofit callbacks posted to the main thread by
     * then.
     */
    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashOpensLoginWithoutSessionAndMainWithOne() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // 2000 ms of looper time is enough here for the splash screen to decide where to go.
        passTime(2000);
        assertEquals(LoginActivity.class.getName(), startedClass(splash));

        // With a saved session, the same splash must route to MainActivity instead.
        loginDemo();
        splash = start(SplashActivity.class);
        passTime(2000);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void splashWaitsForThePermissionAnswerThenRoutesEvenWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity splash = start(SplashActivity.class);
        passTime(2000);
        // A denied permission makes the splash ask for it first, and it starts nothing else until
        // the answer comes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(splash).getAction());
        assertNull(nextStarted(splash));

        // The answer is delivered directly as denied; routing must still reach LoginActivity after
        // the delay.
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        passTime(2000);
        assertEquals(LoginActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void loginSavesTokenAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile, DEMO_MOBILE);
        type(login, R.id.password, DEMO_PASSWORD);
        click(login, R.id.submit);

        // The login reply arrives asynchronously, so the test waits for the saved token before
        // checking the started screen.
        waitUntil(() -> new SessionManager(app).getToken() != null);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile, DEMO_MOBILE);
        type(login, R.id.password, "wrong");
        click(login, R.id.submit);

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's own message is shown as is, and neither a token nor a new screen follows.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(new SessionManager(app).getToken());
        assertNull(nextStarted(login));
    }

    @Test
    public void loginLinksToResetAndSignupAndSkipsWhenLoggedIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgot);
        assertEquals(ForgetsActivity.class.getName(), startedClass(login));
        click(login, R.id.create);
        assertEquals(SignupActivity.class.getName(), startedClass(login));

        // With a session saved, a new LoginActivity starts MainActivity from onCreate, without any
        // network call.
        loginDemo();
        login = start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void signupCreatesAccountAndOpensMain() throws Exception {
        SignupActivity signup = start(SignupActivity.class);
        type(signup, R.id.name, "Ravi");
        // A mobile not yet registered, so signup succeeds and the new account starts with a 0.0
        // balance.
        type(signup, R.id.mobile, "9000000002");
        type(signup, R.id.password, "secret12");
        click(signup, R.id.submit);

        waitUntil(() -> new SessionManager(app).getToken() != null);
        assertEquals(MainActivity.class.getName(), startedClass(signup));
        assertEquals(0.0, balance(new SessionManager(app).getToken()), 0);
    }

    @Test
    public void signupWithTakenMobileFailsAndBackReturnsToLogin() {
        SignupActivity signup = start(SignupActivity.class);
        type(signup, R.id.name, "Someone");
        // The demo mobile is already registered, so the signup is refused.
        type(signup, R.id.mobile, DEMO_MOBILE);
        type(signup, R.id.password, "secret12");
        click(signup, R.id.submit);

        waitUntil(() -> "Signup Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(new SessionManager(app).getToken());

        click(signup, R.id.Back);
        assertEquals(LoginActivity.class.getName(), startedClass(signup));
    }

    @Test
    public void signupLanguageButtonRedrawsScreenInThatLanguage() {
        SignupActivity signup = start(SignupActivity.class);
        click(signup, R.id.lang_hi);
        assertEquals("hi", new SessionManager(app).getLanguage());

        // The language button starts a fresh SignupActivity; building it from that intent shows
        // the hints in the chosen language.
        SignupActivity redrawn = start(SignupActivity.class, nextStarted(signup));
        assertEquals("मोबाइल नंबर दर्ज करें", ((EditText) redrawn.findViewById(R.id.mobile)).getHint().toString());
        click(redrawn, R.id.lang_en);
        redrawn = start(SignupActivity.class, nextStarted(redrawn));
        assertEquals("Enter mobile number", ((EditText) redrawn.findViewById(R.id.mobile)).getHint().toString());
    }

    @Test
    public void resetPasswordAfterOtpLetsTheNewPasswordLogIn() throws Exception {
        ForgetsActivity reset = start(ForgetsActivity.class);
        // Five digits fail the screen's own length check and set an error on the field.
        type(reset, R.id.etMobile, "98765");
        click(reset, R.id.btnSendOtp);
        assertEquals("Enter valid mobile number", ((EditText) reset.findViewById(R.id.etMobile)).getError().toString());

        type(reset, R.id.etMobile, DEMO_MOBILE);
        click(reset, R.id.btnSendOtp);
        passTime(1500);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.otpSection).getVisibility());

        type(reset, R.id.etOtp, "4321");
        type(reset, R.id.etNewPassword, "fresh123");
        click(reset, R.id.btnVerifyAndReset);
        waitUntil(reset::isFinishing);
        assertEquals("Password Reset Successful", ShadowToast.getTextOfLatestToast());
        // A direct login with the new password proves the server stored it, not just that the
        // screen closed.
        assertTrue(api().loginUser(new LoginRequest(DEMO_MOBILE, "fresh123")).execute().body().isSuccess());
    }

    @Test
    public void resetPasswordOfUnknownMobileShowsServerMessage() {
        ForgetsActivity reset = start(ForgetsActivity.class);
        type(reset, R.id.etMobile, "9111111111");
        type(reset, R.id.etOtp, "4321");
        type(reset, R.id.etNewPassword, "fresh123");
        click(reset, R.id.btnVerifyAndReset);

        // Without the OTP step the reset still reaches the server, which refuses the unknown
        // mobile, and the screen stays open.
        waitUntil(() -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!reset.isFinishing());
    }
}
