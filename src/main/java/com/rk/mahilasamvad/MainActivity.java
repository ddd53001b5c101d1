/*
 * Splash screen that runs two tasks in parallel after setting its layout. An AsyncTask fetches an
 * ad flag from the service, and when the flag parses to 1 it initialises Mobile Ads and loads the
 * banner. Separately, a plain thread waits two seconds, opens check_version and finishes this
 * activity.
 */
package com.rk.mahilasamvad;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    AdView adView;
    AdRequest ar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        ///// Show the ad

        String qry_admob="select admob from cp.dbo.M_application where app_id=15";
        // Runs the query off the main thread through find_one_record_sql, which reports failures
        // as "".
        myclass_show_ad m1=new myclass_show_ad();
        m1.execute(qry_admob);


        // Splash delay, then open the version check screen
        Thread background=new Thread()
        {
            public void run()
            {
                try {
                    // Two-second splash delay. Any exception in this block is caught and ignored,
                    // so the screen change would then never happen.
                    sleep(2000);
                    Intent i = new Intent(getBaseContext(), check_version.class);
                    startActivity(i);
                    // Removes the splash from the back stack, so pressing back from check_version
                    // does not return here.
                    finish();
                } catch (Exception e) {}

            }
        };
        background.start();
    }

    class myclass_show_ad extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.find_one_record_sql(params[0]);
        }

        @Override
        protected void onPostExecute(String r) {
            // Ads load only when the returned text converts to exactly 1. Any other value leaves
            // the banner without a request.
            if(Utility.str_to_int(r)==1) // if admob is active
            {
                MobileAds.initialize(MainActivity.this);
                adView = findViewById(R.id.adView);
                ar = new AdRequest.Builder().build();
                adView.loadAd(ar);
            }
        }
    }
}
