/*
 * Drives the bet-placing screens and the bid-history screens against the test server. Each test
 * checks both what the screen shows and what the server stored. Each placing test builds its
 * launch intent through bet(), which logs in the demo account and keeps its token, so bids(),
 * delhiBids() and balance(token) only work after bet() or an explicit loginDemo(). Main-market
 * bets are read back from getBidHistory and Delhi-market and odd-even bets from getBidHistory2.
 * Input checks are read from toasts via toastOnSubmit and outcomes from the result dialog's title.
 * Open-session rules are driven by an open time one hour back or by clockAt.
 */
package com.calnodor.kalyan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.calnodor.kalyan.official.activitys.DelhiBidHistoryActivity;
import com.calnodor.kalyan.official.activitys.Fullsangamplacebet;
import com.calnodor.kalyan.official.activitys.Halfsangamplacebet;
import com.calnodor.kalyan.official.activitys.MainActivity;
import com.calnodor.kalyan.official.activitys.Markets2BetActivity;
import com.calnodor.kalyan.official.activitys.OddEvenActivity;
import com.calnodor.kalyan.official.activitys.SinglebetplaceActivity;
import com.calnodor.kalyan.official.activitys.SpDpTpplaceBet;
import com.calnodor.kalyan.official.activitys.UserBidHistory;
import com.calnodor.kalyan.official.activitys.UserBids2HistoryActivity;
import com.calnodor.kalyan.official.models.BidHistoryAdapter;
import com.calnodor.kalyan.official.models.BidHistoryModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Jobs 8 to 11 and 14 to 16, 18 and 23: placing bets and listing them. */
public class BetJobsTest extends ServerTestBase {

    /**
     * Bearer token of the most recent login. bet() overwrites it on every call, and every history
     * and balance read in this class sends it.
     */
    private String token;

    /**
     * Logs in afresh, then builds the launch intent with an int market_id, a market_name of
     * Kalyan, the game type and the open time. A null openTime stores a null extra. A caller can
     * replace market_name with a later putExtra, as the Delhi tests do.
     */
    private Intent bet(Class<? extends Activity> screen, int marketId, String gameType, String openTime) throws Exception {
        token = loginDemo();
        return new Intent(app, screen).putExtra("market_id", marketId).putExtra("market_name", "Kalyan")
                .putExtra("game_type", gameType).putExtra("open_time", openTime);
    }

