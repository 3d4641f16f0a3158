/*
 * Lets the user place a full sangam bet on one market. Two spinners each offer the three-digit
 * values 100 to 999, the amount field is validated, and the pair is posted as one bid with the
 * session token. The market id and name come from the launching intent. isPlacingBet blocks the
 * submit path until the request's callback runs. A successful response opens a thanks dialog whose
 * OK button restarts the app at MainActivity.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BetRequest;
import com.calnodor.kalyan.official.models.BetResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fullsangamplacebet extends BaseActivity {

    Spinner openPattiSpinner, closePattiSpinner;
    EditText amountInput;
    TextView submitBtn;
    ImageView back;
    TextView title;

    int marketId;
    String marketName;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullsangam);

        // If the extra is missing, the market id defaults to 0, and that 0 is still sent in the
        // bet request.
        marketId = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");

        // initialize
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);

        openPattiSpinner = findViewById(R.id.first);
        closePattiSpinner = findViewById(R.id.second);
        amountInput = findViewById(R.id.totalamount);
        submitBtn = findViewById(R.id.submit);

        if (marketName != null) {
            title.setText(marketName + " (Full Sangam)");
        }

        back.setOnClickListener(v -> finish());

        setupSpinners();

        submitBtn.setOnClickListener(v -> validateAndSubmit());
    }


    /**
     * Builds 900 strings, "100" through "999". One adapter serves both spinners, so both show the
     * same list in the same order.
     */
    private void setupSpinners() {

        List<String> patti = new ArrayList<>();

        for (int i = 100; i <= 999; i++) {
            patti.add(String.valueOf(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                patti
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        openPattiSpinner.setAdapter(adapter);
        closePattiSpinner.setAdapter(adapter);
    }


    /**
     * The checks run in order: in-flight guard, empty text, parse, then minimum. Text that is not
     * an int, such as "12a" or "3000000000" (beyond the Integer range), is rejected by parseInt.
     * "9" parses but fails the ₹10 minimum.
     */
    private void validateAndSubmit() {
        if (isPlacingBet) return;

        String amountStr = amountInput.getText().toString().trim();

        if (amountStr.isEmpty()) {
            Toast.makeText(this, "Enter amount", Toast.LENGTH_SHORT).show();
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(amountStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount < 10) {
            Toast.makeText(this, "Minimum bet amount is ₹10", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bid joins the two selections with a hyphen. For example, open 123 and close 456 give
        // "123-456".
        String bid = openPattiSpinner.getSelectedItem().toString()
                + "-" +
                closePattiSpinner.getSelectedItem().toString();

        placeBet(bid, amount);
    }


    private void placeBet(String bid, int amount) {

        // The stored session token is sent as a Bearer header with each bet.
        String token = new SessionManager(this).getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        BetRequest request = new BetRequest(
                marketId,
                "full_sangam",
                amount,
                bid,
                "full-sangam"
        );

        // The flag is set just before enqueue and cleared first thing in both callbacks. Every
        // outcome therefore releases the guard, and the user can try again after a failure.
        isPlacingBet = true;
        api.placeBet("Bearer " + token, request)
                .enqueue(new Callback<BetResponse>() {

                    @Override
                    public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                        isPlacingBet = false;

                        // Success is judged by the HTTP status alone; the response body is not
                        // read.
                        if (response.isSuccessful()) {
                            showThanksDialog();
                        } else {
                            Toast.makeText(Fullsangamplacebet.this,
                                    "Failed to place bet",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BetResponse> call, Throwable t) {
                        isPlacingBet = false;

                        Toast.makeText(Fullsangamplacebet.this,
                                "Network Error",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * The close icon only dismisses the dialog and leaves this screen open. The OK button
     * dismisses it, starts MainActivity with CLEAR_TASK and NEW_TASK so that it replaces the whole
     * back stack, and then finishes this activity.
     */
    private void showThanksDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_thanksyou);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);

        ImageView closeBtn = dialog.findViewById(R.id.close_dialog);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> dialog.dismiss());
        }

        TextView okBtn = dialog.findViewById(R.id.submit);
        if (okBtn != null) {

            okBtn.setOnClickListener(v -> {

                dialog.dismiss();

                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            });
        }

        dialog.show();
    }
}
