/*
 * Shows the five-person organizing team for one VO and records which of them attended. onCreate
 * reads the GP and VO ids and names from the launching intent. One background task then runs four
 * queries: the leader linked to the logged-in user, the nodal person, up to three committee
 * members, and any saved attendance row. If a saved row comes back, its flags tick the boxes and
 * submit is hidden; otherwise submit counts the ticked boxes, asks for confirmation, and a second
 * task inserts one row with location data. Back navigation reopens the entry-option screen with
 * the same four extras.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class mahila_samvad_attendance_entry extends AppCompatActivity {
    /**
     * Labels and boxes pair by position: 1 is the team leader, 2 the nodal person and 3 to 5 the
     * committee members, matching the column order of the saved attendance row.
     */
    TextView lbl_gp ,  lbl_vo,lbl_mem1,lbl_mem2,lbl_mem3,lbl_mem4,lbl_mem5;
    CheckBox chk_mem1,  chk_mem2,  chk_mem3,  chk_mem4,  chk_mem5;
    Button btn_submit;
    /**
     * The "" defaults and the Objects.toString calls in onCreate keep these non-null, so
     * is_session_out can test length directly and a missing extra counts as empty.
     */
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mahila_samvad_attendance_entry);
        lbl_gp=findViewById(R.id.lbl_gp_name);
        lbl_vo=findViewById(R.id.lbl_vo_name);
        chk_mem1=findViewById(R.id.chk_first_member);
        chk_mem2=findViewById(R.id.chk_second_member);
        chk_mem3=findViewById(R.id.chk_third_member);
        chk_mem4=findViewById(R.id.chk_fourth_member);
        chk_mem5=findViewById(R.id.chk_fifth_member);
        lbl_mem1 = findViewById(R.id.lbl_first_member);
        lbl_mem2 = findViewById(R.id.lbl_second_member);
        lbl_mem3 = findViewById(R.id.lbl_third_member);
        lbl_mem4 = findViewById(R.id.lbl_fourth_member);
        lbl_mem5 = findViewById(R.id.lbl_fifth_member);
        btn_submit=findViewById(R.id.btn_attendance_submit);
        gp_id = Objects.toString(getIntent().getStringExtra("gp_id"), "");
        gp_nm = Objects.toString(getIntent().getStringExtra("gp_nm"), "");
        vo_id = Objects.toString(getIntent().getStringExtra("vo_id"), "");
        vo_nm = Objects.toString(getIntent().getStringExtra("vo_nm"), "");

        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);

        // Long-pressing the VO name shows the raw VO id in a dialog; returning false leaves the
        // event unconsumed.
        lbl_vo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika","VO ID : " + vo_id);
                bldr.show();
                return false;
            }
        });
        /*****1 Leader******/
        String qry_leader = "select distinct CONCAT(t2.NAME,' - ',t4.DESIGNATION_SHORT_NAME,' - ',t2.MOBILE_NUMBER) as "
                + "name from T_MAHILA_SAMVAD_SCHEDULE t1 join M_PROFILE t2 on t1.LEADER_PROFILE_ID=t2.PROFILE_ID "
                + "join M_Login t3 on t1.LEADER_PROFILE_ID=t3.PROFILE_ID "
                + "join M_Designation t4 on t2.DESIGNATION_ID=t4.Designation_ID "
                + "where t1.VO_ID='" + sql_str(vo_id) + "' and t3.User_ID='" + user_info.user_id + "'";
        /*****2 Nodal******/
        String qry_nodal = "select distinct CONCAT(t2.NAME,' - ',t3.DESIGNATION_SHORT_NAME,' - ',t2.MOBILE_NUMBER) as "
                + "name from T_MAHILA_SAMVAD_SCHEDULE t1 join M_PROFILE t2 on t1.Nodal_Profile_ID=t2.PROFILE_ID "
                + "join M_Designation t3 on t2.DESIGNATION_ID=t3.Designation_ID "
                + "where  t1.VO_ID='" + sql_str(vo_id) + "'";
        /********3 to 5 Committee Members***********/
        String qry_mem = "select CONCAT( t2.NAME,' - ',t3.DESIGNATION_SHORT_NAME,' - ',t2.MOBILE_NUMBER) name "
                + "from T_MP_SCHEDULE_COMMITTEE t1 join M_PROFILE t2 on t1.PROFILE_ID=t2.PROFILE_ID "
                + "join M_Designation t3 on t2.DESIGNATION_ID=t3.Designation_ID where VO_ID='" + sql_str(vo_id) + "'";
        // Submit starts visible and only myclass_show_team hides it, when a saved row exists;
        // setting it before the task runs lets the task's result decide the final state.
        btn_submit.setVisibility(View.VISIBLE);
        // The four queries are passed in a fixed order because myclass_show_team reads params[0]
        // to params[3] by position: leader, nodal, members, saved row. The leader query also joins
        // on login and filters on user_info.user_id, so it returns a name only when the leader's
        // login matches the current user.
        String qry="select Team_Leader,Nodal_Person,Third_Member,Fourth_Member,Fifth_Member from T_Aayojan_dal_Attendance where "
                + "vo_id='" + sql_str(vo_id) + "'";
        myclass_show_team m0 = new myclass_show_team();
        m0.execute(qry_leader, qry_nodal, qry_mem, qry);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A session counts as expired when any of the four intent values is empty; the
                // user is sent to login_page and this screen is finished only after OK is tapped.
                if (is_session_out() == true) {
                    AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika","User Session has been Expired.");
                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent p1 = new Intent(mahila_samvad_attendance_entry.this, login_page.class);
                            startActivity(p1);
                            finish();
                        }
                    });
                    bldr.show();
                } else if (validate() == true) {
                    // Each box counts 1 only when it is checked and its own text is non-blank
                    // after trim. Ticking boxes 1, 3 and 4 (all with text) gives tl=1, nodal=0,
                    // mem3=1, mem4=1, mem5=0 and tot_att=3, the number the confirmation message
                    // shows.
                    int tl=(chk_mem1.getText().toString().trim().length()>0 && chk_mem1.isChecked() ? 1 : 0);
                    int nodal=(chk_mem2.getText().toString().trim().length()>0 && chk_mem2.isChecked() ? 1 : 0);
                    int mem3=(chk_mem3.getText().toString().trim().length()>0 && chk_mem3.isChecked() ? 1 : 0);
                    int mem4=(chk_mem4.getText().toString().trim().length()>0 && chk_mem4.isChecked() ? 1 : 0);
                    int mem5=(chk_mem5.getText().toString().trim().length()>0 && chk_mem5.isChecked() ? 1 : 0);
                    int tot_att=tl+nodal+mem3+mem4+mem5;

                    AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika","क्या आप "+tot_att+
                            " आयोजन दल का उपस्थिति सुरक्षित करने जा रहे हैं ? पुष्टि करें ");
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Location is read only when Yes is tapped, not when the screen opens.
                            double lat_val= Utility.getLat(mahila_samvad_attendance_entry.this);
                            double long_val=Utility.getLong(mahila_samvad_attendance_entry.this);
                            String address= Utility.getCurrentLocation(mahila_samvad_attendance_entry.this);
                            // escape quotes so the address cannot break out of the SQL literal
                            String safe_address = address == null ? "" : address.replace("'", "''");
                            // The five flags are stored as quoted '0' or '1' values in the same
                            // column order the load query reads back. Entry_Date comes from the
                            // database's getdate(), not the device clock.
                            String qry ="insert into T_Aayojan_dal_Attendance(VO_ID,Team_Leader,Nodal_Person,"
                                    + "Third_Member,Fourth_Member,Fifth_Member,Entry_Date,Entry_By,Lat_Val,Long_val,Address) values('"+
                                    sql_str(vo_id) + "','" + tl + "','" + nodal + "','" + mem3 + "','" + mem4 + "','" + mem5 +
                                    "',getdate(),'" + user_info.user_id + "','"+lat_val+"','"+long_val+"',N'"+safe_address+"')";
                            myclass_save_data m1 = new myclass_save_data();
                            m1.execute(qry);
                        }
                    });
                    // No only closes the dialog, and nothing is saved.
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    bldr.show();
                }
            }
        });
    }

    /**
     * Returns true when any of vo_id, vo_nm, gp_id or gp_nm is empty; an intent without "gp_nm"
     * yields "" and so true.
     */
    boolean is_session_out() {
        boolean flag = false;
        if (vo_id.length() < 1 || vo_nm.length() < 1 || gp_id.length() < 1 || gp_nm.length() < 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * Doubles each single quote so the value fits inside a '...' SQL literal: a'b becomes a''b.
     * String.valueOf turns a null argument into the text "null".
     */
    private static String sql_str(String s) {
        return String.valueOf(s).replace("'", "''");
    }

    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (flag == false) {
            AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika",msg);
            bldr.show();
        }
        return flag;
    }

    /**
     * Loads team names and any saved attendance off the main thread. doInBackground keeps the
     * results in fields, and onPostExecute applies them to the views on the UI thread.
     */
    class myclass_show_team extends AsyncTask<String, String, String> {
        String res_leader, res_nodal, res_mem, data;

        @Override
        protected String doInBackground(String... params) {
            res_leader = Connectivity.find_one_record_sql(params[0]);
            res_nodal = Connectivity.find_one_record_sql(params[1]);
            res_mem = Connectivity.get_records_sql(params[2]);
            data = Connectivity.get_one_row_sql(params[3]);
            return "";
        }

        @Override
        protected void onPostExecute(String res) {
            lbl_mem1.setText(res_leader);
            lbl_mem2.setText(res_nodal);
            // Committee names arrive as one string. Splitting on ":::" spreads up to three of them
            // over labels 3 to 5 and leaves any missing label blank: "A:::B" puts A in label 3, B
            // in label 4 and "" in label 5.
            String allnames[] = res_mem.split(":::");
            lbl_mem3.setText(allnames.length >= 1 ? allnames[0] : "");
            lbl_mem4.setText(allnames.length >= 2 ? allnames[1] : "");
            lbl_mem5.setText(allnames.length >= 3 ? allnames[2] : "");
            // A saved row is recognised only when splitting on "__" gives exactly five parts. For
            // "1__0__1__1__0", boxes 1, 3 and 4 are ticked and submit is hidden. Any other shape
            // leaves the boxes unchanged and submit visible.
            String arr[]=data.split("__");
            if(arr.length==5){
                chk_mem1.setChecked((arr[0].equalsIgnoreCase("1") ? true : false));
                chk_mem2.setChecked((arr[1].equalsIgnoreCase("1") ? true : false));
                chk_mem3.setChecked((arr[2].equalsIgnoreCase("1") ? true : false));
                chk_mem4.setChecked((arr[3].equalsIgnoreCase("1") ? true : false));
                chk_mem5.setChecked((arr[4].equalsIgnoreCase("1") ? true : false));
                btn_submit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends one insert through Connectivity.save_record_sql. A progress dialog is shown from
     * onPreExecute until onPostExecute dismisses it.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_attendance_entry.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Success means the reply converts to a number above zero; any reply that does not
            // convert to a positive number gets the failure message.
            if (Utility.str_to_int(res) > 0) {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika","आयोजन दल का उपस्थिति सफलता पूर्वक सुरक्षित हो गया है ।");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Submit is hidden only when OK is tapped, not when the dialog first
                        // appears.
                        btn_submit.setVisibility(View.GONE);
                    }
                });
                bldr.show();
            } else {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_attendance_entry.this,"Jeevika","Data not saved Due to Already Exists or Internet Problem.");
                bldr.show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back rebuilds the entry-option screen with the same four extras and finishes this one,
        // rather than returning to an earlier screen on the stack.
        Intent p1 = new Intent(this, mahila_samvad_entry_option.class);
        p1.putExtra("gp_id", gp_id);
        p1.putExtra("gp_nm", gp_nm);
        p1.putExtra("vo_nm", vo_nm);
        p1.putExtra("vo_id", vo_id);
        startActivity(p1);
        finish();
    }
}
