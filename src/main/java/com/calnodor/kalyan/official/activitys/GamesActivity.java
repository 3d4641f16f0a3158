/*
 * Shows one market's name and open–close timing and acts as a menu of bet types, launching the
 * matching bet-placing activity for each tapped icon. In onCreate it decides once whether the
 * market's open time has already passed today. That flag blocks jodi here and is forwarded, along
 * with the market data and a game type string, to every launched screen through openGame.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.kalyan.official.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamesActivity extends BaseActivity {

    ImageView back, single, jodi, singlepatti, doublepatti, tripepatti, spdptp, sp, dp, halfsangam, fullsangam;
    TextView title, timing;

    // Market Data Variables
    int marketId;
    String marketName, openTime, closeTime;
    /**
     * This is computed once when the screen is created and is not refreshed while the screen stays
     * open.
     */
    boolean isOpenTimePassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        title = findViewById(R.id.title);
        timing = findViewById(R.id.timing);
        back = findViewById(R.id.back);

        if (back != null) back.setOnClickListener(v -> finish());

        // 1. Get Intent Data
        marketId = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");
        openTime = getIntent().getStringExtra("open_time");
        closeTime = getIntent().getStringExtra("close_time");

        title.setText(marketName);

        // Timing Dikhane ka logic (e.g., "11:00 AM - 11:50 AM")
        String displayTime = openTime + " - " + closeTime;
        timing.setText(displayTime);

        // Check closure status
        isOpenTimePassed = checkTimePassed(openTime);

        // Initialize Views
        single = findViewById(R.id.single);
        jodi = findViewById(R.id.jodi);
        singlepatti = findViewById(R.id.singlepatti);
        doublepatti = findViewById(R.id.doublepatti);
        tripepatti = findViewById(R.id.tripepatti);
        spdptp = findViewById(R.id.spdptp);
        sp = findViewById(R.id.sp);
        dp = findViewById(R.id.dp);
        halfsangam = findViewById(R.id.halfsangam);
        fullsangam = findViewById(R.id.fullsangam);

        // --- 2. NAVIGATION FOR SINGLE DIGIT/JODI ---
        single.setOnClickListener(v -> openGame(SinglebetplaceActivity.class, "single_digit"));

        // Jodi is the only bet type blocked on this screen. The other screens receive the flag
        // through the is_open_passed extra.
        jodi.setOnClickListener(v -> {
            if (isOpenTimePassed) {
                Toast.makeText(this, "Market Open Time passed. Jodi is closed.", Toast.LENGTH_SHORT).show();
            } else {
                openGame(SinglebetplaceActivity.class, "jodi");
            }
        });

        // --- 3. NAVIGATION FOR SINGLE/DOUBLE/TRIPLE PATTI ---
        singlepatti.setOnClickListener(v -> openGame(SinglebetplaceActivity.class, "single_panna"));
        doublepatti.setOnClickListener(v -> openGame(SinglebetplaceActivity.class, "double_panna"));
        tripepatti.setOnClickListener(v -> openGame(SinglebetplaceActivity.class, "triple_panna"));

        // --- 4. NAVIGATION FOR SP, DP, TP ---
        spdptp.setOnClickListener(v -> openGame(SpDpTpplaceBet.class, "sp_dp_tp"));
        // These reuse the panna type strings from the rows above. Only the target activity class
        // tells the two paths apart.
        sp.setOnClickListener(v -> openGame(SpDpTpplaceBet.class, "single_panna"));
        dp.setOnClickListener(v -> openGame(SpDpTpplaceBet.class, "double_panna"));

        // --- 5. NAVIGATION FOR SANGAM ---
        halfsangam.setOnClickListener(v -> openGame(Halfsangamplacebet.class, "half_sangam"));
        fullsangam.setOnClickListener(v -> openGame(Fullsangamplacebet.class, "full_sangam"));
    }

    /**
     * Takes the first time found in the text, for example "11:00AM" from "Open 11:00AM", and
     * normalises it to "11:00 AM". It tries the 12-hour pattern first and then the 24-hour one, so
     * "23:30" fails "h:mm aa" and parses as "HH:mm". Only the minutes since midnight are compared.
     * With an open time of 11:00 AM (660), 10:30 (630) gives false and 11:05 (665) gives true.
     * Text that does not match or does not parse yields false.
     */
    private boolean checkTimePassed(String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) return false;
        try {
            Pattern timePattern = Pattern.compile("(\\d{1,2}:\\d{2}(\\s?[AP]M)?)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = timePattern.matcher(timeStr);
            if (matcher.find()) {
                String cleanTime = matcher.group(1).toUpperCase().replace("AM", " AM").replace("PM", " PM").replaceAll("\\s+", " ").trim();
                SimpleDateFormat sdf12 = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
                SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                Date marketDate = null;
                try { marketDate = sdf12.parse(cleanTime); } catch (Exception e) { try { marketDate = sdf24.parse(cleanTime); } catch (Exception ignored) {} }
                if (marketDate == null) return false;
                Calendar nowCal = Calendar.getInstance();
                Calendar marketCal = Calendar.getInstance();
                marketCal.setTime(marketDate);
                int nowMins = (nowCal.get(Calendar.HOUR_OF_DAY) * 60) + nowCal.get(Calendar.MINUTE);
                int marketMins = (marketCal.get(Calendar.HOUR_OF_DAY) * 60) + marketCal.get(Calendar.MINUTE);
                // A market time more than 1100 minutes ahead counts as already passed. For
                // example, open 23:30 (1410) checked at 00:10 (10) differs by 1400, so the result
                // is true.
                if (nowMins < marketMins && (marketMins - nowMins) > 1100) return true; // Auto midnight crossing
                return nowMins >= marketMins; // Current/Past logic
            }
        } catch (Exception e) { /* ignored */ }
        return false;
    }

    /**
     * market_id and market_name here match the keys that Fullsangamplacebet and Halfsangamplacebet
     * read in onCreate. The remaining extras carry the timing, the type string and the open-time
     * flag.
     */
    private void openGame(Class<?> activityClass, String type) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("market_id", marketId);
        intent.putExtra("market_name", marketName);
        intent.putExtra("open_time", openTime);
        intent.putExtra("close_time", closeTime);
        intent.putExtra("game_type", type);
        intent.putExtra("is_open_passed", isOpenTimePassed);
        startActivity(intent);
    }
}
