/*
 * Lets the logged-in leader pick a panchayat and then a VO from their mahila samvad schedule, log
 * that choice with location, and move on. Two AsyncTasks load the spinners: the panchayat task
 * fills cmb_gp and its selection listener starts the VO task. Both share the activity fields
 * gp_id, gp_nm, vo_id and vo_nm, which the listeners set and clear. Proceed needs both ids, asks
 * for confirmation, and inserts a T_MS_VO_Proceed row on the UI thread. It then opens
 * mahila_samvad_entry_option with the four values as extras.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class choose_vo_for_mahila_samvad_entry extends AppCompatActivity {
    Spinner cmb_gp,cmb_vo;
    Button btn_proceed;
    /**
     * These four values are written only by the spinner listeners, and they reset to "" when a
     * placeholder row is chosen. Proceed checks the two ids before doing anything.
     */
    String vo_id="",gp_id="",vo_nm="",gp_nm="";
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_vo_for_mahila_samvad_entry);
        cmb_gp=findViewById(R.id.cmb_gp);
        cmb_vo=findViewById(R.id.cmb_vo);
        btn_proceed=findViewById(R.id.btn_proceed);
            // Lists distinct panchayats from schedules whose leader profile belongs to the
            // logged-in user id, sorted by name, and loads them in the background.
            String qry="select distinct t2.GP_ID,t2.GP_NAME from T_MAHILA_SAMVAD_SCHEDULE t1 join M_PANCHAYAT t2 on t1.Panchayat_ID=t2.GP_ID join M_Login t3 on t1.LEADER_PROFILE_ID=t3.PROFILE_ID where t3.User_ID='"+user_info.user_id+"' order by t2.GP_NAME";
            myclass_add_item_gp m1=new myclass_add_item_gp();
            m1.execute(qry);
            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both a panchayat and a VO must be chosen; otherwise a prompt asks for them.
                    if(vo_id.length()>0 && gp_id.length()>0){
                        android.app.AlertDialog.Builder bldr=Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this,"Sahayata","Are you sure? Want Proceed the Selected VO. ");
                        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Location is read when the user confirms, so the stored
                                // coordinates and address reflect that moment. A null address is
                                // stored as an empty string.
                                double lat_val = Utility.getLat(choose_vo_for_mahila_samvad_entry.this);
                                double long_val = Utility.getLong(choose_vo_for_mahila_samvad_entry.this);
                                String address = Utility.getCurrentLocation(choose_vo_for_mahila_samvad_entry.this);
                                // single quotes in the address are doubled so it stays inside the SQL literal
                                String qry = "Insert into T_MS_VO_Proceed(District_ID,Block_ID,GP_ID,VO_ID,Entry_BY,Proceed_Date,Lat_val,Long_Val,Address) values('" + user_info.dist_code + "', '" + user_info.block_code + "','" + gp_id + "','" + vo_id + "','" + user_info.user_id + "',getdate(),'" + lat_val + "','" + long_val + "',N'" + (address == null ? "" : address.replace("'", "''")) + "')";
                                // This call runs synchronously on the UI thread before navigation,
                                // and the next screen opens whatever value it returns.
                                Connectivity.save_record_sql(qry);

                                // The selection travels as extras. This activity is not finished,
                                // so going back returns here with the spinners intact.
                                Intent p1 =new Intent(choose_vo_for_mahila_samvad_entry.this,mahila_samvad_entry_option.class);
                                p1.putExtra("gp_id",gp_id);
                                p1.putExtra("gp_nm",gp_nm);
                                p1.putExtra("vo_nm",vo_nm);
                                p1.putExtra("vo_id",vo_id);
                                startActivity(p1);

                            }
                        });
                        bldr.show();
                    }else{
                        Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this,"SAHAYATA","Please Select Panchayat Name and VO Name.").show();
                    }

                }
            });

    }
    /**
     * Fetches panchayat rows in the background, then builds cmb_gp and wires its selection
     * listener on the UI thread. arr is kept as a field so the listener can map positions back to
     * ids.
     */
    class myclass_add_item_gp extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(choose_vo_for_mahila_samvad_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Rows are separated by ":::" and fields by "__". For example,
            // "12__Rampur:::15__Sitapur" gives two rows, and the list becomes placeholder,
            // "Rampur", "Sitapur".
            arr = res.split(":::");
            if(arr.length>=1){
                // A first row with at least two fields is taken as real data; otherwise the leader
                // is told no panchayat is mapped.
                if (arr[0].split("__").length > 1) {
                    // The placeholder sits at index 0, which is why a spinner position p maps to
                    // arr[p-1].
                    al.add(0, "---SELECT PANCHAYAT---");
                    for (String str : arr) {

                        String[] dist = str.split("__");
                        if (dist.length == 2) {

                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(choose_vo_for_mahila_samvad_entry.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_gp.setAdapter(da);
                    cmb_gp.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // In the example above, choosing position 2 reads arr[1],
                                    // giving gp_id "15" and gp_nm "Sitapur". This alignment relies
                                    // on every row having split into exactly two fields.
                                    int pos=cmb_gp.getSelectedItemPosition();
                                    if(pos>0){
                                        gp_id=arr[pos-1].split("__")[0];
                                        gp_nm=arr[pos-1].split("__")[1];
                                        // VOs are limited to the same user and the chosen
                                        // panchayat. Each label joins the CBO name and formation
                                        // date with " - ", and the list is sorted by that label.
                                        String qry_vo="select tt1.VO_ID,tt1.vo_name from (select distinct t2.CBO_ID as VO_ID,concat(t2.CBO_Name,' - ',t2.formation_date) vo_name from T_MAHILA_SAMVAD_SCHEDULE t1 join M_CBO t2 on t1.VO_ID=t2.CBO_ID  join M_Login t3 on t1.LEADER_PROFILE_ID=t3.PROFILE_ID where t3.User_ID='"+user_info.user_id+"' and t1.Panchayat_ID='"+gp_id+"' ) tt1 order by tt1.vo_name ";
                                        myclass_add_item_in_vo m2=new myclass_add_item_in_vo();
                                        m2.execute(qry_vo);
                                    }else{
                                        // Choosing the placeholder clears all four fields and
                                        // empties the VO spinner, so Proceed refuses until both
                                        // are chosen again.
                                        gp_id="";
                                        gp_nm="";
                                        vo_id="";
                                        vo_nm="";
                                        cmb_vo.setAdapter(null);
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                }else {
                    Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this, "Sahayata", "Panchayat Not Mapped With this Leader.").show();
                }
            }else {
                Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this, "Sahayata", "Panchayat Not Mapped With this Leader.").show();
            }
            }

        }
    /**
     * Same load-and-bind pattern as the panchayat task, for the VO spinner and vo_id/vo_nm.
     */
    class myclass_add_item_in_vo extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(choose_vo_for_mahila_samvad_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if(arr.length>=1){
                // An empty or single-field first row means no VO is mapped to this leader for the
                // panchayat.
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT VO---");
                    for (String str : arr) {

                        String[] dist = str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(choose_vo_for_mahila_samvad_entry.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_vo.setAdapter(da);
                    cmb_vo.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    int pos=cmb_vo.getSelectedItemPosition();
                                    if(pos>0){
                                        // Position p maps to arr[p-1] because of the placeholder
                                        // at index 0.
                                        vo_id=arr[pos-1].split("__")[0];
                                        vo_nm=arr[pos-1].split("__")[1];
                                    }else{
                                        // The placeholder clears the VO so Proceed rejects the
                                        // selection.
                                        vo_id="";
                                        vo_nm="";
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                }else {
                    Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this, "Sahayata", "VO Not Mapped With this Leader.").show();
                }
            }else {
                Utility.msgdlg(choose_vo_for_mahila_samvad_entry.this, "Sahayata", "VO Not Mapped With this Leader.").show();
            }
        }

    }
    }
