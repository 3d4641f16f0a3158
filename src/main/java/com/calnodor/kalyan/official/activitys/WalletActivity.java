/*
 * Acts as a wallet hub: it shows the balance from the user endpoint and opens the deposit,
 * withdrawal, bid history, winning history and transaction history screens. The balance is fetched
 * once in onCreate, so it is not refreshed when the user comes back from one of those screens.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {

    TextView amountTv;
    /**
     * Each layout is clicked as a whole to open its screen; addFunds is bound to the icondeposit
     * view.
     */
    RelativeLayout addFunds, withdrawFunds, bidHistory, winningHistory, transactionHistory;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        amountTv = findViewById(R.id.amount);
        addFunds = findViewById(R.id.icondeposit);
        withdrawFunds = findViewById(R.id.withdraw);
        bidHistory = findViewById(R.id.bid_history);
        winningHistory = findViewById(R.id.winning_history);
        transactionHistory = findViewById(R.id.transaction_history);
        back = findViewById(R.id.back);

        back.setOnClickListener(v -> finish());

        addFunds.setOnClickListener(v -> startActivity(new Intent(this, DepositActivity.class)));
        withdrawFunds.setOnClickListener(v -> startActivity(new Intent(this, WithdrawRequest.class)));
        // Bid history opens UserBidHistory, the list backed by getBidHistory.
        bidHistory.setOnClickListener(v -> startActivity(new Intent(this, UserBidHistory.class)));
        winningHistory.setOnClickListener(v -> startActivity(new Intent(this, WinningHistoryActivity.class)));
        transactionHistory.setOnClickListener(v -> startActivity(new Intent(this, TransactionHistoryActivity.class)));
        loadUserBalance();
    }

    /**
     * Builds a new client per call, sends the stored token after a "Bearer " prefix and writes the
     * balance only on a successful reply with a body.
     */
    private void loadUserBalance() {
        SessionManager sessionManager = new SessionManager(this);
        String token = sessionManager.getToken();
        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getUser("Bearer " + token).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Concatenating a double prints its decimal form, so a balance of 250 shows as
                    // "₹ 250.0".
                    double balance = response.body().getWalletBalance();
                    amountTv.setText("₹ " + balance);
                }
            }
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Failures are only logged under API_ERROR, leaving the amount text as the layout
                // set it.
                Log.d("API_ERROR", String.valueOf(t.getMessage()));
            }
        });
    }
}
