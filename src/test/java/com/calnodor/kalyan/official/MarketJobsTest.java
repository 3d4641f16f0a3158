/*
 * Checks the market lists, the chart screen and the game pickers against the test server. Most
 * tests start a screen, wait for its rows and read texts, icons and the next started intent.
 * BetJobsTest also uses the static row() helper. One test switches RetrofitClient to a
 * CannedServer through a system property to feed market data the stub server does not give. The
 * open-time rules are driven by an open time one hour back and by clockAt.
 */
package com.calnodor.kalyan.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.activitys.ChartHistoryActivity;
import com.calnodor.kalyan.official.activitys.DelhiGamesActivity;
import com.calnodor.kalyan.official.activitys.DelhiMarketsActivity;
import com.calnodor.kalyan.official.activitys.Fullsangamplacebet;
import com.calnodor.kalyan.official.activitys.Gamerate;
import com.calnodor.kalyan.official.activitys.GamesActivity;
import com.calnodor.kalyan.official.activitys.Halfsangamplacebet;
import com.calnodor.kalyan.official.activitys.LoginActivity;
import com.calnodor.kalyan.official.activitys.MainActivity;
import com.calnodor.kalyan.official.activitys.Markets2BetActivity;
import com.calnodor.kalyan.official.activitys.OddEvenActivity;
import com.calnodor.kalyan.official.activitys.SessionManager;
import com.calnodor.kalyan.official.activitys.SinglebetplaceActivity;
import com.calnodor.kalyan.official.activitys.SpDpTpplaceBet;
import com.calnodor.kalyan.official.activitys.UserBids2HistoryActivity;
import com.calnodor.kalyan.official.activitys.WalletActivity;
import com.calnodor.kalyan.official.models.ChartAdapter;
import com.calnodor.kalyan.official.models.ChartModel;
import com.calnodor.kalyan.official.network.RetrofitClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Jobs 5, 6, 7, 12 and 13: the market lists, the chart and the game pickers. */
public class MarketJobsTest extends ServerTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so
     * callers pass the list from rows(...). A missing row fails here with a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric's drawable shadow reports the resource id the image was created from, so icons
     * are compared with R.drawable ids.
     */
    static int imageRes(View root, int id) {
        return shadowOf(((android.widget.ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenListsMarketsBalanceAndSavesWhatsapp() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        // Row 0 is running, with the close part of its result still masked. Row 1 is closed and
        // shows its full result.
        RecyclerView list = rows(main, R.id.recyclerView, 3);

        assertEquals("Kalyan", text(row(list, 0), R.id.name));
        assertEquals("235-04-***", text(row(list, 0), R.id.result));
        assertEquals("RUNNING", text(row(list, 0), R.id.status));
        assertEquals("03:45 PM", text(row(list, 0), R.id.open_time));
        assertEquals(R.drawable.market_open, imageRes(row(list, 0), R.id.market_icon));
        assertEquals("146-15-366", text(row(list, 1), R.id.result));
        assertEquals("CLOSED", text(row(list, 1), R.id.status));
        assertEquals(R.drawable.market_close, imageRes(row(list, 1), R.id.market_icon));

        // The balance label and the saved contact number are awaited rather than read once.
        waitUntil(() -> "₹ 5000.0".equals(text(main.getWindow().getDecorView(), R.id.balance)));
        waitUntil(() -> "+919000000001".equals(new SessionManager(app).getWhatsapp()));
    }

    @Test
    public void mainScreenMarksTodaysHolidayMarket() throws Exception {
        // The canned list has two active markets. The first has today's weekday in upper case
        // under holidayDay ("MONDAY" on a Monday). The second has tomorrow's weekday as formatted
        // ("Tuesday") under the key HolidayDay, so it is running today either way.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        CannedServer canned = new CannedServer("/api/markets", "["
                + "{\"id\":8,\"name\":\"Off Today\",\"isActive\":true,\"holidayDay\":\""
                + weekday.format(new Date()).toUpperCase(Locale.ENGLISH) + "\"},"
                + "{\"id\":9,\"name\":\"Off Tomorrow\",\"isActive\":true,\"HolidayDay\":\""
                + weekday.format(tomorrow.getTime()) + "\"}]");
        // Points RetrofitClient at the canned server, and finally stops that server even when an
        // assertion fails.
        System.setProperty(RetrofitClient.BASE_URL_SETTING, canned.url());
        try {
            RecyclerView list = rows(start(MainActivity.class), R.id.recyclerView, 2);
            // Today's holiday row shows HOLIDAY with a fully masked result, and its play button
            // only gives a toast.
            assertEquals("HOLIDAY", text(row(list, 0), R.id.status));
            assertEquals("***-**-***", text(row(list, 0), R.id.result));
            assertEquals("RUNNING", text(row(list, 1), R.id.status));

            row(list, 0).findViewById(R.id.play_game).performClick();
            assertEquals("Market is Closed today due to Holiday!", ShadowToast.getTextOfLatestToast());
        } finally {
            canned.stop();
        }
    }

    @Test
    public void mainScreenOpensWalletDelhiRatesAndLogsOut() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.wallet_view);
        assertEquals(WalletActivity.class.getName(), startedClass(main));
        click(main, R.id.play_delhi);
        assertEquals(DelhiMarketsActivity.class.getName(), startedClass(main));
        click(main, R.id.nav_game_rate);
        assertEquals(Gamerate.class.getName(), startedClass(main));

        // The language is saved just before logout, showing that logout clears the token but keeps
        // the language.
        new SessionManager(app).saveLanguage("hi");
        click(main, R.id.logout);
        assertNull(new SessionManager(app).getToken());
        assertEquals("hi", new SessionManager(app).getLanguage());
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void marketRowOpensChartWithSplitResults() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        row(rows(main, R.id.recyclerView, 3), 0).findViewById(R.id.chart).performClick();
        Intent chartIntent = nextStarted(main);
        // The chart intent carries market_id as the string "1", whereas the game picker gets the
        // int 1.
        assertEquals("1", chartIntent.getStringExtra("market_id"));

        ChartHistoryActivity chart = start(ChartHistoryActivity.class, chartIntent);
        assertEquals("Kalyan Chart", text(chart.getWindow().getDecorView(), R.id.market_name_title));
        RecyclerView list = rows(chart, R.id.chart_recycler, 3);
        // Row 0's result is split across the open, jodi and close columns.
        assertEquals("2026-12-14", text(row(list, 0), R.id.chart_date));
        assertEquals("128", text(row(list, 0), R.id.chart_open));
        assertEquals("15", text(row(list, 0), R.id.chart_jodi));
        assertEquals("230", text(row(list, 0), R.id.chart_close));
    }

    @Test
    public void chartRowWithoutThreeResultPartsShowsItWhole() {
        ChartAdapter adapter = new ChartAdapter(Arrays.asList(
                new ChartModel("2026-12-16", "235", "14", ""), new ChartModel("2026-12-17", "235", "14", "460-9")));
        FrameLayout parent = new FrameLayout(app);
        // When the last part is empty, the row shows "235-14-" whole in the open column and "-" in
        // the other two. When the last part is "460-9", the close column shows only "460".
        ChartAdapter.ViewHolder partial = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(partial, 0);
        assertEquals("235-14-", text(partial.itemView, R.id.chart_open));
        assertEquals("-", text(partial.itemView, R.id.chart_jodi));
        assertEquals("-", text(partial.itemView, R.id.chart_close));
        ChartAdapter.ViewHolder extra = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(extra, 1);
        assertEquals("460", text(extra.itemView, R.id.chart_close));
    }

    @Test
    public void chartOfUnknownMarketIsRefused() {
        // Market 99 is unknown to the server, so the screen shows a failure toast and hides its
        // progress bar.
        ChartHistoryActivity chart = start(ChartHistoryActivity.class,
                new Intent(app, ChartHistoryActivity.class).putExtra("market_id", "99"));
        waitUntil(() -> "Failed to load chart data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, chart.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void runningMarketOpensGamePickerAndClosedOneRefuses() throws Exception {
        loginDemo();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = rows(main, R.id.recyclerView, 3);
        // Row 1 is closed, so its play button gives a toast and starts nothing.
        row(list, 1).findViewById(R.id.play_game).performClick();
        assertEquals("Market is Closed now!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        row(list, 0).findViewById(R.id.play_game).performClick();
        Intent gamesIntent = nextStarted(main);
        assertEquals(1, gamesIntent.getIntExtra("market_id", 0));

        GamesActivity games = start(GamesActivity.class, gamesIntent);
        assertEquals("03:45 PM - 05:45 PM", text(games.getWindow().getDecorView(), R.id.timing));
        // Each pick gives a button id name, resolved with getIdentifier, then the screen it must
        // start and the game_type it must pass. doublepatti reuses SinglebetplaceActivity with
        // game type double_panna.
        String[][] picks = {
                {"single", SinglebetplaceActivity.class.getName(), "single_digit"},
                {"doublepatti", SinglebetplaceActivity.class.getName(), "double_panna"},
                {"spdptp", SpDpTpplaceBet.class.getName(), "sp_dp_tp"},
                {"halfsangam", Halfsangamplacebet.class.getName(), "half_sangam"},
                {"fullsangam", Fullsangamplacebet.class.getName(), "full_sangam"}};
        for (String[] pick : picks) {
            click(games, games.getResources().getIdentifier(pick[0], "id", games.getPackageName()));
            Intent next = nextStarted(games);
            assertEquals(pick[1], next.getComponent().getClassName());
            assertEquals(pick[2], next.getStringExtra("game_type"));
            assertEquals("Kalyan", next.getStringExtra("market_name"));
        }
    }

    @Test
    public void jodiIsClosedOnceTheOpenTimeHasPassed() {
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        GamesActivity games = start(GamesActivity.class, new Intent(app, GamesActivity.class)
                .putExtra("market_id", 1).putExtra("market_name", "Kalyan")
                .putExtra("open_time", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(hourAgo.getTime())));
        // With an open time one hour back, jodi is refused with a toast and starts nothing, while
        // single still opens. Because false is the default passed to getBooleanExtra, the check
        // proves is_open_passed is set to true.
        click(games, R.id.jodi);
        assertEquals("Market Open Time passed. Jodi is closed.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(games));
        click(games, R.id.single);
        assertTrue(nextStarted(games).getBooleanExtra("is_open_passed", false));

        // At 08:00 an open time of 09:30 PM is still ahead, so jodi opens with game type jodi.
        clockAt(8, 0);
        GamesActivity morning = start(GamesActivity.class, new Intent(app, GamesActivity.class)
                .putExtra("market_id", 1).putExtra("open_time", "09:30 PM"));
        click(morning, R.id.jodi);
        assertEquals("jodi", nextStarted(morning).getStringExtra("game_type"));
    }

    @Test
    public void delhiMarketsListRunningAndClosedRows() throws Exception {
        loginDemo();
        DelhiMarketsActivity delhi = start(DelhiMarketsActivity.class);
        RecyclerView list = rows(delhi, R.id.recycler, 2);

        // Row 0 is running: it shows PLAY NOW and its close time, hides the result and is enabled.
        // Row 1 is closed: it shows its result, is disabled and is drawn at 0.7 alpha.
        View running = row(list, 0);
        assertEquals("Delhi Bazar", text(running, R.id.marketName));
        assertEquals("PLAY NOW", text(running, R.id.statusText));
        assertEquals("Close: 03:00 PM", text(running, R.id.time));
        assertEquals(View.GONE, running.findViewById(R.id.result).getVisibility());
        assertTrue(running.isEnabled());
        View closed = row(list, 1);
        assertEquals("CLOSED", text(closed, R.id.statusText));
        assertEquals("7-72-2", text(closed, R.id.result));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.result).getVisibility());
        assertFalse(closed.isEnabled());
        assertEquals(0.7f, closed.getAlpha(), 0.001f);

        // Clicking the running row opens the Delhi game picker for market 101.
        running.performClick();
        Intent games = nextStarted(delhi);
        assertEquals(DelhiGamesActivity.class.getName(), games.getComponent().getClassName());
        assertEquals(101, games.getIntExtra("market_id", 0));
        click(delhi, R.id.bidHistory);
        assertEquals(UserBids2HistoryActivity.class.getName(), startedClass(delhi));
    }

    @Test
    public void delhiGamePickerOpensLeftDigitJodiAndOddEven() {
        DelhiGamesActivity games = start(DelhiGamesActivity.class, new Intent(app, DelhiGamesActivity.class)
                .putExtra("market_id", 101).putExtra("market_name", "Delhi Bazar"));
        assertEquals("Delhi Bazar", text(games.getWindow().getDecorView(), R.id.title));

        click(games, R.id.single);
        Intent left = nextStarted(games);
        assertEquals(Markets2BetActivity.class.getName(), left.getComponent().getClassName());
        assertEquals("LEFT DIGIT", left.getStringExtra("game_type"));
        // The default passed here is true, so the check proves the picker sets is_open_passed to
        // false.
        assertFalse(left.getBooleanExtra("is_open_passed", true));
        click(games, R.id.jodi);
        assertEquals("JODI", nextStarted(games).getStringExtra("game_type"));
        click(games, R.id.odd_even);
        assertEquals(OddEvenActivity.class.getName(), startedClass(games));
    }
}
