package com.rk.mahilasamvad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ms_upload_documents extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_upload_documents);
    }
}
