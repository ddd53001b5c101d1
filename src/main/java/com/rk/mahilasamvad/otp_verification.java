package com.rk.mahilasamvad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class otp_verification extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification);
    }
}
