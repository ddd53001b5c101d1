/*
 * Drives the document-upload screen under Robolectric. Each test seeds document types, logs in,
 * and starts the screen with the shared VO extras. It then checks the validation dialogs and saves
 * photos returned from a faked camera. It also checks that saved types drop out of the spinner and
 * that rows are listed with their images. A second test inserts a clashing row between taking the
 * photo and submitting, and expects the failure message.
 */
package com.rk.mahilasamvad;

import static com.rk.mahilasamvad.VoEntryTest.VO;
import static com.rk.mahilasamvad.VoEntryTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Uploading the meeting's documents. */
public class DocumentUploadTest extends AppTestBase {

    /** Taps the photo, and the camera returns a photo of one colour. */
    private static void takePhoto(ms_upload_documents screen, int color) {
        // Tapping the photo view must start the camera for a result. Robolectric records that
        // request instead of launching anything, so the test reads it back and checks that it is
        // an image-capture intent.
        click(screen, R.id.img_doc_upload_photo);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The 40 by 30 size is asserted later at the list row's image, so the width shows the
        // stored photo is the one returned here.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The bitmap goes back in the "data" extra, the thumbnail form of an image-capture result.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
    }

    @Test
    public void twoDocumentsAreUploadedListedAndCounted() throws Exception {
        // The type with a last column of 0 never appears in the spinner, so the count of 4 is the
        // prompt plus the three other types.
        sql("insert into M_Doc_Upload_Type values('1','Meeting Photo',1);\n"
                + "insert into M_Doc_Upload_Type values('2','Attendance Register',1);\n"
                + "insert into M_Doc_Upload_Type values('3','Proceedings Register',1);\n"
                + "insert into M_Doc_Upload_Type values('4','Retired',0)");
        login("leader1");
        ms_upload_documents screen = start(ms_upload_documents.class, VO);
        Spinner types = screen.findViewById(R.id.cmb_doc_upload_type);
        assertEquals(4, types.getCount());
        assertEquals("---SELECT DOCUMENT TYPE---", types.getItemAtPosition(0));

        // Submitting with nothing set, then with only a type, shows that the type is checked
        // before the photo.
        click(screen, R.id.btn_doc_upload_submit);
        assertEquals("Please Select Document Type.", dialogMessage());
        // Position 0 is the prompt, so position 2 is the second type ('2').
        choose(screen, R.id.cmb_doc_upload_type, 2);
        click(screen, R.id.btn_doc_upload_submit);
        assertEquals("Please Take Photo of the Document.", dialogMessage());
        takePhoto(screen, Color.RED);
        click(screen, R.id.btn_doc_upload_submit);
        assertEquals("Successfully Saved Data.", dialogMessage());

        // After the first save the spinner is rebuilt without type '2', so position 1 is now type
        // '1'.
        choose(screen, R.id.cmb_doc_upload_type, 1);
        takePhoto(screen, Color.BLUE);
        click(screen, R.id.btn_doc_upload_submit);
        assertEquals("Successfully Saved Data.", dialogMessage());

        // Both saved types are gone, leaving the prompt plus type '3'.
        assertEquals(2, types.getCount());
        assertEquals("Proceedings Register", types.getItemAtPosition(1));
        ListView list = screen.findViewById(R.id.lst_ms_upload_doc_lv1);
        // Type '2' was saved first but is listed second with serial "2", so rows do not follow
        // save order.
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("2", MeetingRecordsTest.row(second, R.id.lbl_template_doc_upload_sl));
        assertEquals("Attendance Register", MeetingRecordsTest.row(second, R.id.lbl_template_doc_upload_doc_type));
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) second.findViewById(R.id.img_template_doc_upload_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The saved row must carry a non-null Entry_By for the logged-in user.
        assertNotNull(Connectivity.find_one_record_sql("select Entry_By from T_MS_Image_Upload where VO_ID='VO1' and Doc_Type_ID='2'"));

        // With two documents saved, the entry-options screen shows the twooffive image on its
        // upload status.
        mahila_samvad_entry_option options = start(mahila_samvad_entry_option.class, VO);
        assertEquals(R.drawable.twooffive, image(options, R.id.img_doc_upload));
        // Going back must start the next screen with the same vo_id.
        screen.onBackPressed();
        assertEquals("VO1", nextStarted(screen).getStringExtra("vo_id"));
    }

    @Test
    public void aFailedSaveSaysSo() throws Exception {
        sql("insert into M_Doc_Upload_Type values('1','Meeting Photo',1)");
        login("leader1");
        ms_upload_documents screen = start(ms_upload_documents.class, VO);
        choose(screen, R.id.cmb_doc_upload_type, 1);
        takePhoto(screen, Color.RED);
        // The clashing row makes the save fail, so the one message covering both a duplicate and a
        // network problem is expected.
        sql("insert into T_MS_Image_Upload(VO_ID,Doc_Type_ID) values('VO1','1')"); // saved meanwhile elsewhere
        click(screen, R.id.btn_doc_upload_submit);
        assertEquals("Data not saved Due to Already Exists or Internet Problem.", dialogMessage());
    }
}
