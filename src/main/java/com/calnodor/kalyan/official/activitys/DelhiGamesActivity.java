/*
 * Shows a market's three game choices and opens the matching betting screen for each. Market id,
 * name and the open and close time strings arrive in the Intent. Each button forwards them with a
 * game_type label and an is_open_passed flag from checkTimePassed. LEFT DIGIT and JODI go to
 * Markets2BetActivity and pass only open_time; odd/even goes to OddEvenActivity and also passes
 * close_time.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.kalyan.official.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DelhiGamesActivity extends BaseActivity {

    ImageView back, single, oddEven, jodi;
    TextView title;
    /**
     * Becomes 0 when the launching Intent carries no int market_id.
     */
    int marketId;
    String marketName, openTime, closeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delhi_games);

        // Data Receive
        marketId = getIntent().getIntExtra("market_id", 0);
        marketName = getIntent().getStringExtra("market_name");

        // Fetch timings from Intent
        openTime = getIntent().getStringExtra("open_time");
        closeTime = getIntent().getStringExtra("close_time");

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);

        single = findViewById(R.id.single);
        oddEven = findViewById(R.id.odd_even);
        jodi = findViewById(R.id.jodi);

        if (marketName != null) title.setText(marketName);

        back.setOnClickListener(v -> finish());

        // --- LEFT DIGIT ---
        single.setOnClickListener(v -> {
            // Whether the open time has passed is worked out at the tap, not when this screen
            // opened.
            Intent i = new Intent(this, Markets2BetActivity.class);
            i.putExtra("market_id", marketId);
            i.putExtra("market_name", marketName);
            // The game_type strings reach the next screen exactly as written, and their case
            // differs between buttons, so any change must match what reads them.
            i.putExtra("game_type", "LEFT DIGIT");

            i.putExtra("open_time", openTime);
            i.putExtra("is_open_passed", checkTimePassed(openTime));

            startActivity(i);
        });

        // --- ODD EVEN ---
        oddEven.setOnClickListener(v -> {
            Intent i = new Intent(this, OddEvenActivity.class);
            i.putExtra("market_id", marketId);
            i.putExtra("market_name", marketName);
            i.putExtra("game_type", "odd_even");
            i.putExtra("open_time", openTime);
            // Only this button forwards close_time.
            i.putExtra("close_time", closeTime);
            i.putExtra("is_open_passed", checkTimePassed(openTime));
            startActivity(i);
        });

        // --- JODI ---
        jodi.setOnClickListener(v -> {
            Intent i = new Intent(this, Markets2BetActivity.class);
            i.putExtra("market_id", marketId);
            i.putExtra("market_name", marketName);
            i.putExtra("game_type", "JODI");

            i.putExtra("open_time", openTime);
            i.putExtra("is_open_passed", checkTimePassed(openTime));

            startActivity(i);
        });
    }

    /**
     * Returns true only when the given clock time is already earlier than now on today's date;
     * null, unparseable text or any exception gives false, so an unknown time counts as not yet
     * passed. Example: at 14:05, "01:30 PM" parses with hh:mm aa, moves to today at 13:30 and
     * yields true.
     */
    private boolean checkTimePassed(String timeRange) {
        if (timeRange == null) {
            return false;
        }

        try {
            // Tried in order, and the first pattern that parses wins; parse(String) starts at the
            // beginning and ignores trailing text, so for "10:00 AM - 11:00 AM" only the first
            // time is used.
            String[] formats = {"hh:mm aa", "HH:mm", "h:mm aa", "H:mm", "HH:mm aa"};
            Date timeToCheck = null;

            for (String format : formats) {
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
                    timeToCheck = inputFormat.parse(timeRange);
                    if (timeToCheck != null) break;
                } catch (ParseException e) {
                    // Ignore and try next
                }
            }

            if (timeToCheck == null) return false;

            Calendar nowCal = Calendar.getInstance();
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(timeToCheck);

            // A parsed time falls on 1 January 1970; copying today's year, month and day keeps the
            // hour and minute but places them on today.
            targetCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));

            return nowCal.after(targetCal);

        } catch (Exception e) {
            return false;
        }
    }
}
