/*
 * Lists the markets returned by getDelhiMarkets, each as a row with a combined result string and a
 * RUNNING or CLOSED status. onCreate binds marketList to DelhiMarketAdapter, wires the back and
 * bid-history buttons and then calls loadDelhiMarkets. That method sends the session token as a
 * Bearer value. In the callback it converts each MarketModel into a MarketUIModel and refreshes
 * the adapter; errors are only logged.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.DelhiMarketAdapter;
import com.calnodor.kalyan.official.models.MarketModel;
import com.calnodor.kalyan.official.models.MarketUIModel;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelhiMarketsActivity extends BaseActivity {

    ImageView back;
    TextView bidHistory;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    DelhiMarketAdapter adapter;
    /**
     * Shared with the adapter and rebuilt in place on each successful load, so the reference must
     * stay the same.
     */
    List<MarketUIModel> marketList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delhi_markets);

        back = findViewById(R.id.back);
        bidHistory = findViewById(R.id.bidHistory);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DelhiMarketAdapter(marketList);
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        // Bid history opens UserBids2HistoryActivity with no extras.
        bidHistory.setOnClickListener(v ->
                startActivity(new Intent(this, UserBids2HistoryActivity.class))
        );

        loadDelhiMarkets();
    }

    private void loadDelhiMarkets() {

        progressBar.setVisibility(View.VISIBLE);

        SessionManager session = new SessionManager(this);
        String token = session.getToken();

        ApiService api = RetrofitClient.getClient().create(ApiService.class);

        api.getDelhiMarkets("Bearer " + token)
                .enqueue(new Callback<List<MarketModel>>() {
                    @Override
                    public void onResponse(Call<List<MarketModel>> call, Response<List<MarketModel>> response) {

                        progressBar.setVisibility(View.GONE);

                        // On an HTTP error or a null body the method returns before clearing, so
                        // earlier rows stay and the user gets no message; only the log records the
                        // status code.
                        if (!response.isSuccessful() || response.body() == null) {
                            Log.e("DELHI_API_ERR", "Response failed: " + response.code());
                            return;
                        }

                        List<MarketModel> list = response.body();
                        marketList.clear();

                        for (MarketModel m : list) {

                            // Status depends only on isActive; the market's times play no part
                            // here.
                            String status = m.isActive() ? "RUNNING" : "CLOSED";

                            // Missing results become placeholders, three stars for open and close
                            // and two for jodi; for example an open of 123 with no jodi and no
                            // close gives "123-**-***".
                            String open  = (m.getOpenResult() != null) ? m.getOpenResult() : "***";
                            String jodi  = (m.getJodiResult() != null) ? m.getJodiResult() : "**";
                            String close = (m.getCloseResult() != null) ? m.getCloseResult() : "***";

                            String result = open + "-" + jodi + "-" + close;

                            // Arguments are passed by position: id, name, the combined result, a
                            // fourth argument that is always null here, the close time, then the
                            // status.
                            marketList.add(
                                    new MarketUIModel(
                                            m.getId(),
                                            m.getName(),
                                            result,
                                            null,
                                            m.getCloseTime(),
                                            status
                                    )
                            );
                        }

                        // A full refresh, because the list was cleared and rebuilt as a whole.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<List<MarketModel>> call, Throwable t) {
                        // On a network failure the existing rows stay and nothing is shown on
                        // screen; only the log records the message.
                        progressBar.setVisibility(View.GONE);
                        Log.e("DELHI_API_ERR", "Network Failure: " + t.getMessage());
                    }
                });
    }
}
