/*
 * Loads the bid history tied to the stored session token and shows it in a list, with a no-data
 * message when there is nothing to show. onCreate sets the toolbar title if that view exists,
 * binds the adapter to bidList and immediately calls loadBidHistory. That method sends the token
 * as a Bearer value. On reply it either replaces bidList's contents or reveals noDataText.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class DelhiBidHistoryActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private BidHistoryAdapter adapter;
    /**
     * Shared with the adapter and refilled in place; replacing the reference would detach it from
     * what the adapter displays.
     */
    private List<BidHistoryModel> bidList = new ArrayList<>();

    private ProgressBar progressBar;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bid_history);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.noDataText);

        // The toolbar and its title view are both null-checked, so a layout without them still
        // opens, just without this title.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            if (toolbarTitle != null) {
                toolbarTitle.setText("Delhi Bid History");
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BidHistoryAdapter(bidList);
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        loadBidHistory();
    }

    private void loadBidHistory() {
        progressBar.setVisibility(View.VISIBLE);

        SessionManager session = new SessionManager(this);
        String token = session.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        // The value sent is the word Bearer, a space, then whatever getToken returned.
        Call<BidHistoryResponse> call = api.getBidHistory("Bearer " + token);

        call.enqueue(new Callback<BidHistoryResponse>() {
            @Override
            public void onResponse(Call<BidHistoryResponse> call, Response<BidHistoryResponse> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    List<BidHistoryModel> historyList = response.body().getBids();

                    // A null or empty list counts as no data: bidList is not cleared, so any rows
                    // already shown stay and the message appears over them.
                    if (historyList != null && !historyList.isEmpty()) {
                        bidList.clear();
                        bidList.addAll(historyList);
                        adapter.notifyDataSetChanged();
                        // Hidden explicitly because the other branches only ever make it visible.
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error shows both the message and a toast, whereas onFailure below
                    // shows the message and writes only to the log.
                    noDataText.setVisibility(View.VISIBLE);
                    Toast.makeText(DelhiBidHistoryActivity.this, "Failed to load history", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BidHistoryResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                // String.valueOf turns a null exception message into the text "null", since Log.e
                // does not accept a null message.
                Log.e("HISTORY_ERR", String.valueOf(t.getMessage()));
            }
        });
    }
}
