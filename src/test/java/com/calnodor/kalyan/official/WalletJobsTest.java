/*
 * Drives the wallet, deposit, withdrawal and a few plain screens under Robolectric against the
 * server that ServerTestBase starts for each test, and also checks LoginResponse parsing and
 * SessionManager storage, which need no server. Most tests log the demo account in (it holds 5000
 * in these tests), start a screen, act on its views, then wait for views, toasts or balances to
 * change as replies arrive. The gateway tests point GatewayRetrofitClient's base URL setting at a
 * CannedServer built with the order-status path and a fixed JSON reply, and stop it in finally.
 * passTime moves the main looper's clock forward so the QR screen's delayed work runs without real
 * waiting.
 */
package com.calnodor.kalyan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnodor.kalyan.official.activitys.AddBankDetails;
import com.calnodor.kalyan.official.activitys.DepositActivity;
import com.calnodor.kalyan.official.activitys.DepositHistoryActivity;
import com.calnodor.kalyan.official.activitys.DepositQrActivity;
import com.calnodor.kalyan.official.activitys.Gamerate;
import com.calnodor.kalyan.official.activitys.SessionManager;
import com.calnodor.kalyan.official.activitys.SplashActivity;
import com.calnodor.kalyan.official.activitys.TransactionHistoryActivity;
import com.calnodor.kalyan.official.activitys.UserBidHistory;
import com.calnodor.kalyan.official.activitys.WalletActivity;
import com.calnodor.kalyan.official.activitys.WinningHistoryActivity;
import com.calnodor.kalyan.official.activitys.WithdrawRequest;
import com.calnodor.kalyan.official.models.LoginResponse;
import com.calnodor.kalyan.official.network.GatewayRetrofitClient;
import com.calnodor.kalyan.official.network.RetrofitClient;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 17 and 19 to 22 and 24: the wallet, deposits, withdrawals and the plain screens. */
public class WalletJobsTest extends ServerTestBase {

