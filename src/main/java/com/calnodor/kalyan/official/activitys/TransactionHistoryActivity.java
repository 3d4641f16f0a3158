/*
 * Shows the transaction history layout; the only behaviour set up in code is the back button,
 * which finishes the activity.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import com.calnodor.kalyan.official.R;

public class TransactionHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
    }
}
