/*
 * Fetches the user's bid history with the stored bearer token and lists it in a RecyclerView. The
 * activity owns bidList and hands it to the adapter once in onCreate; the network callback then
 * clears and refills that same list and calls notifyDataSetChanged. A progress bar covers the
 * request, and a no-data message appears when a successful reply holds no bids.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.BidHistoryAdapter;
import com.calnodor.kalyan.official.models.BidHistoryModel;
import com.calnodor.kalyan.official.models.BidHistoryResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserBidHistory extends AppCompatActivity {

    ImageView back;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noDataText;

    BidHistoryAdapter adapter;
    /**
     * Passed to the adapter in onCreate and afterwards only changed in place by the callback, so
     * it stays the list the adapter was given.
     */
    List<BidHistoryModel> bidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bid_history);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.noDataText);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BidHistoryAdapter(bidList);
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        loadBidHistory();
    }

    private void loadBidHistory() {

        progressBar.setVisibility(View.VISIBLE);

        SessionManager sessionManager = new SessionManager(this);
        String token = sessionManager.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getBidHistory("Bearer " + token)
                .enqueue(new Callback<BidHistoryResponse>() {

                    @Override
                    public void onResponse(Call<BidHistoryResponse> call,
                                           Response<BidHistoryResponse> response) {

                        // Hidden first so that both the success and error paths end with the
                        // spinner gone.
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful() && response.body() != null) {

                            // Clearing before addAll makes a reload replace rows rather than
                            // append; a null bids list leaves it empty, which shows noDataText.
                            bidList.clear();

                            List<BidHistoryModel> bids = response.body().getBids();
                            if (bids != null) {
                                bidList.addAll(bids);
                            }

                            adapter.notifyDataSetChanged();

                            // Decided from bidList after the refill, so both a null and an empty
                            // server list show the message.
                            if (bidList.isEmpty()) {
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.GONE);
                            }

                        } else {
                            // On an HTTP error only a toast appears; the previous rows and
                            // noDataText stay as they were.
                            Toast.makeText(UserBidHistory.this,
                                    "Failed to load history",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BidHistoryResponse> call, Throwable t) {
                        // On a network failure the spinner is hidden and the throwable's message
                        // is toasted; the list is left untouched.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(UserBidHistory.this,
                                "Error: " + t.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
