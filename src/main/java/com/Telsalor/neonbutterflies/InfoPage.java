package com.Telsalor.neonbutterflies;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Privacy screen opened from the grid's privacy button.
 */
public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; no view in it is handled here.
        setContentView(R.layout.activity_info_page);
    }
}
