/*
 * Places a half sangam bet, which pairs a single digit with a three-digit patti on one market. A
 * type spinner chooses which side is the digit, and its selection rebuilds the two value spinners
 * from prebuilt lists and relabels their titles. Submit validates the amount, joins the two
 * values, and posts them with the chosen type label and the session token. isPlacingBet holds off
 * repeat taps until the callback runs. Success opens a thanks dialog that can restart the app at
 * MainActivity.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class Halfsangamplacebet extends BaseActivity {

    Spinner typeSpinner, firstSpinner, secondSpinner;
    EditText amountInput;
    TextView submitBtn, title, firstTitle, secondTitle;
    ImageView back;

    /**
     * Filled once by prepareData: digitsList holds "0" to "9" (10 items) and pattiList holds "100"
     * to "999" (900 items). Each list is shared by whichever spinner the current type assigns it
     * to.
     */
    List<String> digitsList = new ArrayList<>();
    List<String> pattiList = new ArrayList<>();

    int marketId;
    String marketName;
    // True while a bet request is in flight, so a second tap can't place the bet twice.
    boolean isPlacingBet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halfsangam);

        marketId = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");

        back = findViewById(R.id.back);
        typeSpinner = findViewById(R.id.type);
        firstSpinner = findViewById(R.id.first);
        secondSpinner = findViewById(R.id.second);
        amountInput = findViewById(R.id.totalamount);
        submitBtn = findViewById(R.id.submit);

        title = findViewById(R.id.title);
        firstTitle = findViewById(R.id.firstitle);
        secondTitle = findViewById(R.id.secondtitle);

        if (title != null && marketName != null) {
            title.setText(marketName + " (Half Sangam)");
        }

        back.setOnClickListener(v -> finish());

        // prepareData must run before the type spinner is set up, because its selection listener
        // builds adapters from these lists.
        prepareData();
        setupTypeSpinner();

        submitBtn.setOnClickListener(v -> validateAndSubmit());
    }

    private void prepareData() {

        for (int i = 0; i <= 9; i++) {
            digitsList.add(String.valueOf(i));
        }

        for (int i = 100; i <= 999; i++) {
            pattiList.add(String.valueOf(i));
        }
    }

    private void setupTypeSpinner() {

        List<String> types = new ArrayList<>();

        types.add("Open Ank - Close Patti");
        types.add("Open Patti - Close Ank");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                types
        );

        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        typeSpinner.setAdapter(adapter);

        // The two value spinners have no adapters until this listener runs. The Spinner reports
        // its initial selection, position 0, here, and that gives them their first contents.
        typeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {

                        updateInputFields(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Position 0 ("Open Ank - Close Patti") puts digits first and pattis second; any other
     * position, here only 1, swaps them. Each call installs new adapters, so switching type resets
     * both value selections to their first items, "0" and "100".
     */
    private void updateInputFields(int position) {

        if (position == 0) {

            firstTitle.setText("Open Ank");
            secondTitle.setText("Close Patti");

            setSpinnerAdapter(firstSpinner, digitsList);
            setSpinnerAdapter(secondSpinner, pattiList);

        } else {

            firstTitle.setText("Open Patti");
            secondTitle.setText("Close Ank");

            setSpinnerAdapter(firstSpinner, pattiList);
            setSpinnerAdapter(secondSpinner, digitsList);
        }
    }

    private void setSpinnerAdapter(
            Spinner spinner,
            List<String> list
    ) {

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        this,
                        android.R.layout.simple_spinner_item,
                        list
                );

        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        spinner.setAdapter(adapter);
    }

    /**
     * The amount checks run in the same order as on the full sangam screen. Empty, non-int and
     * below-10 inputs stop with a toast before any request is made.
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

        // The selections are read in the current field order, so the chosen type decides what each
        // side means.
        String first = firstSpinner.getSelectedItem().toString();
        String second = secondSpinner.getSelectedItem().toString();
        String type = typeSpinner.getSelectedItem().toString();

        // For example, Open Ank 5 with Close Patti 123 gives "5-123", while the reversed type with
        // 123 and 5 gives "123-5".
        String selectedNumber = first + "-" + second;

        placeBet(selectedNumber, amount, type);
    }

    private void placeBet(String number, int amount, String type) {

        String token = new SessionManager(this).getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        // Unlike the full sangam screen's fixed last argument, this one is the spinner's visible
        // label, for example "Open Patti - Close Ank".
        BetRequest request = new BetRequest(
                marketId,
                "half_sangam",
                amount,
                number,
                type
        );

        // The flag is set just before enqueue and cleared in both callbacks, so a failed or
        // rejected bet can be submitted again.
        isPlacingBet = true;
        api.placeBet("Bearer " + token, request)
                .enqueue(new Callback<BetResponse>() {

                    @Override
                    public void onResponse(Call<BetResponse> call, Response<BetResponse> response) {
                        isPlacingBet = false;

                        if (response.isSuccessful()) {

                            showThanksDialog();

                        } else {

                            // response.message() is the HTTP status reason phrase, not text taken
                            // from the body.
                            Toast.makeText(
                                    Halfsangamplacebet.this,
                                    "Failed: " + response.message(),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BetResponse> call, Throwable t) {
                        isPlacingBet = false;

                        Toast.makeText(
                                Halfsangamplacebet.this,
                                "Error: " + t.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                });
    }

    // ================= THANKS DIALOG =================

    private void showThanksDialog() {

        // The close icon only dismisses the dialog. OK dismisses it, starts MainActivity with
        // CLEAR_TASK and NEW_TASK so that it becomes the only activity in a fresh task, and
        // finishes this screen.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_thanksyou);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // A transparent window background lets the layout draw its own background instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            android.graphics.Color.TRANSPARENT
                    )
            );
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
