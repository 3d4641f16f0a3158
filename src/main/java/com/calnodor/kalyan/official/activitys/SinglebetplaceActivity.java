/*
 * Runs a bet-entry screen: the user picks a number and an amount for one market, chooses the open
 * or close session, and submits the bet to the server. onCreate reads the market id, game type and
 * open time from the Intent. It builds the list of allowed numbers and the input length limit from
 * the game type, then starts a 2-second timer that re-checks the open time and restyles the
 * session buttons. placeBet checks the session, the number and the amount, sends a BetRequest, and
 * shows a result dialog. selectedSession, isTimePassed and validNumbers are the shared state that
 * the timer, the click listeners and placeBet all read.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.BetResponse;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SinglebetplaceActivity extends BaseActivity {

    AutoCompleteTextView number;
    EditText amount;
    TextView submit, close_game, open_game, tvDate, balance, balance2;
    ImageView back;

    int marketId;
    String gameType;
    String openTime;
    /**
     * Holds either "open-bids" or "close-bids" and is sent as the bet's session, except for jodi,
     * which is always sent as "open-bids".
     */
    String selectedSession = "open-bids";
    /**
     * Refreshed on each updateSessionUI call; the open button's click listener reads it to refuse
     * switching back to the open session.
     */
    boolean isTimePassed = false;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;
    LinearLayout session_container;

    /**
     * Bound to the main looper, so the runnable below touches views on the UI thread.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 2000 ms after each run until onDestroy removes it; the first run is
     * posted at the end of onCreate.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            updateSessionUI();
            timeHandler.postDelayed(this, 2000);
        }
    };

    /**
     * The exact strings placeBet accepts as a bet number; the same list feeds the dropdown
     * suggestions.
     */
    List<String> validNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_bet);

        // INIT UI
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        back = findViewById(R.id.back);
        open_game = findViewById(R.id.open_game);
        close_game = findViewById(R.id.close_game);
        session_container = findViewById(R.id.session_container);

        tvDate = findViewById(R.id.date);
        balance = findViewById(R.id.balance);
        balance2 = findViewById(R.id.balance2);

        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        // Shows today's date formatted in the device's default locale.
        if (tvDate != null) {
            String pattern = "MMM, dd yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            String date = sdf.format(new Date());
            tvDate.setText(date);
        }

        // INTENT DATA
        marketId = getIntent().getIntExtra("market_id", 0);
        gameType = getIntent().getStringExtra("game_type");
        openTime = getIntent().getStringExtra("open_time");

        // SETUP UI
        updateSessionUI();
        setupAutoSuggest();
        applyInputRules();

        // LISTENERS
        open_game.setOnClickListener(v -> {
            if (isTimePassed) {
                Toast.makeText(this, "Open session is closed for this market", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedSession = "open-bids";
            updateSessionUI();
        });

        // Choosing close needs no time check, since only the open session is closed off by the
        // open time.
        close_game.setOnClickListener(v -> {
            selectedSession = "close-bids";
            updateSessionUI();
        });

        submit.setOnClickListener(v -> placeBet());

        loadUserBalance();

        // START TIMER
        timeHandler.post(timeRunnable);
    }

    @Override
    protected void onResume() {
        // Time may have passed and the wallet may have changed while the screen was paused, so
        // both are refreshed here.
        super.onResume();
        updateSessionUI();
        loadUserBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable, which would otherwise keep running after the screen
        // is gone.
        timeHandler.removeCallbacks(timeRunnable);
    }

    /**
     * Jodi has no session choice, so the session row is hidden and the session is forced to open.
     * For other types, once the open time has passed the open button is dimmed and disabled, and
     * any open selection is moved to close so a later bet isn't sent for the closed session. The
     * chosen session gets the primary colour and the other gets gray.
     */
    private void updateSessionUI() {
        isTimePassed = checkTimePassed(openTime);

        if ("jodi".equals(gameType)) {
            if (session_container != null) session_container.setVisibility(View.GONE);
            selectedSession = "open-bids";
            return;
        }

        // Common logic for other game types
        if (isTimePassed) {
            open_game.setEnabled(false);
            open_game.setClickable(false);
            open_game.setAlpha(0.3f);

            // Both branches paint close as selected; the first one also switches the selection
            // away from open.
            if (selectedSession.equals("open-bids")) {
                selectedSession = "close-bids";
                close_game.setBackgroundResource(R.color.primary);
                open_game.setBackgroundResource(R.color.gray);
            } else {
                close_game.setBackgroundResource(R.color.primary);
                open_game.setBackgroundResource(R.color.gray);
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
     * Finds the first "h:mm" or "h.mm" time anywhere in the upper-cased text, with an optional
     * AM/PM. For example, "9.30 pm" becomes 21:30, which is 1290 minutes. Without AM/PM the hour
     * is taken as 24-hour. Text that doesn't match, or that throws, counts as not passed.
     */
    private boolean checkTimePassed(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) return false;
        try {
            timeStr = timeStr.toUpperCase().trim();
            Pattern p = Pattern.compile("(\\d{1,2})[:.](\\d{2})\\s*([AP]M)?");
            Matcher m = p.matcher(timeStr);
            if (m.find()) {
                int hour = Integer.parseInt(m.group(1));
                int minute = Integer.parseInt(m.group(2));
                String amPm = m.group(3);

                if (amPm != null) {
                    // Converts to 24-hour: "12 PM" stays 12, while "12 AM" becomes 0.
                    if (amPm.equalsIgnoreCase("PM") && hour < 12) hour += 12;
                    if (amPm.equalsIgnoreCase("AM") && hour == 12) hour = 0;
                }

                int bidMinutes = hour * 60 + minute;
                Calendar cal = Calendar.getInstance();
                int nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

                // Minutes elapsed since the open time, wrapped around midnight
                int diff = (nowMinutes - bidMinutes + 1440) % 1440;
                // Counts as closed from the open time to the end of that day, where a gap over 1100
                // minutes is read as crossing midnight: closed after midnight while the open time
                // is under 340 minutes back, open before midnight while it is under 340 minutes
                // ahead. For "3:45 PM" the open time is 945 minutes. At 17:00 (1020) diff is 75,
                // so closed. At 15:00 (900) diff is 1395 and at 02:00 (120) diff is 615, so both
                // count as open.
                return nowMinutes >= bidMinutes ? diff <= 1100 : diff < 340;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Fetches the user with the saved token as a Bearer header. On a successful reply with a body,
     * it writes the wallet balance into both balance views. A failed call or an error reply leaves
     * the earlier text in place.
     */
    private void loadUserBalance() {
        String token = new SessionManager(this).getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    double bal = response.body().getWalletBalance();
                    if (balance != null) {
                        balance.setText("₹ " + bal);
                        balance.setVisibility(View.VISIBLE);
                    }
                    if (balance2 != null) {
                        balance2.setText("Balance : " + bal);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });
    }

    private void setupAutoSuggest() {
        validNumbers = generateNumbers(gameType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, validNumbers);
        number.setAdapter(adapter);
        // Suggestions appear after the first typed character.
        number.setThreshold(1);
    }

    /**
     * Caps typed length to match the generated numbers: 1 for single_digit, 2 for jodi, and 3 for
     * the panna types.
     */
    private void applyInputRules() {
        int maxLength = 3;
        switch (gameType) {
            case "jodi":
                maxLength = 2;
                break;
            case "single_digit":
                maxLength = 1;
                break;
        }
        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Checks run in order: a request already in flight, the open time (re-checked here because the
     * timer can lag by up to 2 s), membership of the number in validNumbers, a non-empty amount, a
     * parsable integer, and a minimum of 10. For example, "10.5" fails to parse and gives "Invalid
     * amount", while "9" parses but falls below 10.
     */
    private void placeBet() {
        if (isPlacingBet) return;
        if (selectedSession.equals("open-bids") && checkTimePassed(openTime)) {
            Toast.makeText(this, "Session Closed! This market's open session is closed.", Toast.LENGTH_SHORT).show();
            updateSessionUI();
            return;
        }

        String betNumber = number.getText().toString().trim();
        String amountValue = amount.getText().toString().trim();

        if (!validNumbers.contains(betNumber)) {
            toast("Invalid digit selected");
            return;
        }
        if (amountValue.isEmpty()) {
            toast("Enter amount");
            return;
        }

        int amountInt;
        try {
            amountInt = Integer.parseInt(amountValue);
        } catch (NumberFormatException e) {
            toast("Invalid amount");
            return;
        }
        if (amountInt < 10) {
            toast("Minimum bet amount is ₹10");
            return;
        }

        String apiGameType = mapGameType(gameType);
        String betSession = "jodi".equals(gameType) ? "open-bids" : selectedSession;

        BetRequest req = new BetRequest(marketId, apiGameType, amountInt, betNumber, betSession);

        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        String token = new SessionManager(this).getToken();

        // Set just before enqueueing and cleared in both callbacks, so taps are blocked until the
        // server answers or the call fails.
        isPlacingBet = true;
        api.placeBet("Bearer " + token, req).enqueue(new Callback<BetResponse>() {
            @Override
            public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                isPlacingBet = false;
                if (response.isSuccessful()) {
                    showStatusDialog(true, "Your bet placed successfully. Please wait till result will publish.");
                    loadUserBalance();
                } else {
                    showStatusDialog(false, "Failed to place bet. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<BetResponse> call, Throwable t) {
                isPlacingBet = false;
                showStatusDialog(false, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Skipped when the activity is finishing, since the network callback can arrive after the user
     * has left. The dialog cannot be cancelled, so one of its buttons must be used. After success,
     * the action button clears the task and opens MainActivity, and the close button finishes this
     * screen. After failure, the close button only dismisses the dialog, while the action button
     * also finishes the screen.
     */
    private void showStatusDialog(boolean isSuccess, String message) {
        if (isFinishing()) return;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_thanksyou);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);

        ImageView imgStatus = dialog.findViewById(R.id.img_status);
        TextView tvCongrats = dialog.findViewById(R.id.tv_congrats);
        TextView tvDesc = dialog.findViewById(R.id.text);
        TextView btnAction = dialog.findViewById(R.id.submit);
        ImageView closeBtn = dialog.findViewById(R.id.close_dialog);

        if (isSuccess) {
            imgStatus.setImageResource(R.drawable.check);
            imgStatus.setColorFilter(ContextCompat.getColor(SinglebetplaceActivity.this, R.color.green));
            tvCongrats.setText("Congratulations!");
            btnAction.setText("Back to Home");
        } else {
            imgStatus.setImageResource(R.drawable.some_dot);
            imgStatus.setColorFilter(Color.RED);
            tvCongrats.setText("Failed!");
            tvCongrats.setTextColor(Color.RED);
            btnAction.setText("Try Again");
        }

        tvDesc.setText(message);

        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> {
                dialog.dismiss();
                if (isSuccess) finish();
            });
        }

        if (btnAction != null) {
            btnAction.setOnClickListener(v -> {
                dialog.dismiss();
                if (isSuccess) {
                    Intent intent = new Intent(SinglebetplaceActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            });
        }

        // Showing is guarded so that a failure to attach the window is logged rather than crashing
        // the screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the five known game types through unchanged; any other value yields an empty string.
     */
    private String mapGameType(String type) {
        switch (type) {
            case "single_digit":
                return "single_digit";
            case "single_panna":
                return "single_panna";
            case "double_panna":
                return "double_panna";
            case "triple_panna":
                return "triple_panna";
            case "jodi":
                return "jodi";
        }
        return "";
    }

    /**
     * List sizes: single_digit gives 10 numbers (0–9), triple_panna gives 9 (111 through 999),
     * jodi gives 90 (10–99) and single_panna gives 900 (100–999). Double_panna gives the 243
     * three-digit numbers with exactly two equal digits, which is 900 minus the 9 with all digits
     * equal and the 648 with all digits different. An unknown type gives an empty list, so
     * placeBet rejects every number.
     */
    private List<String> generateNumbers(String type) {
        List<String> list = new ArrayList<>();
        switch (type) {
            case "single_digit":
                for (int i = 0; i <= 9; i++) list.add(String.valueOf(i));
                break;
            case "triple_panna":
                for (int i = 1; i <= 9; i++) list.add("" + i + i + i);
                break;
            case "jodi":
                for (int i = 10; i <= 99; i++) list.add(String.valueOf(i));
                break;
            case "single_panna":
                for (int i = 100; i <= 999; i++) list.add(String.valueOf(i));
                break;
            case "double_panna":
                for (int i = 100; i <= 999; i++) {
                    String s = String.valueOf(i);
                    char c1 = s.charAt(0), c2 = s.charAt(1), c3 = s.charAt(2);
                    // Keeps a number when exactly one pair of its digits match: 112 and 121 are
                    // kept, while 111 and 123 are dropped.
                    if ((c1 == c2 && c1 != c3) || (c1 == c3 && c1 != c2) || (c2 == c3 && c2 != c1)) list.add(s);
                }
                break;
        }
        return list;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
