/*
 * Lets the user bet on all odd digits or all even digits for one market, in either the open or the
 * close session. onCreate takes the market id, name and open time from the launching Intent, binds
 * the views and starts a main-thread loop that re-runs updateSessionUI every 2 seconds.
 * updateSessionUI sets isTimePassed from the open time, and when that time has passed it disables
 * the open button and moves selectedSession to "close-bids". placeBet reads selectedSession,
 * selectedType and the typed amount, checks them and posts a BetRequest. The wallet balance is
 * fetched on create, on resume and after each successful bet.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.BetResponse;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OddEvenActivity extends BaseActivity {
    ImageView back;
    TextView title, balance, digits_display, add_bid, submit;
    TextView open_game, close_game, btn_odd, btn_even, tvDate;
    EditText amount;
    
    /**
     * Only "open-bids" or "close-bids" is ever assigned, and the string is sent as-is in the
     * BetRequest.
     */
    String selectedSession = "open-bids"; // Default
    String selectedType = "odd";
    /**
     * Falls back to 0 when the Intent carries no "market_id" extra.
     */
    int marketId;
    String marketName, openTime, closeTime;
    /**
     * Rewritten by updateSessionUI on each tick, and read by the open-button listener and by
     * placeBet.
     */
    boolean isTimePassed = false;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;

    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 2000 ms on the main looper, so the open/close state keeps up with the
     * clock while the screen is open; onDestroy removes it.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            updateSessionUI();
            timeHandler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odd_even);

        marketId = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");
        openTime = getIntent().getStringExtra("open_time");
        closeTime = getIntent().getStringExtra("close_time");

        // Bind Views
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        balance = findViewById(R.id.balance);
        digits_display = findViewById(R.id.digits_display);
        open_game = findViewById(R.id.open_game);
        close_game = findViewById(R.id.close_game);
        btn_odd = findViewById(R.id.btn_odd);
        btn_even = findViewById(R.id.btn_even);
        amount = findViewById(R.id.amount);
        add_bid = findViewById(R.id.add);
        submit = findViewById(R.id.submit);
        tvDate = findViewById(R.id.date);

        // Without a market name the title falls back to a fixed label instead of showing "null
        // (Odd/Even)".
        title.setText(marketName != null ? marketName + " (Odd/Even)" : "Odd Even");

        back.setOnClickListener(v -> finish());
        
        if (tvDate != null) {
            String d = new SimpleDateFormat("MMM, dd yyyy", Locale.getDefault()).format(new Date());
            tvDate.setText(d);
        }

        // Runs before the listeners are set, so the first highlight already reflects whether the
        // open time has passed.
        updateSessionUI();

        open_game.setOnClickListener(v -> {
            if (isTimePassed) {
                Toast.makeText(this, "Open session is closed", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedSession = "open-bids";
            open_game.setBackgroundResource(R.color.primary);
            close_game.setBackgroundResource(R.color.gray);
        });

        // The close session has no time check here and can always be chosen.
        close_game.setOnClickListener(v -> {
            selectedSession = "close-bids";
            close_game.setBackgroundResource(R.color.primary);
            open_game.setBackgroundResource(R.color.gray);
        });

        btn_odd.setOnClickListener(v -> selectType("odd"));
        btn_even.setOnClickListener(v -> selectType("even"));
        // Gives the buttons and digit text an initial state that matches the default selectedType.
        selectType("odd");

        // Both buttons place the same bet; the isPlacingBet flag stops overlapping requests from
        // the two of them.
        submit.setOnClickListener(v -> placeBet());
        add_bid.setOnClickListener(v -> placeBet());

        loadUserBalance();
        // The first run is immediate, and each later run is 2 seconds after the one before.
        timeHandler.post(timeRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSessionUI();
        loadUserBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the runnable keeps rescheduling itself and touching views after the
        // activity is gone.
        timeHandler.removeCallbacks(timeRunnable);
    }

    /**
     * In the passed branch, an "open-bids" selection is forced to "close-bids", so placeBet cannot
     * send an open bid. Both inner branches end with the close button highlighted. In the
     * not-passed branch, the open button is re-enabled and the current choice is highlighted
     * again.
     */
    private void updateSessionUI() {
        isTimePassed = checkTimePassed(openTime);
        if (isTimePassed) {
            open_game.setEnabled(false);
            open_game.setClickable(false);
            open_game.setAlpha(0.3f);
            open_game.setBackgroundResource(R.color.gray);
            if (selectedSession.equals("open-bids")) {
                selectedSession = "close-bids";
                close_game.setBackgroundResource(R.color.primary);
            } else {
                close_game.setBackgroundResource(R.color.primary);
            }
        } else {
            open_game.setEnabled(true);
            open_game.setClickable(true);
            open_game.setAlpha(1.0f);
            if (selectedSession.equals("open-bids")) {
                open_game.setBackgroundResource(R.color.primary);
                close_game.setBackgroundResource(R.color.gray);
            } else {
                close_game.setBackgroundResource(R.color.primary);
                open_game.setBackgroundResource(R.color.gray);
            }
        }
    }

    /**
     * Uses the first "h:mm" or "h.mm" time in the string and compares it in minutes since midnight
     * with the current local time. For "03:30 PM" at 16:00: 15*60+30 = 930, now 960, diff 30, so
     * it returns true. A gap beyond 1100 minutes is read as wrapping past midnight. A session at
     * 23:50 checked at 00:10 gives diff 10-1430 = -1420, so it returns true. A session at 00:10
     * checked at 23:50 gives diff 1420, so it returns false.
     */
    private boolean checkTimePassed(String timeStr) {
        // With no time known, the open session stays available.
        if (timeStr == null || timeStr.isEmpty()) return false;
        try {
            String cleanTime = timeStr.toUpperCase().trim();
            Pattern p = Pattern.compile("(\\d{1,2})[:.](\\d{2})\\s*([AP]M)?", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(cleanTime);
            // A string with no time in it falls through to false.
            if (m.find()) {
                int hour = Integer.parseInt(m.group(1));
                int min = Integer.parseInt(m.group(2));
                String amPm = m.group(3);
                if (amPm != null) {
                    // 12 PM stays 12 and 12 AM becomes 0; the hour is not range-checked otherwise.
                    if (amPm.equalsIgnoreCase("PM") && hour < 12) hour += 12;
                    if (amPm.equalsIgnoreCase("AM") && hour == 12) hour = 0;
                }
                Calendar now = Calendar.getInstance();
                int nowTotal = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE);
                int sessionTotal = (hour * 60) + min;
                int diff = nowTotal - sessionTotal;
                if (diff < -1100) return true;
                if (diff > 1100) return false;
                return diff >= 0;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * The balance view is changed only on a successful response with a body; on failure the error
     * is just logged.
     */
    private void loadUserBalance() {
        SessionManager session = new SessionManager(this);
        String token = session.getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    balance.setText("₹ " + response.body().getWalletBalance());
                    balance.setVisibility(View.VISIBLE);
                }
            }
            @Override public void onFailure(Call<UserResponse> call, Throwable t) { Log.e("BALANCE_ERROR", String.valueOf(t.getMessage())); }
        });
    }

    /**
     * The digit text here is for display and uses ", "; placeBet builds its own comma-only list.
     */
    private void selectType(String type) {
        selectedType = type;
        if ("odd".equals(type)) {
            btn_odd.setBackgroundResource(R.color.primary);
            btn_even.setBackgroundResource(R.drawable.gold_edittext);
            digits_display.setText("1, 3, 5, 7, 9");
        } else {
            btn_even.setBackgroundResource(R.color.primary);
            btn_odd.setBackgroundResource(R.drawable.gold_edittext);
            digits_display.setText("0, 2, 4, 6, 8");
        }
    }

    /**
     * The checks run in order: the flag, the closed open session, empty input, non-numeric input,
     * then the minimum. "5" or "-5" stops at the minimum check. Text that is not a number, or too
     * large for an int, stops at "Invalid amount".
     */
    private void placeBet() {
        if (isPlacingBet) return;
        if (selectedSession.equals("open-bids") && isTimePassed) {
            Toast.makeText(this, "Session closed!", Toast.LENGTH_SHORT).show();
            return;
        }

        String amt = amount.getText().toString().trim();
        if (amt.isEmpty()) {
            Toast.makeText(this, "Enter amount", Toast.LENGTH_SHORT).show();
            return;
        }
        
        int amtInt;
        try {
            amtInt = Integer.parseInt(amt);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show();
            return;
        }
        if(amtInt < 10) {
            Toast.makeText(this, "Minimum bet amount is ₹10", Toast.LENGTH_SHORT).show();
            return;
        }

        SessionManager session = new SessionManager(this);
        String token = session.getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        // Any selectedType other than "odd" sends the even digits.
        String digits = selectedType.equals("odd") ? "1,3,5,7,9" : "0,2,4,6,8";

        BetRequest request = new BetRequest(marketId, "odd_even", amtInt, digits, selectedSession);

        // The flag is set only after every check has passed, so an early return never leaves it
        // stuck, and both callbacks clear it.
        isPlacingBet = true;
        api.placeBet2("Bearer " + token, request).enqueue(new Callback<BetResponse>() {
            @Override
            public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                isPlacingBet = false;
                // Only the HTTP status is checked; the BetResponse body is not read.
                if (response.isSuccessful()) {
                    // ✅ SUCCESS POPUP
                    showBetResultDialog(true, "Your bet placed successfully. Please wait till result will publish.");
                    loadUserBalance();
                } else {
                    // ❌ ERROR POPUP
                    showBetResultDialog(false, "Failed to place bet. Please try again.");
                }
            }
            @Override
            public void onFailure(Call<BetResponse> call, Throwable t) {
                isPlacingBet = false;
                showBetResultDialog(false, "Error: " + t.getMessage());
            }
        });
    }
}
