/*
 * Gates app start on a server-side version check. On launch, and again on each tap of
 * lin_start_app, it first confirms the network is available. It then runs a one-row query on a
 * background task and compares the first field with Utility.ver. A match with a usable latitude
 * opens login_page; a mismatch shows the server's message with an OK button that opens a web page.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class check_version extends AppCompatActivity {
AdView adView;
LinearLayout lin_start_app;

    AdRequest ar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_version);
        lin_start_app=findViewById(R.id.lin_start_app);
        lin_start_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_verson();
            }
        });

        // The check runs once on create, and the tap handler above lets the user rerun it after a
        // failed or stalled attempt.
        check_verson();
    }
    void check_verson(){
        // With no network no query is started; only a message is shown.
        if (Utility.check_network_Available(this)) {
            String ver_qry="Select * from version_table";
            myclass_check_version m1=new myclass_check_version();
            m1.execute(ver_qry);


        } else {
            Utility.msgdlg(this, "SaHaYaTa", "Internet is not Found or Speed is too slow.").show();
        }
    }
    class myclass_check_version extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_one_row_sql(params[0]);
        }

        @Override
        protected void onPostExecute(String res) {
            // The reply must split on "__" into exactly two parts: a version string and a message
            // used on mismatch. Any other count is treated as a slow connection and the raw reply
            // is appended to the message.
            String[] arr=res.split("__");
            if(arr.length==2){
                if(arr[0].equalsIgnoreCase(Utility.ver)){
                    String lat_val=""+Utility.getLat(check_version.this);
                    // The latitude is turned into text and only text longer than five characters
                    // proceeds. For example, 0.0 becomes "0.0", three characters, so the screen
                    // stays until a later tap succeeds.
                    if(lat_val.length()>5){
                        Intent p1=new Intent(check_version.this,login_page.class);
                        startActivity(p1);
                        finish();
                    }
                }else{
                    AlertDialog.Builder bldr=Utility.msgdlg(check_version.this,"Sahayata",arr[1]);
                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mis.portal.example/mahila_samvad"));
                            startActivity(browserIntent);
                        }
                    });
                    bldr.show();
                }


            }else{
                Utility.msgdlg(check_version.this,"Sahayata","Internet Speed is too slow. "+res).show();
            }
        }
    }
}
