/*
 * Uploads photographed documents for one village organisation (VO). The screen reads the gp and vo
 * ids and names from the intent. It fills a spinner with the document types this VO has not
 * uploaded yet, and a list with those it already has. Tapping the image takes a camera thumbnail;
 * submit stores it as Base64 JPEG through a parameterised insert. The fields doc_type_id and photo
 * carry the spinner choice and the captured picture to the submit handler. After a successful
 * save, show_data runs again, so the saved type leaves the spinner and appears in the list.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ms_upload_documents extends AppCompatActivity {
    /**
     * Tags the camera request so onActivityResult can tell its result apart.
     */
    static final int REQUEST_CAMERA = 1;
    TextView lbl_gp, lbl_vo;
    Spinner cmb_doc_type;
    ImageView img_photo;
    Button btn_submit;
    ListView lstview;
    Bitmap photo;
    /**
     * An empty doc_type_id means no type is chosen; the spinner listener fills it and a spinner
     * rebuild resets it.
     */
    String gp_id = "", gp_nm = "", vo_id = "", vo_nm = "", doc_type_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_upload_documents);
        lbl_gp = findViewById(R.id.lbl_gp_name);
        lbl_vo = findViewById(R.id.lbl_vo_name);
        cmb_doc_type = findViewById(R.id.cmb_doc_upload_type);
        img_photo = findViewById(R.id.img_doc_upload_photo);
        btn_submit = findViewById(R.id.btn_doc_upload_submit);
        lstview = findViewById(R.id.lst_ms_upload_doc_lv1);

        // vo_id is bound into every query here, and all four values are handed back to the entry
        // options screen on back.
        gp_id = getIntent().getStringExtra("gp_id");
        gp_nm = getIntent().getStringExtra("gp_nm");
        vo_id = getIntent().getStringExtra("vo_id");
        vo_nm = getIntent().getStringExtra("vo_nm");
        lbl_gp.setText(gp_nm);
        lbl_vo.setText(vo_nm);

        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output URI given, the camera returns only a small thumbnail Bitmap in
                // the "data" extra.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The document type is checked before the photo, so only one message shows per
                // tap.
                if (doc_type_id.length() == 0) {
                    Utility.msgdlg(ms_upload_documents.this, "Jeevika", "Please Select Document Type.").show();
                } else if (photo == null) {
                    Utility.msgdlg(ms_upload_documents.this, "Jeevika", "Please Take Photo of the Document.").show();
                } else {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // Uses JPEG at quality 80; the byte stream is then Base64 encoded for the
                    // query parameter.
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                    String qry = "insert into T_MS_Image_Upload(VO_ID,Doc_Type_ID,Image_Data,Entry_By,Entry_Date) values(?,?,?,?,getdate())";
                    myclass_new_save_data m1 = new myclass_new_save_data();
                    // The values after the query follow the placeholder order VO_ID, Doc_Type_ID,
                    // Image_Data, Entry_By. Entry_Date is set on the server by getdate(). NO_WRAP
                    // keeps the Base64 free of line breaks.
                    m1.execute(qry, vo_id, doc_type_id, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP), user_info.user_id);
                }
            }
        });
        show_data();
    }

    // the document types not uploaded yet for this VO, then the uploaded documents
    void show_data() {
        // Leaves out every type already uploaded for this VO, so each document type can be
        // uploaded at most once per VO from this screen.
        String qry = "select Doc_Type_ID,Doc_Type_Name from M_Doc_Upload_Type where active=1 and Doc_Type_ID not in "
                + "(select Doc_Type_ID from T_MS_Image_Upload where VO_ID=?) order by Doc_Type_ID";
        // Both tasks start at once and each shows its own progress dialog; they fill different
        // views, so their finishing order does not matter.
        myclass_add_item_doc_type m1 = new myclass_add_item_doc_type();
        m1.execute(qry);
        String qry_list = "select t2.Doc_Type_Name,t1.Image_Data from T_MS_Image_Upload t1 join M_Doc_Upload_Type t2 "
                + "on t1.Doc_Type_ID=t2.Doc_Type_ID where t1.VO_ID=? order by t2.Doc_Type_ID";
        myclass_show_existing_data m2 = new myclass_show_existing_data();
        m2.execute(qry_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the previous photo and preview as they were.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
            img_photo.setImageBitmap(photo);
        }
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the entry options screen with the same four extras and closes this one, instead
        // of returning to the back stack.
        Intent intent = new Intent(this, mahila_samvad_entry_option.class);
        intent.putExtra("gp_id", gp_id);
        intent.putExtra("gp_nm", gp_nm);
        intent.putExtra("vo_nm", vo_nm);
        intent.putExtra("vo_id", vo_id);
        startActivity(intent);
        finish();
    }

    /**
     * Each item is one record "typeName__base64Jpeg". Rows show a serial number, the type name and
     * the decoded image.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        public LstViewAdapter(Context context, String[] item_list) {
            super(context, R.layout.template_ms_doc_upload, R.id.lbl_template_doc_upload_doc_type, item_list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, and inflates a new one otherwise.
            View rowView = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.template_ms_doc_upload, parent, false);
            String[] items = getItem(position).split("__");
            // A record without a second field decodes as an empty array, which BitmapFactory
            // cannot decode, so the row shows no image.
            byte[] jpeg = Base64.decode(items.length > 1 ? items[1] : "", Base64.DEFAULT);
            ((TextView) rowView.findViewById(R.id.lbl_template_doc_upload_sl)).setText((position + 1) + "");
            ((TextView) rowView.findViewById(R.id.lbl_template_doc_upload_doc_type)).setText(items[0]);
            ((ImageView) rowView.findViewById(R.id.img_template_doc_upload_image)).setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            return rowView;
        }
    }

    /**
     * Records come back separated by ":::" with fields "id__name". arr keeps the raw records, so a
     * spinner position can be mapped back to an id.
     */
    class myclass_add_item_doc_type extends AsyncTask<String, String, String> {
        String[] arr;
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0], vo_id);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(ms_upload_documents.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // For example, "3__PAN:::5__Bank" gives the spinner [placeholder, PAN, Bank].
            arr = res.split(":::");
            al.add(0, "---SELECT DOCUMENT TYPE---");
            for (String str : arr) {
                String[] dist = str.split("__");
                if (dist.length == 2) {
                    al.add(dist[1]);
                }
            }
            // The adapter is replaced below, so any earlier choice no longer applies.
            doc_type_id = "";
            ArrayAdapter<String> da = new ArrayAdapter<String>(ms_upload_documents.this, android.R.layout.simple_spinner_item, al);
            da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            cmb_doc_type.setAdapter(da);
            cmb_doc_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int pos = cmb_doc_type.getSelectedItemPosition();
                    // Position 0 is the placeholder, so position p reads arr[p - 1]. For example,
                    // picking Bank (position 2) reads "5__Bank" and sets doc_type_id to "5".
                    doc_type_id = pos > 0 ? arr[pos - 1].split("__")[0] : "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    class myclass_show_existing_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0], vo_id);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(ms_upload_documents.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // A result with no "__" has no complete record, and the list is cleared. Otherwise
            // each ":::" record becomes one row.
            lstview.setAdapter(res.split("__").length > 1 ? new LstViewAdapter(ms_upload_documents.this, res.split(":::")) : null);
        }
    }

    class myclass_new_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0], params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(ms_upload_documents.this, "ProgressDialog", "Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only "1" counts as saved. Any other reply gets the same failure message.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(ms_upload_documents.this, "Jeevika", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", null);
                bldr.show();
                // Clearing the photo makes the next submit ask for a new picture; show_data then
                // reloads both the spinner and the list.
                photo = null;
                img_photo.setImageResource(R.drawable.takephoto);
                show_data();
            } else {
                Utility.msgdlg(ms_upload_documents.this, "Jeevika", "Data not saved Due to Already Exists or Internet Problem.").show();
            }
        }
    }
}
