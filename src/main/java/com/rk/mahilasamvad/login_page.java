/*
 * Checks a user id and password against the login and profile tables, then routes the user. A
 * background task runs a parameterised one-row query and splits the reply on "__". If the status
 * is active it fills the static user_info fields that later screens read. It then chooses among
 * change_password, otp_verification and after_login_page. A reset link hands the typed user id to
 * reset_password, and back asks before closing the app.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class login_page extends AppCompatActivity {
EditText txt_uid,txt_pwd;
Spinner cmb_user_id;
    Button btn_login,btn_user_register;
    String user_id="";    TextView lnk_reset_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pwd=findViewById(R.id.txt_login_page_pwd);
        btn_login=findViewById(R.id.btn_login_page_submit);
        lnk_reset_password = findViewById(R.id.lnk_reset_password);
        // The underline flag is OR-ed in so the link keeps its existing paint flags.
        lnk_reset_password.setPaintFlags(lnk_reset_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming; otherwise a toast is shown and no
                // query runs.
                if (txt_uid.getText().toString().trim().length() > 0 && txt_pwd.getText().toString().trim().length() > 0) {
                    // the typed user id and password travel as parameters
                    String qry="select t1.Status,t1.USER_LEVEL_ID,t1.DISTRICT_ID,t1.DISTRICT_NAME,t1.BLOCK_ID,t1.BLOCK_NAME,isnull(t2.NAME,'.') name,isnull(t2.MOBILE_NUMBER,'.') mob,isnull(Is_MUser_Validate_With_OTP,'0') is_user_validated_by_otp  from M_Login t1 join M_PROFILE t2 on t1.PROFILE_ID=t2.PROFILE_ID where rtrim(ltrim(USER_ID))=? and rtrim(ltrim(Password))=?";
                myclass_check_login m1 = new myclass_check_login();
                    // The trimmed values are sent, matching the query's rtrim(ltrim()) on the
                    // stored columns.
                    m1.execute(qry, txt_uid.getText().toString().trim(), txt_pwd.getText().toString().trim());
                } else {
                    Toast.makeText(login_page.this, "Invalid user id or password.", Toast.LENGTH_LONG).show();
                }
            }
        });

        lnk_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset link needs a non-empty user id, which goes to reset_password as the
                // "uid" extra; this screen is then finished.
                if(txt_uid.getText().toString().length()>0) {
                    Intent p1 = new Intent(login_page.this, reset_password.class);
                    p1.putExtra("uid",""+txt_uid.getText());
                    startActivity(p1);
                    finish();
                }else{
                    Utility.msgdlg(login_page.this,"Sahayata","Enter User ID First.").show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. "Yes" finishes this screen and "No" leaves it open.
        final android.app.AlertDialog.Builder bldr = Utility.msgdlg(this,"Sahayata", "Are you sure? Want to Close the Application");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
              finish();
            }
        });
        bldr.show();

    }

    class myclass_check_login extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_one_row_sql(params[0], params[1], params[2]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The fields follow the query's select order: 0 Status, 1 level, 2–3 district id and
            // name, 4–5 block id and name, 6 name, 7 mobile, 8 OTP flag. isnull substitutes '.' or
            // '0' for missing profile values.
            String[] arr = res.split("__");

            // A reply with no "__" separator is treated as a wrong user id or password.
            if (arr.length > 1) {
                // Status "Y" in any case counts as active; any other status shows the
                // inactive-user message.
                if (arr[0].equalsIgnoreCase("Y")) {
                    // These static fields are what later screens read, such as the user id shown
                    // on change_password and used in choose_vo queries.
                    user_info.user_id = txt_uid.getText().toString().trim();
                    user_info.user_level = arr[1];
                    user_info.dist_code = arr[2];
                    user_info.dist_nm = arr[3];
                    user_info.block_code = arr[4];
                    user_info.block_nm = arr[5];
                    user_info.user_name = arr[6];
                    user_info.mobile = arr[7];
                    // Routing order matters: a password of "p" in any case forces a password
                    // change before the OTP flag is looked at. Otherwise an OTP flag of "1" sends
                    // the user to OTP verification, and everyone else goes to after_login_page.
                    if (txt_pwd.getText().toString().equalsIgnoreCase("p")) {
                        Intent p1 = new Intent(login_page.this, change_password.class);
                        startActivity(p1);
                        finish();
                    }else if(arr[8].equalsIgnoreCase("1")) {
                        Intent p1 = new Intent(login_page.this, otp_verification.class);
                        startActivity(p1);
                        finish();
                    }else {
                        Intent p1 = new Intent(login_page.this, after_login_page.class);
                        startActivity(p1);
                        finish();
                    }
                } else {
                    Utility.msgdlg(login_page.this, "Sahayata", "User ID is Inactive, Please Contact Admin Person.").show();
                }
            } else {
                Utility.msgdlg(login_page.this, "Sahayata", "Invalid User ID or Password.").show();
            }
        }

    }
}