    /**
     * Advances the main looper's clock by millis and runs what was posted for that span, so
     * delayed callbacks fire at once; it does not sleep, so a network reply started by such a
     * callback still needs waitUntil afterwards.
     */
    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The decor view is the window's root, so text() can look up any view id of the screen from
     * it.
     */
    private static View screenView(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The first view of the screen's layout, its title on these screens. */
    private static TextView firstText(Activity screen) {
        // android.R.id.content holds the inflated layout, so child 0 is the layout root.
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The root's first child is cast straight to TextView, so a screen whose layout starts
        // with another view type throws ClassCastException here.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * Gives DepositQrActivity the extras it needs when started directly, skipping DepositActivity;
     * amount and base_amount are equal and there is no qr_data_url extra.
     */
    private Intent qrIntent(String orderId, double amount) {
        return new Intent(app, DepositQrActivity.class).putExtra("order_id", orderId)
                .putExtra("checkout_token", "token-1").putExtra("amount", amount).putExtra("base_amount", amount);
    }

    @Test
    public void walletShowsBalanceAndOpensItsScreens() throws Exception {
        loginDemo();
        WalletActivity wallet = start(WalletActivity.class);
        // The label is "₹ " followed by the double, so a balance of 5000 reads "5000.0".
        waitUntil(() -> "₹ 5000.0".equals(text(screenView(wallet), R.id.amount)));
        // ids and screens are parallel arrays: a click on ids[i] must start screens[i].
        int[] ids = {R.id.icondeposit, R.id.withdraw, R.id.bid_history, R.id.winning_history, R.id.transaction_history};
        Class<?>[] screens = {DepositActivity.class, WithdrawRequest.class, UserBidHistory.class,
                WinningHistoryActivity.class, TransactionHistoryActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // startedClass takes the started intent off the queue, so each pass sees only its own
            // click.
            click(wallet, ids[i]);
            assertEquals(screens[i].getName(), startedClass(wallet));
        }
    }

    @Test
    public void depositCreatesGatewayOrderAndShowsItsQrWhileUnpaid() throws Exception {
        String token = loginDemo();
        DepositActivity deposit = start(DepositActivity.class);
        waitUntil(() -> "₹ 5000.0".equals(text(screenView(deposit), R.id.wallet)));
        click(deposit, R.id.btn_pay_now);
        // With no amount chosen, pay only shows this toast and starts nothing.
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // btn500 sets the amount to 500, which the order's extras confirm below.
        click(deposit, R.id.btn500);
        click(deposit, R.id.btn_pay_now);
        // peekNextStartedActivity leaves the intent queued, so nextStarted on the next line still
        // gets it.
        waitUntil(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        Intent order = nextStarted(deposit);
        assertEquals("order_1", order.getStringExtra("order_id"));
        assertEquals(500.0, order.getDoubleExtra("amount", 0), 0);
        // The QR image reaches the next screen as a PNG data URL in the intent.
        assertTrue(order.getStringExtra("qr_data_url").startsWith("data:image/png;base64,"));

        // Starts the QR screen with the exact intent DepositActivity built, so it works from the
        // server's own extras.
        DepositQrActivity qr = start(DepositQrActivity.class, order);
        assertEquals("Payable Amount: ₹ 500.0", text(screenView(qr), R.id.tv_gateway_amount));
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_gateway_qr)).getDrawable());
        // 4000 ms lets the screen's first delayed status check run; its reply comes over the
        // network, hence the waitUntil.
        passTime(4000);
        waitUntil(() -> "Status: pending".equals(text(screenView(qr), R.id.tv_gateway_status)));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qr_container_layout).getVisibility());
        // A pending order must not have credited the wallet.
        assertEquals(5000.0, balance(token), 0);

        click(qr, R.id.btn_share_qr);
        Intent chooser = nextStarted(qr);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser whose inner intent carries the image as a content URI
        // under the app's provider authority.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calnodor.kalyan.official.provider", shared.getAuthority());
        click(qr, R.id.btn_download_qr);
        assertEquals("QR Code saved to Gallery successfully!", ShadowToast.getTextOfLatestToast());

        // 180000 ms more (three minutes) runs the countdown out, after which the QR container is
        // hidden.
        passTime(180000);
        assertEquals("⏱️ Expired", text(screenView(qr), R.id.tv_gateway_timer));
        assertEquals(View.GONE, qr.findViewById(R.id.qr_container_layout).getVisibility());
    }

    @Test
    public void confirmedGatewayPaymentCreditsWalletAndListsDeposit() throws Exception {
        String token = loginDemo();
        // merchant_confirmed is the status this screen treats as paid.
        CannedServer gateway = new CannedServer("/api/checkout/orders/",
                "{\"id\":\"order_9\",\"status\":\"merchant_confirmed\"}");
        // Only the gateway setting moves; the backend setting still points at the test server, so
        // the wallet credit lands there.
        System.setProperty(GatewayRetrofitClient.BASE_URL_SETTING, gateway.url());
        try {
            DepositQrActivity qr = start(DepositQrActivity.class, qrIntent("order_9", 250.0));
            passTime(4000);
            waitUntil(() -> qr.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
            assertEquals("₹ 250.0 added to your wallet", text(screenView(qr), R.id.tv_success_amount));
            assertEquals(View.GONE, qr.findViewById(R.id.qr_container_layout).getVisibility());
            // balance() goes over the network and may throw while the credit is in flight;
            // treating that as false keeps waiting instead of failing.
            waitUntil(() -> {
                try {
                    return balance(token) == 5250.0;
                } catch (Exception e) {
                    return false;
                }
            });
            // 3500 ms lets the success view's delayed close run, so the screen is finishing.
            passTime(3500);
            assertTrue(qr.isFinishing());
        } finally {
            // Stopping in finally releases the canned server even when an assertion fails.
            gateway.stop();
        }

        // The deposit the QR screen recorded is the single row; row 0 is read after rows() has
        // laid the list out.
        View row = MarketJobsTest.row(rows(start(DepositHistoryActivity.class), R.id.recyclerView, 1), 0);
        assertEquals("₹ 250.0", text(row, R.id.amount));
        assertEquals("Pay Gateway QR", text(row, R.id.mode));
        assertEquals("TXN: order_9", text(row, R.id.transactionId));
        assertEquals("SUCCESS", text(row, R.id.status));
        // The status chip is checked by the drawable resource its background was created from.
        assertEquals(R.drawable.status_win_bg, shadowOf(row.findViewById(R.id.status).getBackground()).getCreatedFromResId());
    }

    @Test
    public void confirmedPaymentIsShownAddedOnlyOnceRecordedAndIsSentAgain() throws Exception {
        String token = loginDemo();
        CannedServer gateway = new CannedServer("/api/checkout/orders/", "{\"status\":\"merchant_confirmed\"}");
        // backendDown is a CannedServer set up only for /none/; pointing the backend setting at it
        // keeps the deposit request away from the test server.
        CannedServer backendDown = new CannedServer("/none/", "{}");
        System.setProperty(GatewayRetrofitClient.BASE_URL_SETTING, gateway.url());
        System.setProperty(RetrofitClient.BASE_URL_SETTING, backendDown.url());
        try {
            DepositQrActivity qr = start(DepositQrActivity.class, qrIntent("order_8", 250.0));
            passTime(4000);
            // The failed credit shows in the status line and the success view stays hidden.
            waitUntil(() -> text(screenView(qr), R.id.tv_gateway_status).contains("wallet update failed"));
            assertEquals(View.GONE, qr.findViewById(R.id.success_layout).getVisibility());

            // With the backend URL restored, another 5000 ms lets the screen send the deposit
            // again; 5250 (5000 + 250) proves it was credited exactly once.
            System.setProperty(RetrofitClient.BASE_URL_SETTING, server.url());
            passTime(5000);
            waitUntil(() -> qr.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
            assertEquals(5250.0, balance(token), 0);
        } finally {
            gateway.stop();
            backendDown.stop();
        }
    }

    @Test
    public void expiredGatewayOrderClosesQrScreen() throws Exception {
        String token = loginDemo();
        CannedServer gateway = new CannedServer("/api/checkout/orders/", "{\"status\":\"expired\"}");
        System.setProperty(GatewayRetrofitClient.BASE_URL_SETTING, gateway.url());
        try {
            DepositQrActivity qr = start(DepositQrActivity.class, qrIntent("order_7", 300.0));
            passTime(4000);
            // An expired order closes the screen with a toast and the balance stays 5000.
            waitUntil(qr::isFinishing);
            assertEquals("Payment order expired.", ShadowToast.getTextOfLatestToast());
            assertEquals(5000.0, balance(token), 0);
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void emptyDepositHistoryShowsNoData() throws Exception {
        loginDemo();
        DepositHistoryActivity history = start(DepositHistoryActivity.class);
        // A fresh login has no deposits, so the empty list reply shows the no-data text.
        waitUntil(() -> history.findViewById(R.id.noDataText).getVisibility() == View.VISIBLE);
    }

    /** Opens the withdraw screen and lets its balance and history requests come back. */
    private static WithdrawRequest withdrawScreen() {
        // The method is static, so the Intent uses RuntimeEnvironment's application rather than
        // the app field.
        WithdrawRequest screen = start(WithdrawRequest.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), WithdrawRequest.class));
        // The screen checks amounts against the loaded balance, so about half a second of looper
        // time lets that reply arrive before any submit.
        settle();
        return screen;
    }

    @Test
    public void withdrawalIsTakenFromBalanceAndListed() throws Exception {
        String token = loginDemo();
        WithdrawRequest screen = withdrawScreen();
        // 1500 is over the 1000 minimum and under the 5000 balance; the default payout mode is
        // Paytm, so only its number field is filled.
        type(screen, R.id.amount, "1500");
        type(screen, R.id.paytm, "9876543210");
        click(screen, R.id.submit);

        waitUntil(() -> "Withdrawal Request Submitted Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 − 1500 = 3500: the withdrawal is charged when requested.
        assertEquals(3500.0, balance(token), 0);
        // After a successful submit the screen reloads its history, now one row.
        View row = MarketJobsTest.row(rows(screen, R.id.recycler, 1), 0);
        assertEquals("₹ 1500.0", text(row, R.id.amount));
        assertEquals("Paytm", text(row, R.id.mode));
        assertEquals("PENDING", text(row, R.id.status));
    }

    @Test
    public void withdrawChecksBalanceMinimumAndPayoutDetails() throws Exception {
        String token = loginDemo();
        WithdrawRequest screen = withdrawScreen();
        // Checks run in this order: 6000 fails on balance, 500 on the 1000 minimum, "." is not a
        // number, and 1500 passes them all but meets the empty Paytm field; each call retypes only
        // the amount.
        assertEquals("Insufficient Balance! Your balance: ₹5000.0", toastOnSubmit(screen, R.id.amount, "6000"));
        assertEquals("Minimum withdrawal amount is ₹1000", toastOnSubmit(screen, R.id.amount, "500"));
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.amount, "."));
        assertEquals("Enter Paytm number", toastOnSubmit(screen, R.id.amount, "1500"));

        ((Spinner) screen.findViewById(R.id.mode)).setSelection(3);
        // Spinner position 3 is the bank mode; idling lets the selection listener run, which shows
        // bank_details and hides the Paytm field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_details).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.paytm).getVisibility());
        // Only the account number is filled, so the other bank fields fail the check.
        assertEquals("Enter all bank details", toastOnSubmit(screen, R.id.ac, "001122334455"));
        // No refused submit may change the balance.
        assertEquals(5000.0, balance(token), 0);
    }

    @Test
    public void withdrawWhatsappButtonOpensSavedNumber() throws Exception {
        loginDemo();
        // The saved number is what the WhatsApp button opens.
        new SessionManager(app).saveWhatsapp("+919000000001");
        WithdrawRequest screen = start(WithdrawRequest.class);
        click(screen, R.id.whatsapp);
        Intent chat = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The number is appended to the link as saved, leading plus included.
        assertEquals("https://api.whatsapp.com/send?phone=+919000000001", chat.getDataString());
    }

    @Test
    public void plainScreensShowAndGoBack() {
        // Each of these screens must finish when back is tapped.
        Class<?>[] screens = {WinningHistoryActivity.class, TransactionHistoryActivity.class, Gamerate.class};
        for (Class<?> type : screens) {
            // asSubclass narrows Class<?> so start() accepts it, throwing if a class were not an
            // Activity.
            Activity screen = start(type.asSubclass(Activity.class));
            click(screen, R.id.back);
            assertTrue(screen.isFinishing());
        }
        // AddBankDetails is checked only for its title.
        Activity bank = start(AddBankDetails.class);
        assertEquals("Add Bank Details", firstText(bank).getText().toString());
    }

    @Test
    public void titlesUseTheBundledLatoBoldFont() {
        TextView title = firstText(start(SplashActivity.class));
        // The splash title is a custom view class named latobold in the activitys package, not a
        // plain TextView.
        assertEquals("com.calnodor.kalyan.official.activitys.latobold", title.getClass().getName());
        Typeface font = title.getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        // Robolectric's typeface shadow records the asset path the font was loaded from.
        assertEquals("fonts/Lato-Bold.ttf", shadowOf(font).getFontDescription().getFamilyName());
    }

    @Test
    public void loginResponseFallsBackOnTokenAndErrorText() {
        Gson gson = new Gson();
        LoginResponse tokenOnly = gson.fromJson("{\"success\":false,\"token\":\"abc\"}", LoginResponse.class);
        // A non-empty token makes isSuccess true even when success is false.
        assertTrue(tokenOnly.isSuccess());
        // An empty token gives no success, and an empty message falls back to the error field.
        LoginResponse emptyToken = gson.fromJson("{\"success\":false,\"token\":\"\",\"message\":\"\",\"error\":\"Blocked\"}", LoginResponse.class);
        assertFalse(emptyToken.isSuccess());
        assertEquals("Blocked", emptyToken.getMessage());
        // With neither message nor error, getMessage falls back to "Operation failed"; when both
        // are set, message wins.
        assertEquals("Operation failed", gson.fromJson("{}", LoginResponse.class).getMessage());
        assertEquals("Wrong", gson.fromJson("{\"message\":\"Wrong\",\"error\":\"x\"}", LoginResponse.class).getMessage());
    }

    @Test
    public void logoutKeepsSettingsButClearSessionWipesThem() {
        SessionManager session = new SessionManager(app);
        session.saveToken("t");
        session.saveLanguage("ta");
        session.saveWhatsapp("+911");
        // logout drops only the token; language and WhatsApp number stay saved.
        session.logout();
        assertNull(session.getToken());
        assertEquals("ta", session.getLanguage());
        assertEquals("+911", session.getWhatsapp());

        session.saveToken("t");
        // clearSession also resets language to "en" and the WhatsApp number to its default.
        session.clearSession();
        assertNull(session.getToken());
        assertEquals("en", session.getLanguage());
        assertEquals("+910000000000", session.getWhatsapp());
    }
}
