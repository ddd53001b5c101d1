/*
 * Resets the password of the user id passed as "uid". It looks up the user's mobile through
 * M_Login joined to M_PROFILE and sends a six-digit OTP to it by SMS. A matching code reveals the
 * new-password panel, and the new password is then written to M_Login. The steps are gated by
 * visibility: lin_verify_otp appears after a successful send, and lin_new_password after a correct
 * code. The fields uid, mobile and otp are shared between the click handlers and the background
 * tasks. An unknown user gets a message and is sent back to the login page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class reset_password extends AppCompatActivity {
    TextView lbl_user_id, lbl_masked_mob;
    Button btn_send_otp, btn_verify_otp, btn_submit_password;
    LinearLayout lin_verify_otp, lin_new_password;
    EditText txt_otp, txt_pass1, txt_pass2;
    String uid = "", mobile = "", otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        lbl_user_id = findViewById(R.id.lbl_user_id);
        lbl_masked_mob = findViewById(R.id.lbl_masked_mob);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        lin_verify_otp = findViewById(R.id.lin_verify_otp);
        txt_otp = findViewById(R.id.txt_otp);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        lin_new_password = findViewById(R.id.lin_new_password);
        txt_pass1 = findViewById(R.id.txt_pass1);
        txt_pass2 = findViewById(R.id.txt_pass2);
        btn_submit_password = findViewById(R.id.btn_submit_password);
        // A missing extra concatenates to the text "null". No user matches it, so the lookup ends
        // in "User ID Not Found.".
        uid = ("" + getIntent().getStringExtra("uid")).trim();
        lbl_user_id.setText(uid);

        // Trimming USER_ID in SQL lets ids stored with padding match the trimmed uid, which
        // doInBackground binds to the placeholder.
        String qry = "select t2.MOBILE_NUMBER from M_Login t1 join M_PROFILE t2 on t1.PROFILE_ID=t2.PROFILE_ID where rtrim(ltrim(t1.USER_ID))=?";
        myclass_fetch_mobile m1 = new myclass_fetch_mobile();
        m1.execute(qry);

        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = Utility.new_otp();
                myclass_send_otp m2 = new myclass_send_otp();
                m2.execute(mobile + "__" + "Your Mahila Samvad OTP to reset the password is " + otp);
            }
        });
        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check matters: before any send, otp is "", and an empty box would
                // otherwise match it.
                if (otp.length() > 0 && txt_otp.getText().toString().trim().equals(otp)) {
                    // Hiding the OTP panel stops the code being checked again once the password
                    // panel is open.
                    lin_verify_otp.setVisibility(View.GONE);
                    lin_new_password.setVisibility(View.VISIBLE);
                } else {
                    Utility.msgdlg(reset_password.this, "Sahayata", "Invalid OTP.").show();
                }
            }
        });
        btn_submit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    String qry = "update M_Login set Password=? where rtrim(ltrim(USER_ID))=?";
                    myclass_reset_password m3 = new myclass_reset_password();
                    // The parameters follow the placeholders: the new password, then the user id.
                    m3.execute(qry, txt_pass1.getText().toString().trim(), uid);
                }
            }
        });
    }

    /**
     * Reports only the first failing check, in the order new password, confirm password, then
     * equality. It returns true when none fails. Both boxes are trimmed, so "abc " and "abc" count
     * as equal; the comparison is case-sensitive.
     */
    boolean validate() {
        String msg = "";
        if (txt_pass1.getText().toString().trim().length() == 0) {
            msg = "Must input New password.";
        } else if (txt_pass2.getText().toString().trim().length() == 0) {
            msg = "Must input Confirm password.";
        } else if (!txt_pass1.getText().toString().trim().equals(txt_pass2.getText().toString().trim())) {
            msg = "Password and Confirm Password does not matched";
        }
        if (msg.length() > 0) {
            Utility.msgdlg(this, "Sahayata", msg).show();
        }
        return msg.length() == 0;
    }

    void open_login_page() {
        Intent p1 = new Intent(reset_password.this, login_page.class);
        startActivity(p1);
        finish();
    }

    @Override
    public void onBackPressed() {
        open_login_page();
    }

    class myclass_fetch_mobile extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // Binds uid to the single placeholder of the mobile query.
            return Connectivity.find_one_record_sql(params[0], uid);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(reset_password.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // An empty reply is read as no such user.
            mobile = res.trim();
            if (mobile.length() > 0) {
                lbl_masked_mob.setText(Utility.mask_mobile(mobile));
            } else {
                AlertDialog.Builder bldr = Utility.msgdlg(reset_password.this, "Sahayata", "User ID Not Found.");
                // The only way out of the dialog leads back to login, since the reset cannot
                // continue without a mobile.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        open_login_page();
                    }
                });
                bldr.show();
            }
        }
    }

    class myclass_send_otp extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.send_sms(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(reset_password.this, "ProgressDialog", "Sending OTP, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if (res.equals("1")) {
                lin_verify_otp.setVisibility(View.VISIBLE);
            } else {
                Utility.msgdlg(reset_password.this, "Sahayata", "OTP not sent, Please try again.").show();
            }
        }
    }

    class myclass_reset_password extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // Three values are passed: the update statement, the password and the user id.
            return Connectivity.save_record_sql(params[0], params[1], params[2]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(reset_password.this, "ProgressDialog", "Update Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(reset_password.this, "Sahayata", "Successfully Changed Password.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        open_login_page();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(reset_password.this, "Sahayata", "Password not Changed, Please try again.").show();
            }
        }
    }
}
