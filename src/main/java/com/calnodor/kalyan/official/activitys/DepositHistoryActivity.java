/*
 * Shows the signed-in user's deposit history as a vertical list. onCreate binds the views and
 * attaches an adapter that wraps the activity's own depositList. It then starts one asynchronous
 * request that sends the session token as a Bearer header. The Retrofit callback refills that same
 * list in place and notifies the adapter, or shows a toast on an HTTP error or a network failure.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.DepositHistoryAdapter;
import com.calnodor.kalyan.official.models.DepositHistoryModel;
import com.calnodor.kalyan.official.models.DepositHistoryResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositHistoryActivity extends BaseActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noDataText;
    ImageView back;

    /**
     * The adapter keeps this exact list instance, so new data must be cleared and added in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    List<DepositHistoryModel> depositList = new ArrayList<>();
    DepositHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deposit_history);

        back = findViewById(R.id.back);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.noDataText);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(this)
        );

        adapter = new DepositHistoryAdapter(depositList);

        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        // Runs once per creation; the list starts empty until the response arrives.
        loadDepositHistory();
    }

    private void loadDepositHistory() {

        progressBar.setVisibility(View.VISIBLE);

        SessionManager session = new SessionManager(this);

        String token = session.getToken();

        ApiService api = RetrofitClient
                .getClient()
                .create(ApiService.class);

        api.getDepositHistory(
                "Bearer " + token
        ).enqueue(new Callback<DepositHistoryResponse>() {

            // Retrofit on Android delivers callbacks on the main thread, so views are updated
            // directly here.
            @Override
            public void onResponse(
                    Call<DepositHistoryResponse> call,
                    Response<DepositHistoryResponse> response
            ) {

                // Hidden before branching so the spinner goes away on both success and HTTP error.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()
                        && response.body() != null) {

                    depositList.clear();

                    // A null deposits field counts as no deposits: the list stays cleared and the
                    // empty-state text appears.
                    if (response.body().getDeposits() != null) {
                        depositList.addAll(
                                response.body().getDeposits()
                        );
                    }

                    adapter.notifyDataSetChanged();

                    // With an empty deposits array, for example, zero rows are shown and the text
                    // is revealed instead.
                    if (depositList.isEmpty()) {
                        noDataText.setVisibility(View.VISIBLE);
                    }

                } else {

                    // Reached for a non-2xx status or a missing body; the list keeps its previous
                    // contents, which are empty on the first load.
                    Toast.makeText(
                            DepositHistoryActivity.this,
                            "Failed to load history",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override
            public void onFailure(
                    Call<DepositHistoryResponse> call,
                    Throwable t
            ) {

                progressBar.setVisibility(View.GONE);

                Toast.makeText(
                        DepositHistoryActivity.this,
                        "Error: " + t.getMessage(),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }
}
