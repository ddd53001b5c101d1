/*
 * Shows a menu of five Mahila Samvad entry tasks for one VO, with a status icon for each task that
 * shows how much of it is already recorded. onCreate reads the GP and VO ids and names from the
 * launching intent and labels the screen. It then starts an AsyncTask that runs five SQL queries,
 * each filtered by vo_id, through Connectivity on a background thread. When they finish,
 * onPostExecute replaces each icon with a tick or a partial-progress image. Each button opens its
 * entry activity with the same four extras and closes this screen.
 */
package com.rk.mahilasamvad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class mahila_samvad_entry_option extends AppCompatActivity {

    /**
     * Labels that show the GP and VO names passed in by the caller.
     */
    TextView lbl_gp, lbl_vo;
    /**
     * Ids and names copied from the intent extras. vo_id filters every status query and is passed
     * on to each entry screen with the other three. onCreate overwrites the empty defaults, so a
     * missing extra leaves the field null, and sql_escape then turns it into the text null through
     * String.valueOf.
     */
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "";
    Button btn_ms_aayojan, btn_issue, btn_attendance, btn_committee_attendance, btn_doc_upload;
    ImageView img_ms_aayojan, img_issue, img_attendance, img_committee_attendance, img_doc_upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mahila_samvad_entry_option);
        lbl_gp = findViewById(R.id.lbl_gp_name);
        lbl_vo = findViewById(R.id.lbl_vo_name);
        btn_ms_aayojan = findViewById(R.id.btn_ms_aayojan);
        btn_issue = findViewById(R.id.btn_issue);
        btn_attendance = findViewById(R.id.btn_attendance);
        btn_committee_attendance = findViewById(R.id.btn_committee_attendance);
        btn_doc_upload = findViewById(R.id.btn_doc_upload);

        img_ms_aayojan = findViewById(R.id.img_ms_aayojan);
        img_issue = findViewById(R.id.img_issue);
        img_attendance = findViewById(R.id.img_attendance);
        img_committee_attendance = findViewById(R.id.img_committee_attendance);
        img_doc_upload = findViewById(R.id.img_doc_upload);

        // Must run before the AsyncTask starts, because its queries read vo_id.
        gp_id = getIntent().getStringExtra("gp_id");
        gp_nm = getIntent().getStringExtra("gp_nm");
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");

        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);

        // A long press on the VO name shows the VO id in a dialog. Returning false leaves the long
        // click unconsumed.
        lbl_vo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mahila_samvad_entry_option.this, "Village Connect", "VO ID : "+vo_id).show();
                return false;
            }
        });

        // Started after vo_id is set. The status icons keep their layout defaults until this task
        // reaches onPostExecute.
        myclass_fetch_entry_status ms = new myclass_fetch_entry_status();
        ms.execute();


        // All five buttons follow one pattern: open the target activity with gp_id, gp_nm, vo_nm
        // and vo_id, then call finish so this screen is not left on the back stack.
        btn_ms_aayojan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mahila_samvad_entry_option.this, mahila_samvad_aayojan.class);
                i.putExtra("gp_id",gp_id);
                i.putExtra("gp_nm",gp_nm);
                i.putExtra("vo_nm",vo_nm);
                i.putExtra("vo_id",vo_id);
                startActivity(i);
                finish();
            }
        });

        btn_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mahila_samvad_entry_option.this, mahila_samvad_aspiration_entry.class);
                i.putExtra("gp_id",gp_id);
                i.putExtra("gp_nm",gp_nm);
                i.putExtra("vo_nm",vo_nm);
                i.putExtra("vo_id",vo_id);
                startActivity(i);
                finish();
            }
        });

        btn_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mahila_samvad_entry_option.this, mahila_samvad_attendance_entry.class);
                i.putExtra("gp_id",gp_id);
                i.putExtra("gp_nm",gp_nm);
                i.putExtra("vo_nm",vo_nm);
                i.putExtra("vo_id",vo_id);
                startActivity(i);
                finish();
            }
        });
        btn_committee_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mahila_samvad_entry_option.this, mahila_samvad_committee_attendance_entry.class);
                i.putExtra("gp_id",gp_id);
                i.putExtra("gp_nm",gp_nm);
                i.putExtra("vo_nm",vo_nm);
                i.putExtra("vo_id",vo_id);
                startActivity(i);
                finish();
            }
        });

        btn_doc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mahila_samvad_entry_option.this, ms_upload_documents.class);
                i.putExtra("gp_id",gp_id);
                i.putExtra("gp_nm",gp_nm);
                i.putExtra("vo_nm",vo_nm);
                i.putExtra("vo_id",vo_id);
                startActivity(i);
                finish();
            }
        });

    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sql_escape(String value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Reports whether an Aayojan row exists for this VO.
     */
    boolean is_ms_aayojan_data_exists(){
        boolean flag =false;
        String qry_fetch_existing_data="select * from T_MS_Aayojan where vo_id='"+sql_escape(vo_id)+"'";
        String res=Connectivity.get_one_row_sql(qry_fetch_existing_data);
        // The row comes back as one string with its fields joined by "__". A non-empty result with
        // at least two fields counts as a match, so an empty string or a single field gives false.
        String[] arr=res.split("__");
        if(res.length()>0&& arr.length>1){
            flag=true;
        }
        return flag;
    }

    int tot_ms_aspiration_data_exists(){
        int tot=0;
        // Counts the aspiration rows for this VO. The icon logic in onPostExecute treats ten as
        // complete.
        String qry="select COUNT(*) tot_aspiration from T_MS_Aspirations where VO_ID='"+sql_escape(vo_id)+"'";
        String res=Connectivity.find_one_record_sql(qry);
        // Converts the single returned value to an int through Utility.str_to_int.
        tot=Utility.str_to_int(res);
        return tot;
    }

    /**
     * Counts the uploaded images for this VO. onPostExecute treats five as complete.
     */
    int tot_ms_doc_upload(){
        int tot=0;
        String qry="select count(*) tot_uploaded from T_MS_Image_Upload where vo_id='"+sql_escape(vo_id)+"'";
        String res=Connectivity.find_one_record_sql(qry);
        tot=Utility.str_to_int(res);
        return tot;
    }

    /**
     * Counts the committee attendance rows for this VO. onPostExecute treats five as complete.
     */
    int tot_vo_committee_attendance(){
        int tot=0;
        String qry="select COUNT(*) tot_att from T_VO_Committee_Attendance where vo_id='"+sql_escape(vo_id)+"'";
        String res=Connectivity.find_one_record_sql(qry);
        tot=Utility.str_to_int(res);
        return tot;
    }

    int tot_aayojan_dal_attendance(){
        int tot=0;
        // Adds the five member columns of the attendance record into one total. For example, a
        // record with three of the columns at 1 and the other two at 0 gives 3, which is shown as
        // the three-of-five image.
        String qry="select Team_Leader+Nodal_Person+Third_Member+Fourth_Member+Fifth_Member as tot_att from T_Aayojan_dal_Attendance where vo_id='"+sql_escape(vo_id)+"'";
        String res=Connectivity.find_one_record_sql(qry);
        tot=Utility.str_to_int(res);
        return tot;
    }

    /**
     * Shows the progress dialog, reads the entry counts for this VO in doInBackground and then sets
     * the status icons.
     */
    class myclass_fetch_entry_status extends AsyncTask<String,String,String>{
        /**
         * Progress dialog shown in onPreExecute and dismissed in onPostExecute, both of which run
         * on the UI thread.
         */
        ProgressDialog pd;
        /**
         * Results written by doInBackground and read only in onPostExecute. AsyncTask runs
         * onPostExecute after doInBackground returns, so no further locking is used here.
         */
        boolean aayojan_exists;
        int tot_aayojan_dal, tot_asp, tot_vo_com_att, tot_doc_upload;

        @Override
        protected String doInBackground(String... strings) {
            // The five queries run one after another on the worker thread. The returned string is
            // not used.
            aayojan_exists=is_ms_aayojan_data_exists();
            tot_aayojan_dal=tot_aayojan_dal_attendance();
            tot_asp=tot_ms_aspiration_data_exists();
            tot_vo_com_att=tot_vo_committee_attendance();
            tot_doc_upload=tot_ms_doc_upload();
            return "";
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_entry_option.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        // marks each option's progress icon from the counts read
        @Override
        protected void onPostExecute(String res) {
            // The counts were read in doInBackground, while the dialog was up.
            pd.dismiss();
            // If no Aayojan row exists, the layout's default icon stays in place.
            if(aayojan_exists){
                img_ms_aayojan.setImageResource(R.drawable.ic_tick_mark_green_fill);
            }

            // Maps 1 to 4 to the matching n-of-five image and 5 to a tick. A value of 0 or
            // anything above 5 leaves the icon as it was.
            if(tot_aayojan_dal==5){
                img_attendance.setImageResource(R.drawable.ic_tick_mark_green_fill);
            }else if(tot_aayojan_dal==1){
                img_attendance.setImageResource(R.drawable.oneoffive);
            }else if(tot_aayojan_dal==2){
                img_attendance.setImageResource(R.drawable.twooffive);
            }else if(tot_aayojan_dal==3){
                img_attendance.setImageResource(R.drawable.threeoffive);
            }else if(tot_aayojan_dal==4){
                img_attendance.setImageResource(R.drawable.fouroffive);
            }

            // Aspirations use a scale of ten: 1 to 9 show a digit image and exactly 10 shows the
            // tick, so a count of 0 or 11 changes nothing.
            if(tot_asp==10){ img_issue.setImageResource(R.drawable.ic_tick_mark_green_fill);
            } else if(tot_asp==1){ img_issue.setImageResource(R.drawable.one);
            } else if(tot_asp==2){ img_issue.setImageResource(R.drawable.two);
            } else if(tot_asp==3){ img_issue.setImageResource(R.drawable.three);
            } else if(tot_asp==4){ img_issue.setImageResource(R.drawable.four);
            } else if(tot_asp==5){ img_issue.setImageResource(R.drawable.five);
            } else if(tot_asp==6){ img_issue.setImageResource(R.drawable.six);
            } else if(tot_asp==7){ img_issue.setImageResource(R.drawable.seven);
            } else if(tot_asp==8){ img_issue.setImageResource(R.drawable.eight);
            } else if(tot_asp==9){ img_issue.setImageResource(R.drawable.nine);}

            // Uses the same five-step scale as the Aayojan dal attendance above.
            if(tot_vo_com_att==5){
                img_committee_attendance.setImageResource(R.drawable.ic_tick_mark_green_fill);
            }else if(tot_vo_com_att==1){
                img_committee_attendance.setImageResource(R.drawable.oneoffive);
            }else if(tot_vo_com_att==2){
                img_committee_attendance.setImageResource(R.drawable.twooffive);
            }else if(tot_vo_com_att==3){
                img_committee_attendance.setImageResource(R.drawable.threeoffive);
            }else if(tot_vo_com_att==4){
                img_committee_attendance.setImageResource(R.drawable.fouroffive);
            }

            // Upload count on the same five-step scale. For example, 3 uploads show the
            // three-of-five image, and 6 uploads leave the default icon.
            if(tot_doc_upload==5){
                img_doc_upload.setImageResource(R.drawable.ic_tick_mark_green_fill);
            }else if(tot_doc_upload==1){
                img_doc_upload.setImageResource(R.drawable.oneoffive);
            }else if(tot_doc_upload==2){
                img_doc_upload.setImageResource(R.drawable.twooffive);
            }else if(tot_doc_upload==3){
                img_doc_upload.setImageResource(R.drawable.threeoffive);
            }else if(tot_doc_upload==4){
                img_doc_upload.setImageResource(R.drawable.fouroffive);
            }

            }
    }

}
