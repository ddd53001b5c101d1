/*
 * Records which VO committee office holders attended, one name per office: SAC-1, SAC-2,
 * treasurer, secretary and president. On open, show_existing_data clears the five fields and runs
 * a background task that looks up a saved name for each office; if at least one exists, the fields
 * show the saved names and submit is hidden. Otherwise submit builds one SQL batch with an insert
 * for each non-blank field, and a second task sends it in a single call and reports the returned
 * count. Back navigation reopens the entry-option screen with the same four extras.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class mahila_samvad_committee_attendance_entry extends AppCompatActivity {
    TextView lbl_gp, lbl_vo;
    /**
     * Each field maps to a fixed Desg_Name label, and the insert and select queries must use the
     * same label; txt_sachiv is stored and read as 'Secretary'.
     */
    EditText txt_sac1,  txt_sac2,  txt_treasurer,  txt_sachiv,  txt_president;
    Button btn_submit;
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mahila_samvad_committee_attendance_entry);
        lbl_gp = findViewById(R.id.lbl_gp_name);
        lbl_vo = findViewById(R.id.lbl_vo_name);
        txt_sac1 = findViewById(R.id.txt_committee_att_sac1);
        txt_sac2 = findViewById(R.id.txt_committee_att_sac2);
        txt_treasurer = findViewById(R.id.txt_committee_att_treasurer);
        txt_sachiv = findViewById(R.id.txt_committee_att_sachiv);
        txt_president = findViewById(R.id.txt_committee_att_president);
        btn_submit = findViewById(R.id.btn_committee_attendance_submit);
        // These extras get no "" default, so a missing one stays null; a null vo_id passed to
        // sql_str becomes the text "null" inside the queries.
        gp_id = getIntent().getStringExtra("gp_id");
        gp_nm = getIntent().getStringExtra("gp_nm");
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");

        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);

        lbl_vo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_committee_attendance_entry.this,"Jeevika","VO ID : " + vo_id);
                bldr.show();
                return false;
            }
        });
        // Saved names are loaded first, and submit stays visible until that load finishes and
        // finds something.
        show_existing_data();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inserts are appended to one string, each ending in a space, and sent as one
                // batch. With only SAC-1 and President filled, qry holds two insert statements and
                // the other three offices get no row.
                String qry = "";
                if (validate() == true) {
                    // member names are escaped so a quote cannot break out of the SQL literal
                    if (txt_sac1.getText().toString().trim().length() > 0) {
                        // Only the trimmed length is checked; the stored name is the untrimmed
                        // text with quotes doubled. The N prefix makes the literal Unicode.
                        qry = qry + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name,Member_Name,Entry_Date,"
                                + "Entry_By) values('" + sql_str(vo_id) + "','SAC-1',N'" + txt_sac1.getText().toString().replace("'", "''") + "',getdate(),'" +
                                user_info.user_id + "') ";
                    }
                    if (txt_sac2.getText().toString().trim().length() > 0) {
                        qry = qry + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name,Member_Name,Entry_Date,"
                                + "Entry_By) values('" + sql_str(vo_id) + "','SAC-2',N'" + txt_sac2.getText().toString().replace("'", "''") + "',getdate(),'" +
                                user_info.user_id + "') ";
                    }
                    if (txt_treasurer.getText().toString().trim().length() > 0) {
                        qry = qry + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name,Member_Name,Entry_Date,"
                                + "Entry_By) values('" + sql_str(vo_id) + "','Treasurer',N'" + txt_treasurer.getText().toString().replace("'", "''") + "',getdate(),'" +
                                user_info.user_id + "') ";
                    }
                    if (txt_sachiv.getText().toString().trim().length() > 0) {
                        qry = qry + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name,Member_Name,Entry_Date,"
                                + "Entry_By) values('" + sql_str(vo_id) + "','Secretary',N'" + txt_sachiv.getText().toString().replace("'", "''") + "',getdate(),'" +
                                user_info.user_id + "') ";
                    }
                    if (txt_president.getText().toString().trim().length() > 0) {
                        qry = qry + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name,Member_Name,Entry_Date,"
                                + "Entry_By) values('" + sql_str(vo_id) + "','President',N'" + txt_president.getText().toString().replace("'", "''") + "',getdate(),'" +
                                user_info.user_id + "') ";
                    }
                    // If every field is blank the batch stays empty, nothing is sent and no
                    // message appears.
                    if (qry.length() > 0) {
                        myclass_save_data m1 = new myclass_save_data();
                        m1.execute(qry);
                    }
                }
            }
        });
    }

    /**
     * Resets all five fields and shows submit before querying, so nothing from an earlier state
     * remains. The five queries are passed in field order because the task reads params[0] to
     * params[4] by position.
     */
    void show_existing_data() {
        txt_sac1.setText("");
        txt_sac2.setText("");
        txt_treasurer.setText("");
        txt_sachiv.setText("");
        txt_president.setText("");
        btn_submit.setVisibility(View.VISIBLE);
        String qry1="select Member_Name from T_VO_Committee_Attendance where vo_id='" + sql_str(vo_id) + "' and Desg_Name='SAC-1'";

        String qry2="select Member_Name from T_VO_Committee_Attendance where vo_id='" + sql_str(vo_id) + "' and Desg_Name='SAC-2'";

        String qry3="select Member_Name from T_VO_Committee_Attendance where vo_id='" + sql_str(vo_id) + "' and Desg_Name='Treasurer'";

        String qry4="select Member_Name from T_VO_Committee_Attendance where vo_id='" + sql_str(vo_id) + "' and Desg_Name='Secretary'";

        String qry5="select Member_Name from T_VO_Committee_Attendance where vo_id='" + sql_str(vo_id) + "' and Desg_Name='President'";
        myclass_show_existing_data m1=new myclass_show_existing_data();
        m1.execute(qry1, qry2, qry3, qry4, qry5);
    }

    /**
     * Each query returns the saved name for one office, and onPostExecute copies the names into
     * the fields in the same order.
     */
    class myclass_show_existing_data extends AsyncTask<String, String, String> {
        String r1, r2, r3, r4, r5;

        @Override
        protected String doInBackground(String... params) {
            r1=Connectivity.find_one_record_sql(params[0]);
            r2=Connectivity.find_one_record_sql(params[1]);
            r3=Connectivity.find_one_record_sql(params[2]);
            r4=Connectivity.find_one_record_sql(params[3]);
            r5=Connectivity.find_one_record_sql(params[4]);
            return "";
        }

        @Override
        protected void onPostExecute(String res) {
            txt_sac1.setText(r1);
            txt_sac2.setText(r2);
            txt_treasurer.setText(r3);
            txt_sachiv.setText(r4);
            txt_president.setText(r5);
            // A saved name for any single office is enough to hide submit, so offices left blank
            // in an earlier save can't be added from this screen.
            if(r1.length()>0 || r2.length()>0 || r3.length()>0 || r4.length()>0 || r5.length()>0){
                btn_submit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Doubles each single quote for use inside a SQL literal: a'b becomes a''b.
     */
    private static String sql_str(String s) {
        return String.valueOf(s).replace("'", "''");
    }

    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (flag == false) {
            AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_committee_attendance_entry.this,"Jeevika",msg);
            bldr.show();
        }
        return flag;
    }

    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_committee_attendance_entry.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // r is the number the save call returns and is shown as-is in the success message;
            // zero or below gets the failure message.
            int r=Utility.str_to_int(res);
            if (r > 0) {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_committee_attendance_entry.this,"Jeevika","Successfully " + r + " Records are Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Submit is hidden only after OK is tapped.
                        btn_submit.setVisibility(View.GONE);
                    }
                });
                bldr.show();
            } else {
                AlertDialog.Builder bldr=Utility.msgdlg(mahila_samvad_committee_attendance_entry.this,"Jeevika","Data not saved Due to Already Exists or Internet Problem.");
                bldr.show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back reopens the entry-option screen with the current extras and finishes this screen.
        Intent p1 = new Intent(this, mahila_samvad_entry_option.class);
        p1.putExtra("gp_id", gp_id);
        p1.putExtra("gp_nm", gp_nm);
        p1.putExtra("vo_nm", vo_nm);
        p1.putExtra("vo_id", vo_id);
        startActivity(p1);
        finish();
    }
}
