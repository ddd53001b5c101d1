/*
 * Lets a user view and add aspiration entries for one VO (village organisation) whose IDs and
 * names arrive as intent extras. Every database step runs a SQL string through Connectivity inside
 * an AsyncTask. Each result is parsed on the UI thread as records separated by ":::" with fields
 * separated by "__". Picking an aspiration type loads the priorities this VO has not yet used and
 * opens a popup. Submit checks the type, text and priority held in shared fields, inserts a row
 * and reloads the list. Back reopens mahila_samvad_entry_option with the same four extras.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class mahila_samvad_aspiration_entry extends AppCompatActivity {
    TextView lbl_gp, lbl_vo, lbl_aspiration_cat;
    EditText txt_aspiration;
    Spinner cmb_priority, cmb_aspiration_type;
    Button btn_popup_close, btn_submit;
    Dialog dialog1;
    ListView lstview;
    /**
     * Shared state written by the spinner listeners and read by validate and the insert query; an
     * empty aspiration_type_id or priority means nothing is chosen yet.
     */
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "", aspiration_type_id = "", priority = "", aspiration_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mahila_samvad_aspiration_entry);
        lbl_gp = findViewById(R.id.lbl_gp_name);
        lbl_vo = findViewById(R.id.lbl_vo_name);
        cmb_aspiration_type = findViewById(R.id.cmb_aspiration_type);
        lstview = findViewById(R.id.lst_aspiration_entry_lv1);

        //getting data from previous screen
        gp_id = getIntent().getStringExtra("gp_id");
        gp_nm = getIntent().getStringExtra("gp_nm");
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");

        //setting labels
        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);
        // Returning false leaves the long press unconsumed, so other handlers on the label still
        // receive it.
        lbl_vo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "VO ID : " + vo_id).show();
                return false;
            }
        });


        //popup
        dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.custom_dlg_ms_aspiration_entry);

        lbl_aspiration_cat = dialog1.findViewById(R.id.lbl_cstm_dlg_ms_aspiration_type);
        txt_aspiration = dialog1.findViewById(R.id.txt_cstm_dlg_ms_aspiration);
        cmb_priority = dialog1.findViewById(R.id.cmb_cstm_dlg_ms_aspiration_priority);
        btn_popup_close = dialog1.findViewById(R.id.btn_cstm_dlg_cancel);
        btn_submit = dialog1.findViewById(R.id.btn_cstm_dlg_submit);

        // event
        btn_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, validate has already shown the reason, and the popup
                // stays open with its inputs kept.
                if (validate()) {
                    //inserting new data; single quotes in the description are doubled for SQL
                    String qry = "insert into T_MS_Aspirations(VO_ID,Aspiration_Type_ID,Description,Priority,Entry_date)" +
                            "values('" + sql_text(vo_id) + "','" + sql_text(aspiration_type_id) + "',N'" + sql_text(txt_aspiration.getText().toString()) + "','" + sql_text(priority) + "',getdate())";
                    myclass_new_save_data mcls1 = new myclass_new_save_data();
                    mcls1.execute(qry);
                }
                // The list refresh is requested on every submit click, whether or not validation
                // passed or an insert was started.
                show_data();

            }
        });

        // Existing entries and the aspiration type list load in separate tasks; the type spinner
        // has no listener until its task finishes.
        show_data();
        //aspiration Type
        String qry = "select Aspiration_Type_ID,Aspiration_Type_hin from M_Aspiration_Type where active=1 order by Aspiration_Type_ID";
        myclass_add_item_aspiration mcls = new myclass_add_item_aspiration();
        mcls.execute(qry);
    }

    void show_data() {
        // The three selected columns (type name, shortened description, priority) are the three
        // fields LstViewAdapter.getView reads as items[0], items[1] and items[2].
        String qry = "select t2.Aspiration_Type,CONCAT(SUBSTRING(t1.Description,0,40),'...') as description,t1.Priority from T_MS_Aspirations t1 " +
                "  join M_Aspiration_Type t2 on t1.Aspiration_Type_ID=t2.Aspiration_Type_ID " +
                "  where VO_ID='" + sql_text(vo_id) + "' order by Priority";
        myclass_show_existing_data mcls1 = new myclass_show_existing_data();
        mcls1.execute(qry);
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling quotes, so O'Neil becomes
     * O''Neil. String.valueOf turns a null into the four characters null rather than throwing.
     */
    private static String sql_text(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Loads the existing entries off the UI thread. onPostExecute hands the raw text to disp_all
     * before closing the progress dialog.
     */
    class myclass_show_existing_data extends AsyncTask<String, String, String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res="";
            res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(mahila_samvad_aspiration_entry.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            disp_all(res);
            pd.dismiss();
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. Trimming means text made
     * only of spaces counts as empty.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (aspiration_type_id.length() == 0) {
            flag = false;
            msg = "Please Select Aspiration Type.";
        } else if (txt_aspiration.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Please Write Aspiration Details.";
        } else if (priority.length() == 0) {
            flag = false;
            msg = "Please Select Priority.";
        }
        if (!flag) {
            Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", msg).show();
        }
        return flag;
    }

    /**
     * Shows the ":::"-separated records in the list and sizes the list to fit them. Data is shown
     * only if the first record splits into more than one "__" field. An empty response splits into
     * one empty record with one field, so the list is cleared and collapsed to zero height.
     */
    public void disp_all(String res) {
        ArrayList<String> al = new ArrayList<>();
        String[] arr = res.split(":::");
        int scrol_high = 0;
        if (arr.length >= 1) {
            if (arr[0].split("__").length > 1) {
                for (String str : arr) {
                    al.add(str);
                    // The height grows by 140 pixels per record, so three records give a 420-pixel
                    // list.
                    scrol_high = scrol_high + 140;
                }
                // The adapter gets the raw record strings, and each row splits its own record when
                // drawn.
                LstViewAdapter cla = new LstViewAdapter(this, R.layout.template_ms_aspiration, R.id.lbl_template_aspiration_type, arr);
                lstview.setAdapter(cla);
                //scroll add
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = scrol_high;
                lstview.setLayoutParams(params);
            } else {
                lstview.setAdapter(null);
                ViewGroup.LayoutParams params = lstview.getLayoutParams();
                params.height = 0;
                lstview.setLayoutParams(params);
            }
        }
    }

    /**
     * Back starts a fresh option screen carrying the same GP and VO extras, then finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, mahila_samvad_entry_option.class);
        intent.putExtra("gp_id", gp_id);
        intent.putExtra("gp_nm", gp_nm);
        intent.putExtra("vo_nm", vo_nm);
        intent.putExtra("vo_id", vo_id);
        startActivity(intent);
        finish();
    }

    /**
     * Binds each "__"-separated record to one row of template_ms_aspiration, which shows a serial
     * number, the type, the description and the priority.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context _context, int vg, int id, String[] item_list) {
            super(_context, vg, id, item_list);
            context = _context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // The holder created here is replaced by the one stored in the row's tag a few lines
            // down, so a reused row keeps the views found when it was inflated.
            ViewHolder viewHolder = new ViewHolder();
            // Check if we can reuse the row object, if not, inflate the layout
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                // setup the viewholder to display the items later
                viewHolder.lbl_sl = rowView.findViewById(R.id.lbl_template_aspiration_sl);
                viewHolder.lbl_asp_type = rowView.findViewById(R.id.lbl_template_aspiration_type);
                viewHolder.lbl_asp_details = rowView.findViewById(R.id.lbl_template_aspiration);
                viewHolder.lbl_priority = rowView.findViewById(R.id.lbl_template_aspiration_priority);
                rowView.setTag(viewHolder);
            }
            // Field order is type, description, priority, which matches the column order of the
            // query in show_data.
            String[] items = item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            // displays the item for this row
            viewHolder.lbl_sl.setText((position + 1) + "");
            viewHolder.lbl_asp_type.setText(items[0]);
            viewHolder.lbl_asp_details.setText(items[1]);
            viewHolder.lbl_priority.setText(items[2]);
            return rowView;
        }

        // holds the views displayed in each row
        class ViewHolder {

            public TextView lbl_asp_details;
            public TextView lbl_asp_type;
            public TextView lbl_priority;
            public TextView lbl_sl;

        }
    }

    /**
     * Loads the active aspiration types into the type spinner and wires that spinner to open the
     * entry popup. The raw records stay in arr so a spinner position can be mapped back to a type
     * ID.
     */
    class myclass_add_item_aspiration extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = "";
            res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_aspiration_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    // A placeholder goes at position 0, so spinner position p refers to record
                    // arr[p - 1].
                    al.add(0, "---SELECT ASPIRATION TYPE---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        // Only records with exactly two fields (ID and Hindi name) are listed.
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }

                    ArrayAdapter<String> da = new ArrayAdapter<String>(mahila_samvad_aspiration_entry.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_aspiration_type.setAdapter(da);
                    cmb_aspiration_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_aspiration_type.getSelectedItemPosition();
                            // Every selection change clears the popup's category label and
                            // description, so text typed for one type does not carry over to
                            // another.
                            lbl_aspiration_cat.setText("");
                            txt_aspiration.setText("");
                            if (pos > 0) {
                                // For example, choosing the second real type (position 2) reads
                                // arr[1], taking its first field as the ID and its second as the
                                // display name.
                                aspiration_type_id = arr[pos - 1].split("__")[0];
                                aspiration_type = arr[pos - 1].split("__")[1];
                                lbl_aspiration_cat.setText(aspiration_type);
                                //-------------------- adding item in priority ------------------------------
                                String qry = "select priority as priority_id,priority from M_Priority where priority not in(select Priority from T_MS_Aspirations where VO_ID='" + sql_text(vo_id) + "') order by priority";
                                myclass_add_item_in_priority mcls1 = new myclass_add_item_in_priority();
                                mcls1.execute(qry);
                                //-----------------popup show---------------------
                                dialog1.show();
                            } else {
                                // Choosing the placeholder resets both values, so validate blocks
                                // a submit without a type.
                                aspiration_type_id = "";
                                aspiration_type = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Data Not Found.").show();
                }
            } else {
                Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Data Not Found.").show();
            }
        }
    }

    /**
     * Fills the popup's priority spinner with the unused priorities. The raw records stay in arr
     * so a chosen position can be mapped back to its priority value.
     */
    class myclass_add_item_in_priority extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = "";
            res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_aspiration_entry.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr = res.split(":::");
            if (arr.length >= 1) {
                if (arr[0].split("__").length > 1) {
                    al.add(0, "---SELECT PRIORITY---");
                    for (String str : arr) {
                        String[] dist = str.split("__");
                        if (dist.length == 2) {
                            al.add(dist[1]);
                        }
                    }

                    ArrayAdapter<String> da = new ArrayAdapter<String>(mahila_samvad_aspiration_entry.this, android.R.layout.simple_spinner_item, al);
                    da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    cmb_priority.setAdapter(da);
                    cmb_priority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            int pos = cmb_priority.getSelectedItemPosition();
                            if (pos > 0) {
                                // The first field of the record is taken as the priority; the
                                // query returns the same column as both fields.
                                priority = arr[pos - 1].split("__")[0];
                            } else {
                                priority = "";
                            }
                            // The popup is reopened after every selection, including the
                            // placeholder selection made when the adapter is first set.
                            dialog1.show();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // With no unused priority left, the spinner is emptied and priority cleared,
                    // so validate refuses any further submit for this VO.
                    priority = "";
                    cmb_priority.setAdapter(null);
                    Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Max Limits Aspiraton is 10 .").show();
                }
            } else {
                priority = "";
                cmb_priority.setAdapter(null);
                Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Max Limits Aspiraton is 10 .").show();
            }
        }
    }

    /**
     * Runs one insert through Connectivity.save_record_sql, which is expected to return "1" when
     * it succeeds.
     */
    class myclass_new_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            result = Connectivity.save_record_sql(params[0]);
            return result;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mahila_samvad_aspiration_entry.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // On success the popup closes only when the user taps OK.
            if (result.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog1.dismiss();
                    }
                });
                bldr.show();

            } else {
                // On any other result the popup stays open with the user's input still in it.
                Utility.msgdlg(mahila_samvad_aspiration_entry.this, "Jeevika", "Data not saved Due to Already Exists or Internet Problem.").show();
                return;
            }
        }
    }
}
