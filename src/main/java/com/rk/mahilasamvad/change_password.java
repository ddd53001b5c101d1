/*
 * Lets a logged-in user replace their password and then sends them back to log in again. The user
 * id comes from the shared user_info state that login sets, and it is shown in a label. On save,
 * validate() checks the three fields first. Only if they pass does an AsyncTask send a
 * parameterised update through Connectivity.save_record_sql off the UI thread. The task's
 * onPostExecute turns the returned code into a dialog, and on success it opens login_page.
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

public class change_password extends AppCompatActivity {
LinearLayout lin_top;
    TextView lbl_user_id;
EditText txt_old_pass,txt_new_pass1,txt_new_pass2;
Button btn_close,btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        lin_top=findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(change_password.this,"Sahayata", "change_password.java").show();
                return false;
            }
        });
        lbl_user_id=findViewById(R.id.lbl_change_password_user_id);
        txt_old_pass=findViewById(R.id.txt_change_password_old_pass);
        txt_new_pass1=findViewById(R.id.txt_change_password_pass1);
        txt_new_pass2=findViewById(R.id.txt_change_password_pass2);
        btn_close=findViewById(R.id.btn_change_password_close);
        btn_save=findViewById(R.id.btn_change_password_login);
        // user_info.user_id is set by login_page. The label's text is read back later as the user
        // id for the update, so the two always match.
        lbl_user_id.setText(user_info.user_id);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate() fails it has already shown its own dialog, so nothing is sent.
                if(validate()){
                    // the passwords and user id travel as parameters
                    String qry="update M_Login set password=? where user_id=? and password=?";
                    myclass_change_password m1=new myclass_change_password();
                    // params[0] is the query and the rest follow the placeholder order: new
                    // password for password=?, then user id, then old password. Swapping them
                    // would update the wrong column or match nothing.
                    m1.execute(qry, txt_new_pass1.getText().toString(), lbl_user_id.getText().toString(), txt_old_pass.getText().toString());
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent p1=new Intent(change_password.this,after_login_page.class);
        startActivity(p1);
        finish();
    }
    /**
     * Checks run in order and stop at the first failure, so only one message is shown. For
     * example, old password blank and new password blank gives just "Must input old password.".
     */
    public boolean validate(){
        String msg="";
        boolean flag=true;
        if(txt_old_pass.getText().toString().trim().length()==0){
            flag=false;
            msg="Must input old password.";
        }else if(txt_new_pass1.getText().toString().trim().length()==0){
            flag=false;
            msg="Must input New password.";
        }else if(txt_new_pass2.getText().toString().trim().length()==0){
            flag=false;
            msg="Must input Confirm password.";

        }else if(!txt_new_pass1.getText().toString().equals(txt_new_pass2.getText().toString())){
            flag=false;
            msg="Password and Confirm Password does not matched";
        }
        if(!flag){
            Utility.msgdlg(this,"Sahayata",msg).show();
        }
        return flag;
    }
    class myclass_change_password extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.save_record_sql(params[0], params[1], params[2], params[3]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the UI thread before doInBackground runs and is dismissed in
            // onPostExecute.
            pd = ProgressDialog.show(change_password.this, "ProgressDialog", "Update Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The code treats "1" as success, then requires a fresh login via login_page. "0" is
            // reported as a wrong old password, and any other reply gets a retry message.
            if (res.equals("1")) {
                final android.app.AlertDialog.Builder bldr = Utility.msgdlg(change_password.this,"SaHaYaTa", "Successfully Changed Password.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent p1=new Intent(change_password.this,login_page.class);
                        startActivity(p1);
                        finish();
                    }
                });
                bldr.show();

            } else if (res.equals("0")) {
                Utility.msgdlg(change_password.this,"Sahayata", "Old Password is Wrong.").show();

            } else {
                Utility.msgdlg(change_password.this,"Sahayata", "Password not Changed, Please try again.").show();
            }

        }

    }
}
