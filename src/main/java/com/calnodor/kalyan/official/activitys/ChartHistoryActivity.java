/*
 * Fetches one market's chart history from the server and lists it row by row. onCreate reads the
 * market id and name from the launching Intent, binds the views and attaches a ChartAdapter to
 * chartList. It then calls loadChartData only when an id is present. The Retrofit callback refills
 * that same list in place and notifies the adapter, so the adapter is never replaced. Failures
 * only hide the spinner and show a toast.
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
import com.calnodor.kalyan.official.models.ChartAdapter;
import com.calnodor.kalyan.official.models.ChartModel;
import com.calnodor.kalyan.official.models.ChartResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChartAdapter adapter;
    /**
     * Created once and handed to the adapter; the callback clears and refills this same instance,
     * so reassigning it would leave the adapter showing a list that no longer changes.
     */
    private List<ChartModel> chartList = new ArrayList<>();
    private String marketId, marketName;
    private TextView title;
    private ImageView back;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_history);

        marketId = getIntent().getStringExtra("market_id");
        marketName = getIntent().getStringExtra("market_name");

        title = findViewById(R.id.market_name_title);
        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.chart_recycler);

        // Without a name the title keeps whatever text the layout gives it.
        if (marketName != null) {
            title.setText(marketName + " Chart");
        }

        back.setOnClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChartAdapter(chartList);
        recyclerView.setAdapter(adapter);

        // A missing id stops before any request, so the spinner never appears and the list stays
        // empty.
        if (marketId != null) {
            loadChartData();
        } else {
            Toast.makeText(this, "Market ID not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * enqueue makes the request asynchronous, so onCreate returns before any data arrives; the
     * spinner shown here is hidden again in both callbacks.
     */
    private void loadChartData() {
        progressBar.setVisibility(View.VISIBLE);

        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        Call<ChartResponse> call = service.getMarketChart(marketId);

        call.enqueue(new Callback<ChartResponse>() {
            @Override
            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {

                progressBar.setVisibility(View.GONE);

                // A non-2xx status or a null body leaves the rows already shown untouched and only
                // shows a toast.
                if (response.isSuccessful() && response.body() != null) {

                    // Cleared before the data null check, so a successful reply with no chart data
                    // still empties the list and reaches the no-data toast below.
                    chartList.clear();

                    List<ChartResponse.ChartDataItem> data = response.body().getChartData();

                    if (data != null) {
                        for (ChartResponse.ChartDataItem item : data) {
                            // Each server item maps field for field into a row, in the constructor
                            // order date, open, jodi, close.
                            ChartModel model = new ChartModel(
                                    item.getDate(),
                                    item.getOpen(),
                                    item.getJodi(),
                                    item.getClose()
                            );
                            chartList.add(model);
                        }
                    }

                    // A full refresh is used because the list was rebuilt as a whole rather than
                    // item by item.
                    adapter.notifyDataSetChanged();

                    if (chartList.isEmpty()) {
                        Toast.makeText(ChartHistoryActivity.this, "No chart data available", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ChartHistoryActivity.this, "Failed to load chart data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ChartResponse> call, Throwable t) {

                // On a transport or parsing failure the previous rows stay on screen; only the
                // spinner and a message change.
                progressBar.setVisibility(View.GONE);

                Log.e("CHART_ERROR", "Error: " + t.getMessage());
                Toast.makeText(ChartHistoryActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