    private static String hourAgo() {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, -1);
        // Formats the time one hour before now on a 12-hour clock, so 14:30 gives "01:30 PM".
        // Locale.ENGLISH keeps the AM/PM marker in English whatever the default locale is.
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(time.getTime());
    }

    /** Waits for the bet result dialog and returns its title. */
    private static String resultDialogTitle() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Any dialog ends the wait, so the title comes from the latest one's tv_congrats view. An
        // accepted bet reads "Congratulations!" and a refused one reads "Failed!".
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_congrats);
    }

    private List<BidHistoryModel> bids() throws Exception {
        // execute() runs the call synchronously, so the list reflects the server at the moment of
        // the call. Each call fetches again rather than reusing an earlier list.
        return api().getBidHistory("Bearer " + token).execute().body().getBids();
    }

    private List<BidHistoryModel> delhiBids() throws Exception {
        // The second history endpoint, where bets from Markets2BetActivity and OddEvenActivity
        // land instead of the main list.
        return api().getBidHistory2("Bearer " + token).execute().body().getBids();
    }

    @Test
    public void singleDigitBetCostsItsAmountAndShowsInHistory() throws Exception {
        SinglebetplaceActivity screen = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "single_digit", null));
        // The demo account starts at 5000.0, and the form is only filled once this label shows it.
        // A stake of 100 then leaves 5000 - 100 = 4900.0 on the server.
        waitUntil(() -> "Balance : 5000.0".equals(text(screen.getWindow().getDecorView(), R.id.balance2)));
        type(screen, R.id.number, "5");
        type(screen, R.id.amount, "100");
        click(screen, R.id.submit);
        click(screen, R.id.submit);

        assertEquals("Congratulations!", resultDialogTitle());
        settle();
        assertEquals(4900.0, balance(token), 0);
        assertEquals(1, bids().size());
        BidHistoryModel bid = bids().get(0);
        assertEquals("Kalyan", bid.getMarketName());
        assertEquals("single_digit", bid.getGameType());
        assertEquals("5", bid.getNumber());
        // With no open time the bet is booked in the open session, stored as "open-bids".
        assertEquals("open-bids", bid.getMarketOpenClose());

        // Pressing the result dialog's own submit button starts MainActivity and finishes the bet
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(screen));
        assertTrue(screen.isFinishing());
    }

    /**
     * A stake of 99999 exceeds the 5000.0 balance, so the server refuses it. The dialog says
     * "Failed!", the balance stays at 5000.0 and no bid is stored.
     */
    @Test
    public void betAboveBalanceIsRefusedByServer() throws Exception {
        SinglebetplaceActivity screen = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "single_panna", null));
        type(screen, R.id.number, "123");
        type(screen, R.id.amount, "99999");
        click(screen, R.id.submit);

        assertEquals("Failed!", resultDialogTitle());
        assertEquals(5000.0, balance(token), 0);
        assertTrue(bids().isEmpty());
    }

    @Test
    public void singleBetChecksNumberAndAmountBeforeSending() throws Exception {
        SinglebetplaceActivity screen = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "jodi", null));
        // Jodi hides the open/close session picker.
        assertEquals(View.GONE, screen.findViewById(R.id.session_container).getVisibility());
        // For jodi, "05" is refused as a digit, while "45" passes on to the amount checks.
        type(screen, R.id.number, "05");
        assertEquals("Invalid digit selected", toastOnSubmit(screen, R.id.amount, "100"));

        type(screen, R.id.number, "45");
        assertEquals("Enter amount", toastOnSubmit(screen, R.id.amount, ""));
        // 9 is under the ₹10 minimum. 99999999999 is larger than Integer.MAX_VALUE (2147483647)
        // and is reported as an invalid amount.
        assertEquals("Minimum bet amount is ₹10", toastOnSubmit(screen, R.id.amount, "9"));
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.amount, "99999999999"));

        // The number field keeps only two characters for jodi, so typing 1234 leaves 12. No dialog
        // ever opened and the server stored nothing.
        type(screen, R.id.number, "1234");
        assertEquals("12", text(screen.getWindow().getDecorView(), R.id.number));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(bids().isEmpty());
    }

    @Test
    public void openSessionLocksOnceOpenTimeHasPassed() throws Exception {
        // With an open time one hour back, the open-session button is disabled and pressing it
        // only gives a toast. The single-digit bet is then booked in the close session, stored as
        // "close-bids".
        SinglebetplaceActivity single = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "single_digit", hourAgo()));
        assertFalse(single.findViewById(R.id.open_game).isEnabled());
        click(single, R.id.open_game);
        assertEquals("Open session is closed for this market", ShadowToast.getTextOfLatestToast());
        type(single, R.id.number, "3");
        type(single, R.id.amount, "10");
        click(single, R.id.submit);
        resultDialogTitle();
        assertEquals("close-bids", bids().get(0).getMarketOpenClose());

        // Jodi has no close session: once open time has passed it is refused.
        SinglebetplaceActivity jodi = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "jodi", hourAgo()));
        type(jodi, R.id.number, "45");
        assertEquals("Session Closed! This market's open session is closed.", toastOnSubmit(jodi, R.id.amount, "10"));
        // Still one bid, because the refused jodi bet stored nothing.
        assertEquals(1, bids().size());
    }

    @Test
    public void openSessionStaysClosedAllEveningAndOpenInTheMorningBeforeALateOpenTime() throws Exception {
        // At 20:00 an open time of 09:00 AM has passed, so both the panna screen and the
        // single-digit screen disable the open session. At 08:00 an open time of 10:00 PM is still
        // ahead, so the open session stays enabled.
        clockAt(20, 0);
        SpDpTpplaceBet evening = start(SpDpTpplaceBet.class, bet(SpDpTpplaceBet.class, 1, "sp_dp_tp", "09:00 AM"));
        assertFalse(evening.findViewById(R.id.open_game).isEnabled());
        SinglebetplaceActivity single = start(SinglebetplaceActivity.class,
                bet(SinglebetplaceActivity.class, 1, "single_digit", "09:00 AM"));
        assertFalse(single.findViewById(R.id.open_game).isEnabled());

        clockAt(8, 0);
        SpDpTpplaceBet morning = start(SpDpTpplaceBet.class, bet(SpDpTpplaceBet.class, 1, "sp_dp_tp", "10:00 PM"));
        assertTrue(morning.findViewById(R.id.open_game).isEnabled());
    }

    @Test
    public void spDpTpBetSendsTheChosenPannaType() throws Exception {
        SpDpTpplaceBet screen = start(SpDpTpplaceBet.class, bet(SpDpTpplaceBet.class, 1, "sp_dp_tp", null));
        // The panna must be exactly three digits, so "12" is refused and "112" passes to the
        // amount check.
        click(screen, R.id.double_panna);
        type(screen, R.id.number, "12");
        assertEquals("Enter valid 3 digit panna", toastOnSubmit(screen, R.id.amount, "50"));

        type(screen, R.id.number, "112");
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.amount, "99999999999"));

        type(screen, R.id.amount, "50");
        click(screen, R.id.add);
        click(screen, R.id.submit);
        assertEquals("Congratulations!", resultDialogTitle());
        settle();
        // The stored game type is the chosen double_panna, not the sp_dp_tp the screen was opened
        // with. The stake of 50 leaves 5000 - 50 = 4950.0.
        assertEquals("double_panna", bids().get(0).getGameType());
        assertEquals(4950.0, balance(token), 0);
    }

    @Test
    public void spDpTpForcesCloseSessionAfterOpenTime() throws Exception {
        SpDpTpplaceBet screen = start(SpDpTpplaceBet.class, bet(SpDpTpplaceBet.class, 1, "sp_dp_tp", hourAgo()));
        click(screen, R.id.open_game);
        // This screen's toast wording differs from the single-digit screen's, so each is checked
        // on its own.
        assertEquals("Open session is closed", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.number, "128");
        // The bet is submitted without choosing a session and is still stored in the close
        // session.
        type(screen, R.id.amount, "20");
        click(screen, R.id.submit);
        resultDialogTitle();
        assertEquals("close-bids", bids().get(0).getMarketOpenClose());
    }

    @Test
    public void halfSangamBetJoinsAnkAndPatti() throws Exception {
        Halfsangamplacebet screen = start(Halfsangamplacebet.class, bet(Halfsangamplacebet.class, 1, "half_sangam", null));
        // The stake is taken from a single total-amount field, and 5 is under the ₹10 minimum.
        assertEquals("Minimum bet amount is ₹10", toastOnSubmit(screen, R.id.totalamount, "5"));
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.totalamount, "99999999999"));

        // No ank or patti is typed. The stored number "0-100" and the label "Open Ank - Close
        // Patti" therefore come from the screen's initial choices, joined by a hyphen.
        type(screen, R.id.totalamount, "20");
        click(screen, R.id.submit);
        click(screen, R.id.submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        assertEquals(1, bids().size());
        BidHistoryModel bid = bids().get(0);
        assertEquals("half_sangam", bid.getGameType());
        assertEquals("0-100", bid.getNumber());
        assertEquals("Open Ank - Close Patti", bid.getMarketOpenClose());
    }

    @Test
    public void fullSangamBetJoinsTwoPattis() throws Exception {
        Fullsangamplacebet screen = start(Fullsangamplacebet.class, bet(Fullsangamplacebet.class, 1, "full_sangam", null));
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.totalamount, "99999999999"));
        type(screen, R.id.totalamount, "30");
        click(screen, R.id.submit);
        click(screen, R.id.submit);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        // No pattis are typed here either, so the two initial ones join as "100-100". The stake of
        // 30 leaves 5000 - 30 = 4970.0.
        assertEquals("100-100", bids().get(0).getNumber());
        assertEquals(4970.0, balance(token), 0);

        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(screen));
    }

    @Test
    public void delhiLeftDigitBetIsPlacedOnDelhiHistory() throws Exception {
        Markets2BetActivity screen = start(Markets2BetActivity.class,
                bet(Markets2BetActivity.class, 101, "LEFT DIGIT", null).putExtra("market_name", "Delhi Bazar"));
        // The title joins market name and game type as "name (type)".
        assertEquals("Delhi Bazar (LEFT DIGIT)", text(screen.getWindow().getDecorView(), R.id.title));
        type(screen, R.id.number, "7");
        type(screen, R.id.amount, "50");
        click(screen, R.id.submit);
        click(screen, R.id.submit);

        assertEquals("Congratulations!", resultDialogTitle());
        settle();
        BidHistoryModel bid = delhiBids().get(0);
        assertEquals("Delhi Bazar", bid.getMarketName());
        assertEquals("LEFT DIGIT", bid.getGameType());
        assertEquals("7", bid.getNumber());
        // Delhi bets carry the session label "openresult" and appear only in the second history
        // list. The stake of 50 leaves 4950.0.
        assertEquals("openresult", bid.getMarketOpenClose());
        assertTrue(bids().isEmpty());
        assertEquals(4950.0, balance(token), 0);
    }

    @Test
    public void delhiBetChecksSessionNumberAndAmount() throws Exception {
        Markets2BetActivity jodi = start(Markets2BetActivity.class, bet(Markets2BetActivity.class, 101, "JODI", null));
        // A Delhi jodi refuses one digit, three digits and a non-digit. "07", with its leading
        // zero, passes on to the amount checks.
        for (String number : Arrays.asList("7", "123", "a1")) {
            type(jodi, R.id.number, number);
            assertEquals("Invalid digit selected", toastOnSubmit(jodi, R.id.amount, "50"));
        }
        type(jodi, R.id.number, "07");
        assertEquals("Enter amount", toastOnSubmit(jodi, R.id.amount, ""));
        assertEquals("Minimum bet amount is ₹10", toastOnSubmit(jodi, R.id.amount, "9"));
        assertEquals("Invalid amount", toastOnSubmit(jodi, R.id.amount, "99999999999"));

        Markets2BetActivity closed = start(Markets2BetActivity.class,
                bet(Markets2BetActivity.class, 101, "LEFT DIGIT", null).putExtra("is_open_passed", true));
        type(closed, R.id.number, "7");
        assertEquals("Session closed!", toastOnSubmit(closed, R.id.amount, "50"));
        assertTrue(delhiBids().isEmpty());
    }

    @Test
    public void oddEvenBetSendsTheChosenDigits() throws Exception {
        OddEvenActivity screen = start(OddEvenActivity.class, bet(OddEvenActivity.class, 101, "odd_even", null));
        click(screen, R.id.btn_even);
        // Choosing even shows the five even digits separated by a comma and a space, while the
        // stored number has no spaces.
        assertEquals("0, 2, 4, 6, 8", text(screen.getWindow().getDecorView(), R.id.digits_display));
        assertEquals("Invalid amount", toastOnSubmit(screen, R.id.amount, "99999999999"));
        type(screen, R.id.amount, "20");
        click(screen, R.id.submit);
        click(screen, R.id.add);

        assertEquals("Congratulations!", resultDialogTitle());
        settle();
        assertEquals(1, delhiBids().size());
        BidHistoryModel bid = delhiBids().get(0);
        assertEquals("odd_even", bid.getGameType());
        assertEquals("0,2,4,6,8", bid.getNumber());
        assertEquals("open-bids", bid.getMarketOpenClose());
    }

    @Test
    public void oddEvenSwitchesToCloseSessionAfterOpenTime() throws Exception {
        OddEvenActivity screen = start(OddEvenActivity.class, bet(OddEvenActivity.class, 101, "odd_even", hourAgo()));
        // Once the open time has passed, the open session is disabled and the bet is stored as
        // "close-bids". No parity is chosen, so the odd digits "1,3,5,7,9" are what gets sent.
        assertFalse(screen.findViewById(R.id.open_game).isEnabled());
        type(screen, R.id.amount, "20");
        click(screen, R.id.add);
        resultDialogTitle();
        assertEquals("close-bids", delhiBids().get(0).getMarketOpenClose());
        assertEquals("1,3,5,7,9", delhiBids().get(0).getNumber());
    }

    @Test
    public void delhiBidHistoryListsDelhiBids() throws Exception {
        token = loginDemo();
        // Before any bid exists, the Delhi history shows its no-data text.
        UserBids2HistoryActivity empty = start(UserBids2HistoryActivity.class);
        waitUntil(() -> empty.findViewById(R.id.noDataText).getVisibility() == View.VISIBLE);

        placeDelhiBet(token);
        // A fresh history screen is started after placing the bet, because the first one loaded an
        // empty list. Its row shows the market with its session in brackets and the points with a
        // rupee sign.
        View row = MarketJobsTest.row(rows(start(UserBids2HistoryActivity.class), R.id.recyclerView, 1), 0);
        assertEquals("Delhi Bazar (openresult)", text(row, R.id.marketName));
        assertEquals("JODI", text(row, R.id.gameType));
        assertEquals("27", text(row, R.id.digit));
        assertEquals("₹ 40", text(row, R.id.points));
        assertEquals("PENDING", text(row, R.id.status));
    }

    @Test
    public void bidHistoryScreensListMainMarketBids() throws Exception {
        token = loginDemo();
        // Places a main-market bet straight through the API: market 2, single_panna, 60 points,
        // number 123, close session.
        api().placeBet("Bearer " + token, new com.calnodor.kalyan.official.models.BetRequest(
                2, "single_panna", 60, "123", "close-bids")).execute();

        View row = MarketJobsTest.row(rows(start(UserBidHistory.class), R.id.recyclerView, 1), 0);
        // Market 2 appears under its server name, with the session in brackets.
        assertEquals("Milan Day (close-bids)", text(row, R.id.marketName));
        assertEquals("₹ 60", text(row, R.id.points));

        // DelhiBidHistoryActivity also lists this main-market bid, under its own toolbar title.
        DelhiBidHistoryActivity older = start(DelhiBidHistoryActivity.class);
        assertEquals("Delhi Bid History", text(older.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals("123", text(MarketJobsTest.row(rows(older, R.id.recyclerView, 1), 0), R.id.digit));
    }

    @Test
    public void bidStatusColoursWinLossAndPending() {
        Gson gson = new Gson();
        // The models are built straight from JSON, so no server call is needed. Only B sets
        // "marketopenclose", and it sets it to an empty string.
        List<BidHistoryModel> list = Arrays.asList(
                gson.fromJson("{\"marketName\":\"A\",\"status\":\"won\"}", BidHistoryModel.class),
                gson.fromJson("{\"marketName\":\"B\",\"status\":\"Loss\",\"marketopenclose\":\"\"}", BidHistoryModel.class),
                gson.fromJson("{\"marketName\":\"C\",\"status\":\"cancelled\"}", BidHistoryModel.class));
        BidHistoryAdapter adapter = new BidHistoryAdapter(list);
        FrameLayout parent = new FrameLayout(app);
        int[] expected = {R.drawable.status_win_bg, R.drawable.status_loss_bg, R.drawable.status_pending_bg};
        // A and C have no session field and show just their names, while B's empty session still
        // adds brackets, giving "B ()". Lowercase "won" and capitalised "Loss" each get their
        // colour, and "cancelled" gets the pending background.
        String[] names = {"A", "B ()", "C"};
        for (int i = 0; i < list.size(); i++) {
            BidHistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            // Robolectric's drawable shadow records which resource the background was built from,
            // and that id is compared with the expected one.
            assertEquals(expected[i], org.robolectric.Shadows.shadowOf(
                    holder.itemView.findViewById(R.id.status).getBackground()).getCreatedFromResId());
            assertEquals(names[i], text(holder.itemView, R.id.marketName));
        }
    }
}
