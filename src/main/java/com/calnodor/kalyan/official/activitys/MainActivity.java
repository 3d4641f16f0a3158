/*
 * Builds the home screen: a list of market rows, the wallet balance, and buttons to the wallet,
 * Delhi markets, game rates and logout. onCreate wires the views and requests markets and settings
 * once, and onResume requests the balance each time the screen comes back. All three calls go
 * through RetrofitClient and reply on the main thread. The market reply refills marketList and
 * notifies the adapter, the user reply sets the balance text, and the settings reply stores the
 * WhatsApp number in SessionManager. Failures are only logged.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnodor.kalyan.official.R;
import com.calnodor.kalyan.official.api.ApiService;
import com.calnodor.kalyan.official.models.MarketAdapter;
import com.calnodor.kalyan.official.models.MarketModel;
import com.calnodor.kalyan.official.models.MarketUIModel;
import com.calnodor.kalyan.official.models.SettingResponse;
import com.calnodor.kalyan.official.models.UserResponse;
import com.calnodor.kalyan.official.network.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the market list, the wallet balance and the ways to the wallet, the Delhi
 * markets, the game rates and logout. It also saves the support WhatsApp number from the settings.
 */
public class MainActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView balance;
    MarketAdapter adapter;
    /**
     * Created once and handed to MarketAdapter; loadMarkets clears and refills this same list
     * object rather than replacing it, then notifies the adapter.
     */
    List<MarketUIModel> marketList = new ArrayList<>();
    /**
     * Created in onCreate before any call, since the logout button and the balance and settings
     * calls use it.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new SessionManager(this);

        recyclerView = findViewById(R.id.recyclerView);
        balance = findViewById(R.id.balance);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MarketAdapter(marketList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.wallet_view).setOnClickListener(v -> startActivity(new Intent(this, WalletActivity.class)));
        findViewById(R.id.play_delhi).setOnClickListener(v -> startActivity(new Intent(this, DelhiMarketsActivity.class)));
        findViewById(R.id.nav_game_rate).setOnClickListener(v -> startActivity(new Intent(this, Gamerate.class)));
        findViewById(R.id.logout).setOnClickListener(v -> {
            // The session is logged out before LoginActivity starts, because LoginActivity checks
            // the saved token in its onCreate and goes to MainActivity when one is present.
            session.logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });

        loadMarkets();
        loadSettings();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the balance is fetched on first display as
        // well as on each return.
        super.onResume();
        // Bets and deposits change the balance while this screen is in the background.
        loadUserBalance();
    }

    private void loadMarkets() {
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        api.getMarkets().enqueue(new Callback<List<MarketModel>>() {
            @Override
            public void onResponse(Call<List<MarketModel>> call, Response<List<MarketModel>> response) {
                // On a non-2xx reply or an empty body the rows already shown stay as they were,
                // and only the code is logged.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e("MARKETS_ERR", "Response failed: " + response.code());
                    return;
                }
                // Locale.ENGLISH fixes the weekday name, e.g. "Monday", whatever the device
                // language, so it can be compared with the holiday day from the server.
                String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
                marketList.clear();
                for (MarketModel m : response.body()) {
                    String status;
                    // Holiday wins over the active flag: on a Monday, a market whose holiday day
                    // is "monday" shows HOLIDAY even when active, because the match ignores case.
                    if (today.equalsIgnoreCase(m.getHolidayDay())) {
                        status = "HOLIDAY";
                    } else {
                        status = m.isActive() ? "RUNNING" : "CLOSED";
                    }
                    // Missing results become placeholders, as on the Delhi market list.
                    String result = (m.getOpenResult() != null ? m.getOpenResult() : "***") + "-"
                            + (m.getJodiResult() != null ? m.getJodiResult() : "**") + "-"
                            + (m.getCloseResult() != null ? m.getCloseResult() : "***");
                    // For example, open "123" with no jodi or close result gives "123-**-***".
                    marketList.add(new MarketUIModel(m.getId(), m.getName(), result,
                            m.getOpenTime(), m.getCloseTime(), status));
                }
                // A full refresh, since the whole list was rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<MarketModel>> call, Throwable t) {
                Log.e("MARKETS_ERR", "Network Failure: " + t.getMessage());
            }
        });
    }

    private void loadUserBalance() {
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        api.getUser("Bearer " + session.getToken()).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The double balance is printed as Java formats it, e.g. 150 gives "₹ 150.0";
                    // a failed reply leaves the previous text.
                    balance.setText("₹ " + response.body().getWalletBalance());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Log.e("BALANCE_ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    private void loadSettings() {
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        api.getSettings("Bearer " + session.getToken()).enqueue(new Callback<SettingResponse>() {
            @Override
            public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                // Only a non-null number is saved, so a reply without one does not overwrite the
                // number the session already holds.
                if (response.isSuccessful() && response.body() != null
                        && response.body().getWhatsappNumber() != null) {
                    session.saveWhatsapp(response.body().getWhatsappNumber());
                }
            }

            @Override
            public void onFailure(Call<SettingResponse> call, Throwable t) {
                Log.e("SETTINGS_ERROR", String.valueOf(t.getMessage()));
            }
        });
    }
}
