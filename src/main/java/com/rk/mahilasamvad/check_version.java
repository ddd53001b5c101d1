package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
        lin_start_app=(LinearLayout)findViewById(R.id.lin_start_app);
        lin_start_app=(LinearLayout)findViewById(R.id.lin_start_app);
        lin_start_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_verson();
            }
        });

        check_verson();
    }
    void check_verson(){
        if (Utility.check_network_Available(this)) {
            String ver_qry="Select * from version_table";
            String res= Connectivity.get_one_row_sql(ver_qry);
            String[] arr=res.split("__");
            if(arr.length==2){
                if(arr[0].equalsIgnoreCase(Utility.ver)){
                    String lat_val=""+Utility.getLat(this);
                    if(lat_val.length()>5){
                        Intent p1=new Intent(this,login_page.class);
                        startActivity(p1);
                        finish();
                    }
                }else{
                    AlertDialog.Builder bldr=Utility.msgdlg(this,"Sahayata",arr[1]);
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
                Utility.msgdlg(this,"Sahayata","Internet Speed is too slow. "+res).show();
            }


        } else {
            Utility.msgdlg(this, "SaHaYaTa", "Internet is not Found or Speed is too slow.").show();
        }
    }
}
