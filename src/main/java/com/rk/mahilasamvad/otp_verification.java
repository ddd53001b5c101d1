/*
 * Second login step: it shows the user's masked mobile number, texts a freshly generated six-digit
 * code to it, and opens the home page only when the typed code matches. The code is kept in the
 * field otp. Each send replaces it, so only the latest code is accepted. The entry area lin_otp
 * becomes visible only after the SMS call reports "1". Pressing back goes to the login page.
 */
package com.rk.mahilasamvad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class otp_verification extends AppCompatActivity {
    TextView lbl_mobile_no, lbl_otp_generated;
    Button btn_send_otp, btn_verify_otp;
    LinearLayout lin_otp;
    EditText txt_otp;
    /**
     * Stays empty until the first send.
     */
    String otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification);
        lbl_mobile_no = findViewById(R.id.lbl_otp_verify_mobile_no);
        btn_send_otp = findViewById(R.id.btn_otp_verify_send_otp);
        lbl_otp_generated = findViewById(R.id.lbl_otp_verify_otp_generated);
        lin_otp = findViewById(R.id.lin_otp_verify_otp);
        txt_otp = findViewById(R.id.txt_otp_verify_otp);
        btn_verify_otp = findViewById(R.id.btn_otp_verify_verify_otp);
        lbl_mobile_no.setText(Utility.mask_mobile(user_info.mobile));

        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = Utility.new_otp();
                myclass_send_otp m1 = new myclass_send_otp();
                // send_sms takes one string made of the number and the message text joined by
                // "__".
                m1.execute(user_info.mobile + "__" + "Your Mahila Samvad login OTP is " + otp);
            }
        });
        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input is used. An empty box is reported before any comparison, so an
                // empty code cannot match the still-empty otp.
                String typed = txt_otp.getText().toString().trim();
                if (typed.length() == 0) {
                    Utility.msgdlg(otp_verification.this, "Sahayata", "Please Enter OTP.").show();
                } else if (!typed.equals(otp)) {
                    Utility.msgdlg(otp_verification.this, "Sahayata", "Invalid OTP.").show();
                } else {
                    // finish() removes this screen, so back from the home page does not return
                    // here.
                    Intent p1 = new Intent(otp_verification.this, after_login_page.class);
                    startActivity(p1);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent p1 = new Intent(otp_verification.this, login_page.class);
        startActivity(p1);
        finish();
    }

    class myclass_send_otp extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.send_sms(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(otp_verification.this, "ProgressDialog", "Sending OTP, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // "1" means the SMS was accepted. Only then is the code entry area shown, with the
            // masked number.
            if (res.equals("1")) {
                lbl_otp_generated.setText("OTP sent to " + Utility.mask_mobile(user_info.mobile));
                lin_otp.setVisibility(View.VISIBLE);
            } else {
                Utility.msgdlg(otp_verification.this, "Sahayata", "OTP not sent, Please try again.").show();
            }
        }
    }
}
