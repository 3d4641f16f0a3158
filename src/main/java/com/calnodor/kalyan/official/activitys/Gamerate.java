package com.calnodor.kalyan.official.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnodor.kalyan.official.R;

public class Gamerate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding layout xml
        setContentView(R.layout.activity_gamerate);

        // Back button functionality
        ImageView backBtn = findViewById(R.id.back);
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> {
                finish(); // Pichli activity par wapas jane ke liye
            });
        }
    }
}
