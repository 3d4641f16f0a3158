package com.calnodor.kalyan.official;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.activitys.SessionManager;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.LoginRequest;
import com.calnodor.kalyan.official.network.GatewayRetrofitClient;
import com.calnodor.kalyan.official.network.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

/**
 * Starts the stubs/ server for each test, points the app's base URL settings at it, and drives
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static final String DEMO_MOBILE = "9876543210";
    protected static final String DEMO_PASSWORD = "demo1234";

    protected BackendServer server;
    protected Application app;
    private TimeZone zone;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start(0);
        System.setProperty(RetrofitClient.BASE_URL_SETTING, server.url());
        System.setProperty(GatewayRetrofitClient.BASE_URL_SETTING, server.url());
        zone = TimeZone.getDefault();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Sets the local time of day to about hour:minute by choosing the default time zone. */
    protected static void clockAt(int hour, int minute) {
        long offset = (hour * 60 + minute - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    protected static ApiService api() {
        return RetrofitClient.getClient().create(ApiService.class);
    }

    /** Logs the demo account in through the app's ApiService and saves its session. */
    protected String loginDemo() throws IOException {
        String token = api().loginUser(new LoginRequest(DEMO_MOBILE, DEMO_PASSWORD)).execute().body().getToken();
        new SessionManager(app).saveToken(token);
        return token;
    }

    protected double balance(String token) throws IOException {
        return api().getUser("Bearer " + token).execute().body().getWalletBalance();
    }

    protected void placeDelhiBet(String token) throws IOException {
        api().placeBet2("Bearer " + token, new BetRequest(101, "JODI", 40, "27")).execute();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Runs the main looper until the condition holds, giving the server's replies time to come. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idleBriefly();
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Half a second for replies that leave nothing to wait for on screen. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            idleBriefly();
        }
    }

    private static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Types text into a field, taps submit and returns the toast that the screen shows. */
    protected static String toastOnSubmit(Activity screen, int id, String text) {
        type(screen, id, text);
        click(screen, R.id.submit);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the list to have rows and lays them out, as the screen would show them. */
    protected static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    protected static String startedClass(Activity screen) {
        Intent next = nextStarted(screen);
        return next == null ? null : next.getComponent().getClassName();
    }
}
