package com.rk.mahilasamvad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class reset_password extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
    }
}
