/*
 * Covers choosing a panchayat and VO, the entry-options hub, and the meeting-arrangement (aayojan)
 * screen. VO holds the extras that every test class passes when starting a VO's screens. schedule
 * seeds a logged-in leader whose schedule covers only one of two panchayats. image reads which
 * drawable resource an ImageView was built from, so status icons can be compared with R.drawable
 * ids.
 */
package com.rk.mahilasamvad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a VO, the entry options and the meeting arrangement (aayojan). */
public class VoEntryTest extends AppTestBase {
    /**
     * The extras are name and value pairs, and vo_nm equals the text the VO spinner builds for
     * VO1.
     */
    static final String[] VO = {"gp_id", "GP1", "gp_nm", "Shahpur", "vo_id", "VO1", "vo_nm", "Ujala - 2019-06-01"};

    /**
     * The GP2 schedule names P9 rather than the leader's profile P1, so only GP1 should be offered
     * to leader1.
     */
    private void schedule() throws Exception {
        sql("insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');\n"
                + "insert into M_Login values('leader1','secret','Y','4','D1','Patna','B1','Danapur','P1',null);\n"
                + "insert into M_PANCHAYAT values('GP1','Shahpur');\n"
                + "insert into M_PANCHAYAT values('GP2','Amarpur');\n"
                + "insert into M_CBO values('VO1','Ujala','2019-06-01');\n"
                + "insert into T_MAHILA_SAMVAD_SCHEDULE values('GP1','VO1','P1','P2','2025-04-10','Panchayat Bhawan');\n"
                + "insert into T_MAHILA_SAMVAD_SCHEDULE values('GP2','VO9','P9','P2','2025-04-11','Elsewhere')");
        login("leader1");
    }

    /**
     * Uses Robolectric's drawable shadow to recover the resource id the drawable was created from.
     */
    static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chooseVoListsTheLeadersPanchayatsAndRecordsTheProceed() throws Exception {
        schedule();
        location(25.5941, 85.1376);
        choose_vo_for_mahila_samvad_entry screen = start(choose_vo_for_mahila_samvad_entry.class);
        Spinner gp = screen.findViewById(R.id.cmb_gp);
        assertEquals(2, gp.getCount());
        assertEquals("---SELECT PANCHAYAT---", gp.getItemAtPosition(0));
        assertEquals("Shahpur", gp.getItemAtPosition(1));
        // Proceeding with nothing chosen asks for both panchayat and VO.
        click(screen, R.id.btn_proceed);
        assertEquals("Please Select Panchayat Name and VO Name.", dialogMessage());

        // Choosing a panchayat fills the VO spinner for that panchayat.
        choose(screen, R.id.cmb_gp, 1);
        assertEquals("Ujala - 2019-06-01", ((Spinner) screen.findViewById(R.id.cmb_vo)).getItemAtPosition(1));
        choose(screen, R.id.cmb_vo, 1);
        click(screen, R.id.btn_proceed);
        // A confirmation must be accepted before the options screen opens.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent next = nextStarted(screen);
        assertEquals(mahila_samvad_entry_option.class.getName(), next.getComponent().getClassName());
        assertEquals("VO1", next.getStringExtra("vo_id"));
        assertEquals("Shahpur", next.getStringExtra("gp_nm"));
        // The proceed row takes district and block from the login row, the chosen ids, the user
        // and the location, and its Address comes back empty.
        assertEquals("D1__B1__GP1__VO1__leader1__25.5941__85.1376__", Connectivity.get_one_row_sql(
                "select District_ID,Block_ID,GP_ID,VO_ID,Entry_BY,Lat_val,Long_Val,Address from T_MS_VO_Proceed"));
    }

    @Test
    public void chooseVoWithoutPanchayatsSaysSo() throws Exception {
        // With no schedule rows for the leader, the screen opens with the not-mapped alert.
        login("leader1");
        start(choose_vo_for_mahila_samvad_entry.class);
        assertEquals("Panchayat Not Mapped With this Leader.", dialogMessage());
    }

