/*
 * Records one event for the vo_id passed in the Intent: a date, participant counts, a place and a
 * time slot, inserted as one row into T_MS_Aayojan. onCreate starts two background tasks: one
 * loads the allowed date range plus a scheduled date and address, and the other fills cmb_time and
 * then starts a third task that prefills the form from any existing T_MS_Aayojan row for the
 * vo_id. Both the schedule task and the prefill task write lbl_ms_date and txt_place, so whichever
 * finishes later decides what is shown. Picking a date fills a dd-MM-yyyy label for display and a
 * yyyy-MM-dd label, and the yyyy-MM-dd one is what gets saved. Submitting validates the form,
 * reads location through Utility and runs the insert off the UI thread.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class mahila_samvad_aayojan extends AppCompatActivity {
    /**
     * Rebuilt on every tap of the date label or icon, so it only ever holds the most recently
     * opened dialog.
     */
    DatePickerDialog dt;
    TextView lbl_gp, lbl_vo,lbl_ms_date,lbl_ms_date_ymd;
    ImageView img_ms_date;
    EditText txt_tot_participate_female,txt_tot_participate_shg,txt_tot_participate_shg_female,txt_place;
    Button btn_submit;
    Spinner cmb_time;

    /**
     * Starts at today and afterwards keeps the last picked date, so the picker reopens on that
     * date.
     */
    Calendar myCalendar_rec_date = Calendar.getInstance();
    /**
     * Fallback picker bounds, used until the range query returns six fields. Months are zero-based
     * as in Calendar.MONTH, so min_mm=3 is April and max_mm=5 is June, giving 15 April to 28 June
     * 2025.
     */
    int min_yy=2025,min_mm=3,min_dd=15,max_yy=2025,max_mm=5,max_dd=28;
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "";
    /**
     * Stays empty until a real spinner entry (position above 0) is chosen; validate refuses to
     * save while it is empty.
     */
    String time_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mahila_samvad_aayojan);
        lbl_gp=findViewById(R.id.lbl_gp_name);
        lbl_vo=findViewById(R.id.lbl_vo_name);
        lbl_ms_date=findViewById(R.id.lbl_ms_date);
        lbl_ms_date_ymd=findViewById(R.id.lbl_ms_date_ymd);
        img_ms_date=findViewById(R.id.img_ms_date);
        txt_tot_participate_female=findViewById(R.id.txt_tot_participate_female);
        txt_tot_participate_shg_female=findViewById(R.id.txt_tot_participate_shg_female);
        txt_tot_participate_shg=findViewById(R.id.txt_tot_participate_shg);
        txt_place=findViewById(R.id.txt_place);
        btn_submit=findViewById(R.id.btn_submit);
        cmb_time=findViewById(R.id.cmb_time);

        gp_id = getIntent().getStringExtra("gp_id");
        gp_nm = getIntent().getStringExtra("gp_nm");
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");
        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);

        // Subtracts 1 from each month so the values can go straight into Calendar.MONTH. The six
        // columns, in this order, are the six fields parsed in
        // myclass_fetch_ms_date.onPostExecute.
        String qry_min_max_date="select year(ms_min_date) as min_yy,month(ms_min_date)-1 as min_mm,day(ms_min_date) as min_dd,year(ms_max_date) max_yy,month(ms_max_date)-1 max_mm,day(ms_max_date) as max_dd from M_MS_Min_Max_Date";

        // SQL Server CONVERT style 105 gives dd-mm-yyyy for display and style 23 gives yyyy-mm-dd
        // for saving; with address these are the three fields the task expects.
        String qry_fetch_ms_date="select convert(varchar(20),Date_of_ms,105) as Date_of_ms ,convert(varchar(20),Date_of_ms,23) as Date_of_ms_yms,address from T_MAHILA_SAMVAD_SCHEDULE where vo_id='"+sql_str(vo_id)+"'";

        myclass_fetch_ms_date m0=new myclass_fetch_ms_date();
        // par[0] is the range query and par[1] the schedule query; the task runs them one after
        // the other on the same background thread.
        m0.execute(qry_min_max_date, qry_fetch_ms_date);
        lbl_vo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(mahila_samvad_aayojan.this,"Jeevika","VO ID : "+vo_id).show();
                return false;
            }
        });

        // Rows come back in order_in order, and that order is kept both in the spinner and in the
        // raw array that maps positions back to time_id.
        String qry="select time_id,time from M_Time  where active=1 order by order_in";
        myclass_add_item_in_time m1=new myclass_add_item_in_time();
        m1.execute(qry);

        lbl_ms_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date range is applied on each opening, so a range that arrives after the
                // screen loads still takes effect.
                dt = new DatePickerDialog(mahila_samvad_aayojan.this, ms_date_listener,myCalendar_rec_date.get(Calendar.YEAR), myCalendar_rec_date.get(Calendar.MONTH),myCalendar_rec_date.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();
                // Only year, month and day are replaced, so the bound keeps the current time of
                // day.
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                Calendar c2 = Calendar.getInstance();
                c2.set(Calendar.YEAR, max_yy);
                c2.set(Calendar.MONTH, max_mm);
                c2.set(Calendar.DAY_OF_MONTH, max_dd);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);

                dt.show();
            }
        });
        // Opens the same bounded picker as the label, so tapping either one behaves alike.
        img_ms_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt = new DatePickerDialog(mahila_samvad_aayojan.this, ms_date_listener,myCalendar_rec_date.get(Calendar.YEAR), myCalendar_rec_date.get(Calendar.MONTH),myCalendar_rec_date.get(Calendar.DAY_OF_MONTH));
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.YEAR, min_yy);
                c1.set(Calendar.MONTH, min_mm);
                c1.set(Calendar.DAY_OF_MONTH, min_dd);
                long minDate = c1.getTime().getTime();
                dt.getDatePicker().setMinDate(minDate);

                Calendar c2 = Calendar.getInstance();
                c2.set(Calendar.YEAR, max_yy);
                c2.set(Calendar.MONTH, max_mm);
                c2.set(Calendar.DAY_OF_MONTH, max_dd);
                long maxDate = c2.getTime().getTime();
                dt.getDatePicker().setMaxDate(maxDate);

                dt.show();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own message on failure, so nothing more is done here.
                if(validate()) {
                    double lat_val=Utility.getLat(mahila_samvad_aayojan.this);
                    double long_val=Utility.getLong(mahila_samvad_aayojan.this);
                    String address=Utility.getCurrentLocation(mahila_samvad_aayojan.this);
                    // The counts pass through Utility.str_to_int, and the date comes from the
                    // yyyy-MM-dd label. entry_date is filled by the server's getdate() and not by
                    // the device clock.
                    String qry="insert into T_MS_Aayojan(VO_ID,aayojan_date,total_participate_female,total_participate_shg_female,total_participate_shg,aayojan_place,aayojan_time_id,lat_val,long_val,address,entry_by,entry_date) values('"+sql_str(vo_id)+"','"+lbl_ms_date_ymd.getText()+"','"+Utility.str_to_int(txt_tot_participate_female.getText()+"")+"','"+Utility.str_to_int(txt_tot_participate_shg_female.getText()+"")+"','"+Utility.str_to_int(txt_tot_participate_shg.getText()+"")+"','"+sql_str(txt_place.getText())+"','"+time_id+"','"+lat_val+"','"+long_val+"','"+sql_str(address)+"','"+user_info.user_id+"',getdate())";
                    myclass_new_save_data m1=new myclass_new_save_data();
                    m1.execute(qry);
                }
            }
        });
    }
    // Doubles single quotes so free text can be placed inside a quoted SQL literal.
    static String sql_str(Object value){
        return String.valueOf(value).replace("'", "''");
    }
    // times: the listed "time_id__time" rows, in the order of cmb_time after its first item
    void fetch_existing_data(String[] times){
        // Style 105 returns the date as dd-mm-yyyy, ready for lbl_ms_date and for
        // convert_date_dmy_to_ymd. Aayojan_Time_ID is the sixth field, matched against the time
        // rows.
        String qry_fetch_existing_data="select CONVERT(varchar(20), Aayojan_Date,105) as Aayojan_Date,Total_Participate_Female,Total_Participate_SHG_Female,Total_Participate_SHG,Aayojan_Place,Aayojan_Time_ID from T_MS_Aayojan where vo_id='"+sql_str(vo_id)+"'";
        myclass_fetch_existing_data m1=new myclass_fetch_existing_data();
        // Has to be set before execute, because onPostExecute reads it to find the spinner
        // position.
        m1.times=times;
        m1.execute(qry_fetch_existing_data);
    }
    class myclass_fetch_ms_date extends AsyncTask<String,String,String> {
        String res_min_max_date;
        @Override
        protected String doInBackground(String... par) {
            // Kept in a field because doInBackground can return only one string; onPostExecute
            // reads it afterwards on the UI thread.
            res_min_max_date=Connectivity.get_one_row_sql(par[0]);
            return Connectivity.get_one_row_sql(par[1]);
        }

        @Override
        protected void onPostExecute(String res) {
            // Expects a row like "2025__3__15__2025__5__28"; any other field count leaves the
            // current bounds untouched.
            String[] arr_min_max_date=res_min_max_date.split("__");
            if(arr_min_max_date.length==6){

                min_yy=Utility.str_to_int(arr_min_max_date[0]);
                min_mm=Utility.str_to_int(arr_min_max_date[1]);
                min_dd=Utility.str_to_int(arr_min_max_date[2]);
                max_yy=Utility.str_to_int(arr_min_max_date[3]);
                max_mm=Utility.str_to_int(arr_min_max_date[4]);
                max_dd=Utility.str_to_int(arr_min_max_date[5]);
            }
            String[] arr=res.split("__");
            // The form changes only when exactly three fields arrive, so an empty result leaves it
            // as it was.
            if(arr.length==3){
                lbl_ms_date.setText(arr[0]);
                lbl_ms_date_ymd.setText(arr[1]);
                txt_place.setText(arr[2]);
            }
        }
    }
    class myclass_fetch_existing_data extends AsyncTask<String,String,String> {
        String[] times;
        @Override
        protected String doInBackground(String... par) {
            return Connectivity.get_one_row_sql(par[0]);
        }

        @Override
        protected void onPostExecute(String res) {
            String[] arr=res.split("__");
            // An empty result means no saved row exists, and the form keeps whatever the other
            // tasks filled in.
            if(res.length()>0){
                if(arr.length==6){
                    lbl_ms_date.setText(arr[0]);
                    lbl_ms_date_ymd.setText( convert_date_dmy_to_ymd(arr[0]));
                    txt_tot_participate_female.setText(arr[1]);
                    txt_tot_participate_shg_female.setText(arr[2]);
                    txt_tot_participate_shg.setText(arr[3]);
                    txt_place.setText(arr[4]);
                    // times[i] sits at spinner position i+1 because position 0 is the placeholder.
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // one wins. The spinner listener then derives time_id from the new position.
                    for(int i=0;i<times.length;i++){
                        if(times[i].split("__")[0].equals(arr[5])){
                            cmb_time.setSelection(i+1);
                        }
                    }
                }
            }
        }
    }
    /**
     * Formats the picked date for display, then builds the yyyy-MM-dd label by converting that
     * display text.
     */
    private void update_ms_date() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        lbl_ms_date.setText(sdf.format(myCalendar_rec_date.getTime()));
        lbl_ms_date_ymd.setText(convert_date_dmy_to_ymd(lbl_ms_date.getText()+""));
    }
    /**
     * For example "05-04-2025" becomes "2025-04-05". Text that cannot be parsed yields "", which
     * validate rejects through its length check.
     */
    String convert_date_dmy_to_ymd(String srcdate){
        String target="";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = originalFormat.parse(srcdate);
            target = targetFormat.format(date);
        } catch (Exception ee) {

        }
        return target;
    }
    DatePickerDialog.OnDateSetListener ms_date_listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
            myCalendar_rec_date.set(Calendar.YEAR, year);
            myCalendar_rec_date.set(Calendar.MONTH, monthOfYear);
            myCalendar_rec_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            update_ms_date();
        }
    };
    /**
     * The rules are checked in order and only the first failing one's message is shown. The two
     * SHG counts are not required.
     */
    boolean validate(){
        boolean flag=true;
        String msg="";
        if(lbl_ms_date_ymd.getText().length()<5){
            flag=false;msg="कृप्या आयोजन की तिथि को चूनें";
        }
        else if(txt_tot_participate_female.getText().length()==0){
            flag=false;msg="संवाद में भाग लेने वाले कुल महिलाओं की संख्यां लिखें";
        }
        else if(txt_place.getText().toString().trim().length()==0){
            flag=false;msg="आयोजन का स्थान लिखें";
        }
        else if(time_id.length()==0){
            flag=false;msg="आयोजन का समय चूनें";
        }
        if(!flag){
            Utility.msgdlg(mahila_samvad_aayojan.this,"Jeevika",msg).show();
        }
        return flag;
    }
    @Override
    public void onBackPressed() {
        // Reopens the option screen with the same four extras it needs and finishes this one, so
        // this screen does not stay on the back stack.
        Intent p1 = new Intent(this, mahila_samvad_entry_option.class);
        p1.putExtra("gp_id", gp_id);
        p1.putExtra("gp_nm", gp_nm);
        p1.putExtra("vo_nm", vo_nm);
        p1.putExtra("vo_id", vo_id);
        startActivity(p1);
        finish();
    }
    class myclass_add_item_in_time extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        /**
         * al holds display text only, with the placeholder first. arr keeps the raw rows so a
         * spinner position can be mapped back to a time_id.
         */
        ArrayList<String> al = new ArrayList<>();
        String[] arr;
        @Override
        protected String doInBackground(String... par) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_records_sql(par[0]);
            return res;
        }


        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_aayojan.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Rows are split on ":::" and fields on "__", for example "1__Morning:::2__Evening"
            // gives two rows of id and label.
            String[] ss = res.split(":::");
            arr=ss;
            if (ss.length >= 1) {
                // A first row with no "__" separator is treated as no time data at all. Only rows
                // with exactly two fields get a spinner entry.
                if (ss[0].split("__").length > 1) {
                    al.add(0, "---SELECT TIME---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }
                    ArrayAdapter<String> da = new ArrayAdapter<String>(mahila_samvad_aayojan.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_time.setAdapter(da);
                    cmb_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            int pos=cmb_time.getSelectedItemPosition();
                            if(pos>0){
                                // Subtracts 1 to skip the placeholder, so position 2 reads the id
                                // of arr[1].
                                time_id=arr[pos-1].split("__")[0];
                            }
                            else{
                                time_id="";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Prefill starts only after the adapter is set, so setSelection has entries to
                    // select.
                    fetch_existing_data(arr);
                } else {
                    Utility.msgdlg(mahila_samvad_aayojan.this, "Jeevika", "Time Not Found.").show();
                }
            } else {
                Utility.msgdlg(mahila_samvad_aayojan.this, "Jeevika", "Time Not Found.").show();
            }


        }
    }
    class myclass_new_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... par)
        {
            String res= Connectivity.save_record_sql(par[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(mahila_samvad_aayojan.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // "1" means the insert succeeded. Any other result is reported as a row that already
            // exists.
            if(res.equals("1")) {
                AlertDialog.Builder bldr= Utility.msgdlg(mahila_samvad_aayojan.this,"Jeevika","Successfully Saved Data.");
                // OK only closes the dialog; the activity and its entered values stay in place.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                bldr.show();
            }else{
                Utility.msgdlg(mahila_samvad_aayojan.this,"Jeevika","Data not saved Due to Already Exists.").show();

            }
        }

    }
}
