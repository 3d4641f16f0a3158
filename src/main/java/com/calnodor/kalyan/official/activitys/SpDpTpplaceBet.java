/*
 * Takes a single bet on a three-digit panna for one market: the user picks an open or close
 * session and a single, double or triple panna type, types the number and amount, and the bet is
 * posted with the stored bearer token, then a result dialog is shown. A main-looper handler reruns
 * updateSessionUI every 1.5 seconds from onCreate until onDestroy, and onResume reruns it too.
 * That method writes isTimePassed and may force selectedSession to close-bids, and the session
 * listeners and validateAndPlaceBet read those fields before anything is sent. The wallet balance
 * is fetched on create, on resume and after each accepted bet.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

public class SpDpTpplaceBet extends AppCompatActivity {

    ImageView back;
    TextView title, balance, add_bid, submit,tvDate;
    EditText number, amount;
    TextView open_game, close_game;
    TextView single_panna, double_panna, triple_panna;

    /**
     * Read from the "market_id" extra, with 0 when the extra is absent, and sent unchanged in
     * every BetRequest.
     */
    int marketId;
    String marketName;
    /**
     * openTime decides through checkTimePassed whether the open session is still available;
     * closeTime is read from the intent alongside it.
     */
    String openTime, closeTime;

    // Default session is open-bids
    String selectedSession = "open-bids";
    /**
     * Both strings go verbatim into BetRequest; selectPanna alone changes the panna type, while
     * the session listeners and updateSessionUI change the session.
     */
    String selectedPannaType = "single_panna";
    /**
     * Refreshed only by updateSessionUI, so between ticks it can lag the clock by up to 1.5
     * seconds; the open_game listener and validateAndPlaceBet both read it.
     */
    boolean isTimePassed = false;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;

    /**
     * Bound to the main looper so timeRunnable runs on the UI thread and may touch views directly.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            updateSessionUI(); // Time check continuously for UI update
            // Reposting itself keeps the loop going; the only stop is removeCallbacks in
            // onDestroy.
            timeHandler.postDelayed(this, 1500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_dp_tp);

        // Initialize views
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        balance = findViewById(R.id.balance);
        open_game = findViewById(R.id.open_game);
        close_game = findViewById(R.id.close_game);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        add_bid = findViewById(R.id.add);
        submit = findViewById(R.id.submit);
        tvDate = findViewById(R.id.date);


        single_panna = findViewById(R.id.single_panna);
        double_panna = findViewById(R.id.double_panna);
        triple_panna = findViewById(R.id.triple_panna);

        // Get data from intent
        marketId = getIntent().getIntExtra("market_id", 0);

        // Missing extras leave these strings null: a null marketName falls back to the "Place Bet"
        // title and a null openTime keeps the open session available.
        marketName = getIntent().getStringExtra("market_name");
        openTime = getIntent().getStringExtra("open_time");
        closeTime = getIntent().getStringExtra("close_time");

        title.setText(marketName != null ? marketName : "Place Bet");
        if (tvDate != null) {
            // Shows today's device date as abbreviated month, comma, two-digit day and year in the
            // default locale; the tvDate null check allows a layout without that view.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM, dd yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            tvDate.setText(currentDate);
        }
        // Runs before the listeners are set and before the first timer tick, so a screen opened
        // after the open time starts on close-bids with the open button disabled.
        updateSessionUI();

        back.setOnClickListener(v -> finish());

        // Session selection
        open_game.setOnClickListener(v -> {
            // Refuses to switch back to the open session once the open time has been reached.
            if(isTimePassed) {
                Toast.makeText(this, "Open session is closed", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedSession = "open-bids";
            open_game.setBackgroundResource(R.color.primary);
            close_game.setBackgroundResource(R.color.gray);
        });

        // The close session has no time check here, so it can always be chosen; once the open time
        // has passed, the open button is kept dimmed.
        close_game.setOnClickListener(v -> {
            selectedSession = "close-bids";
            close_game.setBackgroundResource(R.color.primary);
            open_game.setBackgroundResource(R.color.gray);
            if(isTimePassed) open_game.setAlpha(0.3f);
        });

        // ✅ Panna Type Selection
        single_panna.setOnClickListener(v -> selectPanna("single_panna", single_panna));
        // Each type button stores its key and highlights itself through selectPanna.
        double_panna.setOnClickListener(v -> selectPanna("double_panna", double_panna));
        triple_panna.setOnClickListener(v -> selectPanna("triple_panna", triple_panna));

        // Place bet
        submit.setOnClickListener(v -> validateAndPlaceBet());
        // Both buttons run the same validation and send the bet at once; nothing is queued
        // locally.
        add_bid.setOnClickListener(v -> validateAndPlaceBet());

        loadUserBalance();
        // post runs updateSessionUI once straight away, and the runnable then repeats every 1.5
        // seconds.
        timeHandler.post(timeRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the open time and reloads the balance on each return to the screen, since
        // either may have changed while it was hidden.
        updateSessionUI();
        loadUserBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating time check so the handler no longer calls into this destroyed
        // activity's views.
        timeHandler.removeCallbacks(timeRunnable);
    }

    /**
     * Puts the session buttons in line with the clock. After the open time the open button is
     * disabled, dimmed and grey, and a pending open-bids choice is moved to close-bids; before it,
     * the button is enabled and the highlight follows selectedSession.
     */
    private void updateSessionUI() {
        isTimePassed = checkTimePassed(openTime);
        if(isTimePassed) {
            open_game.setEnabled(false);
            open_game.setClickable(false);
            open_game.setAlpha(0.3f); // half colour
            open_game.setBackgroundResource(R.color.gray);

            if (selectedSession.equals("open-bids")) {
                // Forcing close-bids here means a later submit cannot send an open bet after the
                // open time, even if the user never touched the buttons.
                selectedSession = "close-bids";
                close_game.setBackgroundResource(R.color.primary);
            } else {
                close_game.setBackgroundResource(R.color.primary);
            }
        } else {
            // When the clock moves past midnight and checkTimePassed returns false again, this
            // branch re-enables the open button.
            open_game.setEnabled(true);
            open_game.setClickable(true);
            open_game.setAlpha(1f);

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
     * Returns true once the current time of day has reached the given clock time; a null, empty or
     * unparseable string, or any exception, gives false, which leaves the open session available.
     */
    private boolean checkTimePassed(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) return false;

        try {
            // Takes the first match anywhere in the string: a one- or two-digit hour, a colon or
            // dot, two-digit minutes and an optional AM or PM in any case, so "9.45 pm" and "Open
            // 21:45" both parse.
            Pattern pattern = Pattern.compile("(\\d{1,2})[:.](\\d{2})\\s*([AP]M)?", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(timeStr);
            if (matcher.find()) {
                int hour = Integer.parseInt(matcher.group(1));
                int min = Integer.parseInt(matcher.group(2));
                String meridiem = matcher.group(3);

                if (meridiem != null) {
                    // Converts to 24-hour time: "9:45 PM" becomes 21:45, "12:10 AM" becomes 00:10
                    // and "12:10 PM" stays 12:10. Without AM or PM the hour is taken as already
                    // 24-hour.
                    if (meridiem.equalsIgnoreCase("PM") && hour < 12) hour += 12;
                    if (meridiem.equalsIgnoreCase("AM") && hour == 12) hour = 0;
                }

                // Only the time of day is compared, with no date. A gap over 1100 minutes is read
                // as crossing midnight. Target 23:30 (1410) at 00:15 (15) counts as passed.
                // Target 01:00 (60) at 23:00 (1380) counts as not passed.
                int targetTimeInMinutes = hour * 60 + min;
                Calendar now = Calendar.getInstance();
                // Current minutes since midnight, in the device's default time zone.
                int currentTimeInMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

                // Midnight logic: if current time is far before the target, the day has rolled over past it
                if (currentTimeInMinutes < targetTimeInMinutes && (targetTimeInMinutes - currentTimeInMinutes > 1100)) {
                    // Passed midnight
                    return true;
                }
                // A gap of exactly 1100 minutes does not count as a roll-over in either direction
                // and falls to the plain comparison.
                if (currentTimeInMinutes > targetTimeInMinutes && (currentTimeInMinutes - targetTimeInMinutes > 1100)) {
                    // Should be open for next day
                    return false;
                }

                // Otherwise the plain comparison applies, and reaching the exact minute counts as
                // passed.
                return currentTimeInMinutes >= targetTimeInMinutes;
            }
        } catch (Exception e) {
            // Any exception while parsing treats the time as not passed.
            return false;
        }
        return false;
    }

    // ✅ User balance load
    private void loadUserBalance() {
        // A new SessionManager and ApiService are made per call, and the token is sent after a
        // "Bearer " prefix.
        SessionManager sessionManager = new SessionManager(this);
        String token = sessionManager.getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Text and visibility change only on a successful reply with a body; failures
                    // are ignored and leave whatever was shown before.
                    balance.setText("₹ " + response.body().getWalletBalance());
                    balance.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {}
        });
    }

    private void selectPanna(String type, TextView selectedView) {
        // Stores the key later sent in BetRequest, then resets all three buttons to the
        // gold_edittext background before highlighting the chosen one, so exactly one appears
        // selected.
        selectedPannaType = type;

        // reset all buttons
        single_panna.setBackgroundResource(R.drawable.gold_edittext);
        double_panna.setBackgroundResource(R.drawable.gold_edittext);
        triple_panna.setBackgroundResource(R.drawable.gold_edittext);

        // selected highlight
        selectedView.setBackgroundResource(R.color.primary);
    }

    /**
     * Checks in order: no bet in flight, open session still allowed, number, then amount. The
     * first failing check shows a toast and stops, and only input that passes every check reaches
     * placeBetOnApi.
     */
    private void validateAndPlaceBet() {
        if (isPlacingBet) return;

        // Double check before action
        if(selectedSession.equals("open-bids") && isTimePassed) {
            Toast.makeText(this, "Open session closed", Toast.LENGTH_SHORT).show();
            return;
        }

        String num = number.getText().toString().trim();
        String amt = amount.getText().toString().trim();

        // The number is judged on its trimmed length alone, so "123" passes while "12" or "1234"
        // is refused.
        if (num.isEmpty() || num.length() != 3) {
            Toast.makeText(this, "Enter valid 3 digit panna", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amt.isEmpty()) {
            Toast.makeText(this, "Enter amount", Toast.LENGTH_SHORT).show();
            return;
        }

        int betAmount;
        try {
            // parseInt rejects decimals such as "10.5" and values outside int range, which get the
            // "Invalid amount" toast.
            betAmount = Integer.parseInt(amt);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // Amounts below 10 are refused: "9" shows the minimum toast, "10" goes through.
        if (betAmount < 10) {
            Toast.makeText(this, "Minimum bet amount is ₹10", Toast.LENGTH_SHORT).show();
            return;
        }

        placeBetOnApi(num, betAmount);
    }

    /**
     * Builds the request from the current marketId, panna type and session, then marks a bet in
     * flight; both callbacks clear the flag before showing the dialog, so a new bet can be tried
     * after either outcome.
     */
    private void placeBetOnApi(String num, int amt) {
        SessionManager sessionManager = new SessionManager(this);
        String token = sessionManager.getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        // ✅ send selected session
        BetRequest request = new BetRequest(
                marketId,
                selectedPannaType,
                amt,
                num,
                selectedSession
        );

        // Set right before enqueue so the flag covers the time the request is pending.
        isPlacingBet = true;
        api.placeBet("Bearer " + token, request).enqueue(new Callback<BetResponse>() {
            @Override
            public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                isPlacingBet = false;
                if (response.isSuccessful()) {
                    showStatusDialog(true, "Your bet placed successfully. Please wait till result will publish.");
                    // Reloads the balance after an accepted bet so the shown amount follows the
                    // server.
                    loadUserBalance();
                } else {
                    // Any non-2xx reply gets the same generic failure text; the response body is
                    // not read.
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
     * Shows the shared result layout as a non-cancelable dialog: success gets a green check and
     * "Back to Home", failure a red icon and "Try Again". The action button finishes this screen
     * in both cases, while the close icon only dismisses the dialog. Returns at once if the
     * activity is finishing.
     */
    private void showStatusDialog(boolean isSuccess, String message) {

        if (isFinishing()) return;

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_thanksyou);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }

        // Back presses and outside taps don't dismiss it, so the user leaves through the close
        // icon or the action button.
        dialog.setCancelable(false);

        ImageView imgStatus = dialog.findViewById(R.id.img_status);
        TextView tvTitle = dialog.findViewById(R.id.tv_congrats);
        TextView tvText = dialog.findViewById(R.id.text);
        TextView btnAction = dialog.findViewById(R.id.submit);
        ImageView btnClose = dialog.findViewById(R.id.close_dialog);

        if (isSuccess) {
            imgStatus.setImageResource(R.drawable.check);
            imgStatus.setColorFilter(ContextCompat.getColor(this, R.color.green));
            tvTitle.setText("Congratulations!");
            btnAction.setText("Back to Home");
        }
        else {
            imgStatus.setImageResource(R.drawable.some_dot);
            imgStatus.setColorFilter(Color.RED);
            tvTitle.setText("Failed!");
            // Only the failure branch sets the title colour, so success keeps the layout's own
            // colour.
            tvTitle.setTextColor(Color.RED);
            btnAction.setText("Try Again");
        }

        tvText.setText(message);

        // The close and action views are null-checked, so the layout may leave either out.
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dialog.dismiss());
        }

        if (btnAction != null) {
            btnAction.setOnClickListener(v -> {
                dialog.dismiss();
                if (isSuccess) {
                    Intent intent = new Intent(SpDpTpplaceBet.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task,
                    // dropping this screen and everything beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // After a failure this returns the user to the previous screen, from which the bet
                // can be placed again.
                finish();
            });
        }

        try {
            dialog.show();
        } catch (Exception e) {
            // safe fallback: agar activity dead hai to kuch na karein
        }
    }



}
