/*
 * Shows the home screen after login. It fills labels from the static user_info fields, sends the
 * user back to login_page when no user id is set, and reveals actions by user level. An AsyncTask
 * reads up to four rows from M_Link_For_Download on a background thread and keeps them in its
 * fields. On the UI thread it turns each row that splits into a name and an address into a visible
 * link button whose tooltip holds the address. Link buttons 1 and 2 open that address as a view
 * intent, buttons 3 and 4 show it in a message dialog, and Back asks for confirmation before
 * returning to login.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class after_login_page extends AppCompatActivity {
    Button btn_cap_meeting_photo;
    Button btn_link1;
    Button btn_link2;
    Button btn_link3;
    Button btn_link4;
    Button btn_mahila_samvad_entry;
    TextView lbl_block_nm;
    TextView lbl_dist_nm;
    TextView lbl_mob;
    TextView lbl_ulevel;
    TextView lbl_user_name;
    TextView lbl_user_id;
    TextView lbl_ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_page);
        lbl_dist_nm = findViewById(R.id.lbl_after_login_page_dist_nm);
        lbl_block_nm = findViewById(R.id.lbl_after_login_page_block_nm);
        lbl_ulevel = findViewById(R.id.lbl_after_login_page_user_level);
        lbl_user_id = findViewById(R.id.lbl_after_login_page_user_id);
        lbl_user_name = findViewById(R.id.lbl_after_login_page_user_name);
        lbl_mob = findViewById(R.id.lbl_after_login_page_mobile);
        lbl_ver = findViewById(R.id.lbl_after_login_page_ver);
        btn_cap_meeting_photo = findViewById(R.id.btn_capture_meeting_photo);
        btn_mahila_samvad_entry = findViewById(R.id.btn_mahila_samvad_entry);
        btn_link1 = findViewById(R.id.btn_mahila_samvad_link1);
        btn_link2 = findViewById(R.id.btn_mahila_samvad_link2);
        btn_link3 = findViewById(R.id.btn_mahila_samvad_link3);
        btn_link4 = findViewById(R.id.btn_mahila_samvad_link4);
        // This check runs before the empty-id guard below; "Admin".equalsIgnoreCase(null) is
        // false, so a null id skips it. For an admin session the UPDATE strips tab, line feed and
        // carriage return characters (CHAR 9, 10, 13) from every User_ID in M_Login and trims
        // leading and trailing spaces.
        if ("Admin".equalsIgnoreCase(user_info.user_id)) {
            Connectivity.save_record_sql("UPDATE M_Login SET User_ID = LTRIM(RTRIM(REPLACE(REPLACE(REPLACE(User_ID, CHAR(9), ''), CHAR(10), ''), CHAR(13), '')))");
        }
        lbl_dist_nm.setText(user_info.dist_nm);
        lbl_block_nm.setText(user_info.block_nm);
        lbl_user_id.setText(user_info.user_id);
        lbl_user_name.setText(user_info.user_name);
        lbl_mob.setText(user_info.mobile);
        lbl_ver.setText("App Version : " + Utility.ver);
        // The labels are already filled from user_info before this guard. With no user id the
        // screen opens login_page, finishes itself and returns, so no listeners are attached and
        // the link task never starts.
        if (user_info.user_id == null || user_info.user_id.length() == 0) {
            Intent in = new Intent(getBaseContext(), login_page.class);
            startActivity(in);
            finish();
            return;
        }
        // Every action button starts hidden; later steps reveal the link buttons
        // per active row and the entry button by user level.
        btn_cap_meeting_photo.setVisibility(View.GONE);
        btn_mahila_samvad_entry.setVisibility(View.GONE);
        btn_link1.setVisibility(View.GONE);
        btn_link2.setVisibility(View.GONE);
        btn_link3.setVisibility(View.GONE);
        btn_link4.setVisibility(View.GONE);
        // The task starts before the level switch. Its onPostExecute later resets and reveals only
        // the four link buttons, so it never changes the entry button set below.
        myclass_show_link_for_download lnk_task = new myclass_show_link_for_download();
        lnk_task.execute();
        // Levels are matched as the strings "1" to "4". Any other value leaves the level label as
        // the layout set it and keeps the entry button hidden.
        if (user_info.user_level.equalsIgnoreCase("1")) {
            lbl_ulevel.setText("State Level");
        } else if (user_info.user_level.equalsIgnoreCase("2")) {
            lbl_ulevel.setText("District Level");
        } else if (user_info.user_level.equalsIgnoreCase("3")) {
            lbl_ulevel.setText("Block Level");
        } else if (user_info.user_level.equalsIgnoreCase("4")) {
            // Only level 4 makes the entry button visible; the meeting photo
            // button stays hidden for every level, so its listener cannot be reached from this
            // screen.
            lbl_ulevel.setText("VO Level");
            btn_mahila_samvad_entry.setVisibility(View.VISIBLE);
        }
        btn_cap_meeting_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(after_login_page.this, capture_meeting_photo.class);
                startActivity(intent);
            }
        });
        btn_mahila_samvad_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(after_login_page.this, choose_vo_for_mahila_samvad_entry.class);
                startActivity(intent);
            }
        });
        btn_link1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip was set in onPostExecute to the address part. The "" + prefix turns
                // a null tooltip into the text "null" instead of passing null to Uri.parse. Any
                // failure to start, such as no app handling the URI, is swallowed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + btn_link1.getTooltipText()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        btn_link2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both intents are built from the same tooltip text, so the catch branch tries an
                // identical intent once more; a second failure is ignored, as link 1 ignores its
                // failure, and the second dialog shows only if that second start succeeds.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + btn_link2.getTooltipText()));
                Intent intent_retry = new Intent(Intent.ACTION_VIEW, Uri.parse("" + btn_link2.getTooltipText()));
                try {
                    startActivity(intent);
                    Utility.msgdlg(after_login_page.this, "", "1").show();
                } catch (Exception e) {
                    try {
                        startActivity(intent_retry);
                        Utility.msgdlg(after_login_page.this, "", "2").show();
                    } catch (Exception e2) {
                    }
                }
            }
        });
        btn_link3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link 3 does not open its address; it shows the tooltip text as the dialog
                // message.
                Utility.msgdlg(after_login_page.this, "", "" + btn_link3.getTooltipText()).show();
            }
        });
        btn_link4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link 4 behaves like link 3, showing its stored address text in a dialog instead
                // of launching it.
                Utility.msgdlg(after_login_page.this, "", "" + btn_link4.getTooltipText()).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Builds on the builder from Utility.msgdlg. "No" has an empty handler, so the dialog just
        // closes and the page stays open.
        AlertDialog.Builder bldr = Utility.msgdlg(this, "Jeevika", "Are you sure? Want to Close this Page. ");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // "Yes" opens login_page and finishes this activity, rather than only popping back
                // through the activity stack.
                Intent intent = new Intent(after_login_page.this, login_page.class);
                startActivity(intent);
                finish();
            }
        });
        bldr.show();
    }

    /**
     * Results pass from the background thread to onPostExecute through the four res_local fields,
     * so they are read only after doInBackground returns; the returned string is unused.
     */
    class myclass_show_link_for_download extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String res_local, res_local2, res_local3, res_local4;

        @Override
        protected String doInBackground(String... params) {
            // isnull replaces a null Link_Address with '#', so an active row still yields an
            // address part. Each query filters on active=1, so an inactive or missing link id
            // produces no row.
            String qry_local = "select Link_Name_Hin,isnull(Link_Address,'#') link from M_Link_For_Download where Link_ID=1 and active=1";
            res_local = Connectivity.get_one_row_sql(qry_local);
            String qry_local2 = "select Link_Name_Hin,isnull(Link_Address,'#') link from M_Link_For_Download where Link_ID=2 and active=1";
            res_local2 = Connectivity.get_one_row_sql(qry_local2);
            String qry_local3 = "select Link_Name_Hin,isnull(Link_Address,'#') link from M_Link_For_Download where Link_ID=3 and active=1";
            res_local3 = Connectivity.get_one_row_sql(qry_local3);
            String qry_local4 = "select Link_Name_Hin,isnull(Link_Address,'#') link from M_Link_For_Download where Link_ID=4 and active=1";
            res_local4 = Connectivity.get_one_row_sql(qry_local4);
            return "";
        }

        @Override
        protected void onPreExecute() {
            // The dialog covers the screen while the four queries run and is dismissed first thing
            // in onPostExecute.
            pd = ProgressDialog.show(after_login_page.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            // The four link rows were read in doInBackground.
            pd.dismiss();
            // Buttons are hidden again so that only links with an active row whose result splits
            // cleanly become visible.
            btn_link1.setVisibility(View.GONE);
            btn_link2.setVisibility(View.GONE);
            btn_link3.setVisibility(View.GONE);
            btn_link4.setVisibility(View.GONE);
            // Example: a result "Guide__#" splits into exactly two parts, so the button reads
            // "Guide" and its tooltip is "#". A name or address that itself contains "__" gives
            // more than two parts, and the button stays hidden. An empty result fails the length
            // check and also stays hidden.
            if (res_local.length() > 0 && res_local.split("__").length == 2) {
                btn_link1.setText(res_local.split("__")[0]);
                btn_link1.setTooltipText(res_local.split("__")[1]);
                btn_link1.setVisibility(View.VISIBLE);
            }
            if (res_local2.length() > 0 && res_local2.split("__").length == 2) {
                btn_link2.setText(res_local2.split("__")[0]);
                btn_link2.setTooltipText(res_local2.split("__")[1]);
                btn_link2.setVisibility(View.VISIBLE);
            }
            if (res_local3.length() > 0 && res_local3.split("__").length == 2) {
                btn_link3.setText(res_local3.split("__")[0]);
                btn_link3.setTooltipText(res_local3.split("__")[1]);
                btn_link3.setVisibility(View.VISIBLE);
            }
            if (res_local4.length() > 0 && res_local4.split("__").length == 2) {
                btn_link4.setText(res_local4.split("__")[0]);
                btn_link4.setTooltipText(res_local4.split("__")[1]);
                btn_link4.setVisibility(View.VISIBLE);
            }
        }
    }
}
