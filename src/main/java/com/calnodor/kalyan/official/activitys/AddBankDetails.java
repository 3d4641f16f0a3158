/*
 * Shows the bank-details layout and does nothing else: it reads no input, sends no request and
 * keeps no state of its own.
 */
package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calnodor.kalyan.official.R;

public class AddBankDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_add_bank);
    }
}
