/*
 * Shows the capture_meeting_photo layout; no views are wired to actions and no data is loaded.
 */
package com.rk.mahilasamvad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class capture_meeting_photo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_meeting_photo);
    }
}
