/*
 * Collects a number and an amount for a bet on one Delhi market and submits them. The market id,
 * name, game type and whether the open time has passed come from the intent extras. placeBet
 * checks these and the fields in turn, then posts a BetRequest with the saved token through
 * placeBet2. It hands the outcome to showBetResultDialog from BaseActivity, which closes the
 * screen once its button is tapped.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.BetResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Left digit or jodi bet on a Delhi market, placed with placeBet2 against Delhi's single result.
 */
public class Markets2BetActivity extends BaseActivity {

    ImageView back;
    TextView title, submit;
    EditText number, amount;

    /**
     * 0 when the extra is missing, and then sent as is.
     */
    int marketId;
    String gameType;
    boolean isOpenPassed;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markets2_bet);

        marketId = getIntent().getIntExtra("market_id", 0);
        String marketName = getIntent().getStringExtra("market_name");
        gameType = getIntent().getStringExtra("game_type");
        isOpenPassed = getIntent().getBooleanExtra("is_open_passed", false);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);

        title.setText(marketName + " (" + gameType + ")");
        back.setOnClickListener(v -> finish());
        submit.setOnClickListener(v -> placeBet());
    }

    private void placeBet() {
        // Checks run in this order: request in flight, session closed, number, then amount. The
        // in-flight check returns silently; each of the others stops with a toast.
        if (isPlacingBet) return;
        if (isOpenPassed) {
            toast("Session closed!");
            return;
        }

        // One digit for LEFT DIGIT, two for JODI (00 to 99).
        String betNumber = number.getText().toString().trim();
        // Any game type other than "JODI", null included, needs exactly one digit: "7" passes for
        // LEFT DIGIT, while JODI needs "07" and rejects "7".
        String pattern = "JODI".equals(gameType) ? "\\d{2}" : "\\d";
        if (!betNumber.matches(pattern)) {
            toast("Invalid digit selected");
            return;
        }

        String amt = amount.getText().toString().trim();
        if (amt.isEmpty()) {
            toast("Enter amount");
            return;
        }
        int amountInt;
        try {
            // Decimals such as "10.5", and values past int range such as "99999999999", throw here
            // and end as "Invalid amount".
            amountInt = Integer.parseInt(amt);
        } catch (NumberFormatException e) {
            toast("Invalid amount");
            return;
        }
        // For example "9" is refused and "10" is accepted.
        if (amountInt < 10) {
            toast("Minimum bet amount is ₹10");
            return;
        }

        String token = new SessionManager(this).getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        BetRequest request = new BetRequest(marketId, gameType, amountInt, betNumber);

        // Set only after every check passes and reset in both callbacks, so a rejected input
        // leaves later taps free to submit.
        isPlacingBet = true;
        api.placeBet2("Bearer " + token, request).enqueue(new Callback<BetResponse>() {
            @Override
            public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                isPlacingBet = false;
                // Success depends only on the HTTP status; the reply body is not read.
                if (response.isSuccessful()) {
                    showBetResultDialog(true, "Your bet placed successfully. Please wait till result will publish.");
                } else {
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

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
