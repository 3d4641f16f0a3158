/*
 * Runs a wallet withdrawal screen: it loads the user's wallet balance and past withdrawals from
 * the API, lets the user pick a payout mode, and posts a withdrawal request. The spinner writes
 * selectedMode and switches which payout inputs are visible. validateAndSubmit checks the amount
 * and the active mode's inputs, then hands off to sendWithdrawRequest. All network calls use the
 * session token as a Bearer header and run asynchronously. currentWalletBalance and historyList
 * are filled by those callbacks, and a successful submit triggers both loads again.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.models.WithdrawHistoryAdapter;
import com.calnodor.kalyan.official.models.WithdrawHistoryResponse;
import com.calnodor.kalyan.official.models.WithdrawRequestModel;
import com.calnodor.kalyan.official.models.WithdrawResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawRequest extends BaseActivity {

    ImageView back;
    EditText amount;

    Spinner mode;
     TextView submit;

    LinearLayout whatsappBtn;
    // payment boxes
    EditText paytm, gpay, phonepe;
    EditText ac, ifsc, holder;
    LinearLayout bankDetails;

    RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so the loaders change it in place and then notify
     * the adapter instead of replacing it.
     */
    List<WithdrawHistoryResponse.WithdrawalModel> historyList = new ArrayList<>();
    WithdrawHistoryAdapter adapter;
    /**
     * Stays 0.0 until getUser answers successfully. Any positive amount submitted before then
     * fails the balance check.
     */
    double currentWalletBalance = 0.0;

    /**
     * Must equal one of the spinner's mode strings exactly, since updateUIForMode and
     * validateAndSubmit match on these literals. "Paytm" is modes[0], the spinner's first entry.
     */
    String selectedMode = "Paytm"; // default

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_request);

        back = findViewById(R.id.back);
        amount = findViewById(R.id.amount);
        mode = findViewById(R.id.mode);

        paytm = findViewById(R.id.paytm);
        gpay = findViewById(R.id.gpay);
        phonepe = findViewById(R.id.phonepe);
        ac = findViewById(R.id.ac);
        ifsc = findViewById(R.id.ifsc);
        holder = findViewById(R.id.holder);

        bankDetails = findViewById(R.id.bank_details);
        submit = findViewById(R.id.submit);

        whatsappBtn=findViewById(R.id.whatsapp);


        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to historyList here, before any load runs, so later in-place
        // updates show up through notifyDataSetChanged.
        adapter = new WithdrawHistoryAdapter(historyList);
        recyclerView.setAdapter(adapter);
        back.setOnClickListener(v->{
            finish();
        });

        setupSpinner();
        // Both loads are fired without waiting; their callbacks update fields and the list
        // whenever they complete.
        loadWalletBalance();
        loadWithdrawHistory();

        submit.setOnClickListener(v -> validateAndSubmit());



        if (whatsappBtn != null) {
            whatsappBtn.setVisibility(View.VISIBLE);
            whatsappBtn.setOnClickListener(v -> {
                // A SessionManager is created on each click, so the number read is whatever the
                // session holds at click time.
                SessionManager session = new SessionManager(this);
                openWhatsApp(session.getWhatsapp());
            });
        }
    }
    /**
     * The phone string is appended to the URL as given. If no app can handle the view intent,
     * startActivity throws and the catch shows a toast instead of crashing.
     */
    private void openWhatsApp(String phone) {
        String url = "https://api.whatsapp.com/send?phone=" + phone;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadWalletBalance() {

        SessionManager session = new SessionManager(this);
        String token = session.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        // Runs asynchronously. A failed or non-2xx reply leaves the previous balance in place and
        // says so.
        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // A 2xx reply with an empty body is treated the same as an error reply.
                if (response.isSuccessful() && response.body() != null) {
                    currentWalletBalance = response.body().getWalletBalance();
                } else {
                    toast("Could not load balance");
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) { toast("Could not load balance"); }
        });
    }

    private void loadWithdrawHistory() {

        SessionManager session = new SessionManager(this);
        String token = session.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getWithdrawHistory("Bearer " + token)
                .enqueue(new Callback<WithdrawHistoryResponse>() {
                    @Override
                    public void onResponse(Call<WithdrawHistoryResponse> call,
                                           Response<WithdrawHistoryResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            // The old rows are cleared before adding, so the list is replaced, not
                            // appended. A null withdrawals field leaves it empty.
                            historyList.clear();

                            if (response.body().getWithdrawals() != null) {
                                historyList.addAll(response.body().getWithdrawals());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<WithdrawHistoryResponse> call, Throwable t) {
                        // Failure is only logged; the list and screen keep their previous rows. A
                        // non-2xx reply is ignored silently.
                        Log.e("HISTORY_ERR", String.valueOf(t.getMessage()));
                    }
                });
    }



    private void setupSpinner() {

        // Array order defines spinner positions, and onItemSelected maps a position back to its
        // string through this same array.
        final String[] modes = new String[]{"Paytm", "Google Pay", "PhonePe", "Bank Transfer"};

        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, modes);

        mode.setAdapter(spinnerAdapter);

        mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMode = modes[position];
                updateUIForMode(selectedMode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void updateUIForMode(String m) {
        // Every payout input is hidden first so that at most one group is visible after the
        // switch.
        paytm.setVisibility(View.GONE);
        gpay.setVisibility(View.GONE);
        phonepe.setVisibility(View.GONE);
        bankDetails.setVisibility(View.GONE);

        // A string matching no case leaves all payout inputs hidden.
        switch (m) {
            case "Paytm":
                paytm.setVisibility(View.VISIBLE);
                break;
            case "Google Pay":
                gpay.setVisibility(View.VISIBLE);
                break;
            case "PhonePe":
                phonepe.setVisibility(View.VISIBLE);
                break;
            case "Bank Transfer":
                bankDetails.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void validateAndSubmit() {

        String amt = amount.getText().toString().trim();
        if (amt.isEmpty()) { toast("Enter amount"); return; }

        // This local double shadows the amount EditText field for the rest of the method.
        double amount;
        try {
            amount = Double.parseDouble(amt);
        } catch (NumberFormatException e) {
            toast("Invalid amount");
            return;
        }
        // The balance check runs before the minimum check. With a balance of 800, entering 1000
        // reports insufficient balance; with a balance of 2000, entering 500 reports the ₹1000
        // minimum.
        if (amount > currentWalletBalance) {
            toast("Insufficient Balance! Your balance: ₹" + currentWalletBalance);
            return;
        }

        if (amount < 1000) {
            toast("Minimum withdrawal amount is ₹1000");
            return;
        }

        String paytmNo = paytm.getText().toString().trim();
        String gpayNo = gpay.getText().toString().trim();
        String phonepeNo = phonepe.getText().toString().trim();
        String acc = ac.getText().toString().trim();
        String ifscCode = ifsc.getText().toString().trim();
        String holderName = holder.getText().toString().trim();

        // Filled only for the three phone-based modes. For Bank Transfer it stays empty, and the
        // account, IFSC and holder values are sent separately.
        String selectedInfo = "";

        if (selectedMode.equals("Paytm")) {
            if (paytmNo.isEmpty()) { toast("Enter Paytm number"); return; }
            selectedInfo = paytmNo;
        }
        else if (selectedMode.equals("Google Pay")) {
            if (gpayNo.isEmpty()) { toast("Enter GPay number"); return; }
            selectedInfo = gpayNo;
        }
        else if (selectedMode.equals("PhonePe")) {
            if (phonepeNo.isEmpty()) { toast("Enter PhonePe number"); return; }
            selectedInfo = phonepeNo;
        }
        else if (selectedMode.equals("Bank Transfer")) {
            if (acc.isEmpty() || ifscCode.isEmpty() || holderName.isEmpty()) {
                toast("Enter all bank details"); return;
            }
        }

        // Every input's text is passed on, not just the selected mode's, although only the
        // selected mode's inputs were checked for emptiness.
        sendWithdrawRequest(amount, paytmNo, gpayNo, phonepeNo, acc, ifscCode, holderName, selectedInfo);
    }

    private void sendWithdrawRequest(double amount, String paytmNo, String gpayNo,
                                     String phonepeNo, String acc, String ifsc,
                                     String holder, String selectedInfo) {

        SessionManager manager = new SessionManager(this);
        String token = manager.getToken();

        // selectedMode is read from the field at send time, not from a parameter.
        WithdrawRequestModel model = new WithdrawRequestModel(
                amount,
                selectedMode,
                paytmNo,
                gpayNo,
                phonepeNo,
                acc,
                ifsc,
                holder,
                selectedInfo
        );

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        // Runs asynchronously, so the user can press submit again before this reply arrives.
        api.requestWithdraw("Bearer " + token, model).enqueue(new Callback<WithdrawResponse>() {
            @Override
            public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                if (response.isSuccessful()) {
                    toast("Withdrawal Request Submitted Successfully!");
                    // The qualified name is needed because the double parameter named amount hides
                    // the EditText field.
                    WithdrawRequest.this.amount.setText("");
                    // Both loads run again so the balance used by the next validation and the
                    // history list reflect the new request.
                    loadWalletBalance();
                    loadWithdrawHistory();
                } else {
                    toast("Request failed. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                // The message may print "null" if the throwable carries no message.
                toast("Network Error: " + t.getMessage());
            }
        });
    }

    private void toast(String s) {
        // Null or empty messages are dropped without showing a toast.
        if (s == null || s.isEmpty()) return;
        Toast.makeText(WithdrawRequest.this, s, Toast.LENGTH_SHORT).show();
    }
}
