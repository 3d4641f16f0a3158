/*
 * Loads a second bid history through getBidHistory2 and shows it with BidHistory2Adapter, using
 * the same token and progress-bar flow as the other history screen. The list is replaced only when
 * the reply carries at least one bid, so a null, empty or failed reply shows the no-data text
 * without clearing rows loaded earlier. Server errors get a toast, while network failures are only
 * logged.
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
import com.calnodor.kalyan.official.models.BidHistory2Adapter;
import com.calnodor.kalyan.official.models.BidHistoryModel;
import com.calnodor.kalyan.official.models.BidHistoryResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserBids2HistoryActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noDataText;

    private BidHistory2Adapter adapter;
    /**
     * Handed to the adapter in onCreate and afterwards only changed in place, so
     * notifyDataSetChanged covers every update.
     */
    private List<BidHistoryModel> bidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bids2_history);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.noDataText);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BidHistory2Adapter(bidList);
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        loadBidHistory();
    }

    private void loadBidHistory() {

        progressBar.setVisibility(View.VISIBLE);

        SessionManager sessionManager = new SessionManager(this);
        String token = sessionManager.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getBidHistory2("Bearer " + token)
                .enqueue(new Callback<BidHistoryResponse>() {
                    @Override
                    public void onResponse(Call<BidHistoryResponse> call,
                                           Response<BidHistoryResponse> response) {

                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful() && response.body() != null) {

                            // A successful reply can still carry a null list, which is handled the
                            // same as an empty one.
                            List<BidHistoryModel> list = response.body().getBids();

                            // Here bidList is not cleared, so any rows already on screen remain
                            // visible under the no-data text.
                            if (list == null || list.isEmpty()) {

                                noDataText.setVisibility(View.VISIBLE);

                            } else {

                                // Clear then addAll swaps in the new bids instead of appending to
                                // the old ones.
                                bidList.clear();
                                bidList.addAll(list);
                                adapter.notifyDataSetChanged();

                                noDataText.setVisibility(View.GONE);
                            }

                        } else {

                            // An HTTP error shows both the no-data text and a toast.
                            noDataText.setVisibility(View.VISIBLE);

                            Toast.makeText(UserBids2HistoryActivity.this,
                                    "Failed to load history",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BidHistoryResponse> call, Throwable t) {

                        progressBar.setVisibility(View.GONE);
                        // A network failure shows the no-data text with no toast.
                        noDataText.setVisibility(View.VISIBLE);

                        // String.valueOf turns a null message into "null", so the log call always
                        // receives a string.
                        Log.e("HISTORY_ERR", String.valueOf(t.getMessage()));
                    }
                });
    }
}