    @Test
    public void entryOptionsShowEachStatusAndOpenEachScreen() throws Exception {
        // Seeds a finished aayojan, three of five members present, two aspirations and one
        // committee row for VO1. The only image upload belongs to VO2.
        sql("insert into T_MS_Aayojan(VO_ID,Aayojan_Date) values('VO1','2025-04-10');\n"
                + "insert into T_Aayojan_dal_Attendance(VO_ID,Team_Leader,Nodal_Person,Third_Member,Fourth_Member,Fifth_Member) values('VO1',1,1,0,1,0);\n"
                + "insert into M_Priority values(1);\ninsert into M_Priority values(2);\n"
                + "insert into T_MS_Aspirations(VO_ID,Priority) values('VO1',1);\ninsert into T_MS_Aspirations(VO_ID,Priority) values('VO1',2);\n"
                + "insert into T_VO_Committee_Attendance(VO_ID,Desg_Name) values('VO1','SAC-1');\n"
                + "insert into T_MS_Image_Upload(VO_ID,Doc_Type_ID) values('VO2','1')");
        mahila_samvad_entry_option screen = start(mahila_samvad_entry_option.class, VO);
        assertEquals("Shahpur", text(screen, R.id.lbl_gp_name));
        assertEquals("Ujala - 2019-06-01", text(screen, R.id.lbl_vo_name));
        // Each status image follows VO1's saved data. The aayojan shows a filled tick, attendance
        // threeoffive, aspirations two, and committee oneoffive. Upload shows the plain tick_mark
        // because VO1 has no uploads.
        assertEquals(R.drawable.ic_tick_mark_green_fill, image(screen, R.id.img_ms_aayojan));
        assertEquals(R.drawable.threeoffive, image(screen, R.id.img_attendance));
        assertEquals(R.drawable.two, image(screen, R.id.img_issue));
        assertEquals(R.drawable.oneoffive, image(screen, R.id.img_committee_attendance));
        assertEquals(R.drawable.tick_mark, image(screen, R.id.img_doc_upload));

        int[] buttons = {R.id.btn_ms_aayojan, R.id.btn_issue, R.id.btn_attendance, R.id.btn_committee_attendance, R.id.btn_doc_upload};
        Class<?>[] screens = {mahila_samvad_aayojan.class, mahila_samvad_aspiration_entry.class, mahila_samvad_attendance_entry.class,
                mahila_samvad_committee_attendance_entry.class, ms_upload_documents.class};
        // Every button must open its own screen and pass the VO extras through unchanged.
        for (int i = 0; i < buttons.length; i++) {
            click(screen, buttons[i]);
            Intent next = nextStarted(screen);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("GP1", next.getStringExtra("gp_id"));
            assertEquals("Ujala - 2019-06-01", next.getStringExtra("vo_nm"));
        }
        // Opening a screen also finishes the options screen.
        assertTrue(screen.isFinishing());
    }

    /**
     * Adds the date bounds for the picker and three times, the third with an active column of 0.
     */
    private void aayojanMasters() throws Exception {
        schedule();
        sql("insert into M_MS_Min_Max_Date values('2025-03-15','2025-05-28');\n"
                + "insert into M_Time values('1','10:00 AM',1,1);\ninsert into M_Time values('2','02:00 PM',1,2);\n"
                + "insert into M_Time values('3','Midnight',0,3)");
    }

    @Test
    public void aayojanFillsTheScheduleAndSavesOncePerVo() throws Exception {
        aayojanMasters();
        mahila_samvad_aayojan screen = offUiThread(() -> start(mahila_samvad_aayojan.class, VO));
        // The same schedule date is shown as day-month-year, while a second label keeps it as
        // year-month-day for saving.
        assertEquals("10-04-2025", text(screen, R.id.lbl_ms_date));
        assertEquals("2025-04-10", text(screen, R.id.lbl_ms_date_ymd));
        assertEquals("Panchayat Bhawan", text(screen, R.id.txt_place));
        Spinner time = screen.findViewById(R.id.cmb_time);
        // The inactive time is left out, giving the prompt plus two.
        assertEquals(3, time.getCount());

        click(screen, R.id.img_ms_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        // The picker's minimum and maximum come from M_MS_Min_Max_Date.
        assertEquals("2025-03-15", ymd.format(new Date(picker.getDatePicker().getMinDate())));
        assertEquals("2025-05-28", ymd.format(new Date(picker.getDatePicker().getMaxDate())));
        picker.dismiss();

        // The participant count is checked before the time.
        click(screen, R.id.btn_submit);
        assertEquals("संवाद में भाग लेने वाले कुल महिलाओं की संख्यां लिखें", dialogMessage());
        ((EditText) screen.findViewById(R.id.txt_tot_participate_female)).setText("42");
        click(screen, R.id.btn_submit);
        assertEquals("आयोजन का समय चूनें", dialogMessage());
        // Position 2 is time id '2', which is the value saved in Aayojan_Time_ID.
        choose(screen, R.id.cmb_time, 2);
        click(screen, R.id.btn_submit);
        assertEquals("Successfully Saved Data.", dialogMessage());
        assertEquals("2025-04-10__42__Panchayat Bhawan__2", Connectivity.get_one_row_sql(
                "select Aayojan_Date,Total_Participate_Female,Aayojan_Place,Aayojan_Time_ID from T_MS_Aayojan where VO_ID='VO1'"));
        // A second submit for the same VO is refused.
        click(screen, R.id.btn_submit);
        assertEquals("Data not saved Due to Already Exists.", dialogMessage());

        // Reopening restores the count and selects the saved time.
        screen = start(mahila_samvad_aayojan.class, VO);
        assertEquals("42", text(screen, R.id.txt_tot_participate_female));
        assertEquals("02:00 PM", ((Spinner) screen.findViewById(R.id.cmb_time)).getSelectedItem());
        screen.onBackPressed();
        assertEquals("VO1", nextStarted(screen).getStringExtra("vo_id"));
    }
}
