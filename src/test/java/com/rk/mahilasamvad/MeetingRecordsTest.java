/*
 * Exercises the aspiration, team-attendance and committee-attendance screens against seeded master
 * and transaction rows. The tests check spinner contents, validation dialogs, the saved rows, and
 * how each screen reopens once data exists. One test pauses AsyncTask work with an overriding
 * executor and then releases it, so the popup is used before its priority list has loaded. The row
 * helper is shared with the upload test to read list-row labels.
 */
package com.rk.mahilasamvad;

import static com.rk.mahilasamvad.AccountScreensTest.type;
import static com.rk.mahilasamvad.VoEntryTest.VO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Aspirations, team (aayojan dal) attendance and committee attendance. */
public class MeetingRecordsTest extends AppTestBase {

    /**
     * Seeds two active aspiration types plus one with a last column of 0, and priorities 1 to 10.
     * Each priority insert is prefixed with the same ";\n" separator used between the literal
     * statements.
     */
    private void aspirationMasters() throws Exception {
        StringBuilder sb = new StringBuilder("insert into M_Aspiration_Type values('1','Health','स्वास्थ्य',1);\n"
                + "insert into M_Aspiration_Type values('2','Roads','सड़क',1);\n"
                + "insert into M_Aspiration_Type values('3','Old','पुराना',0)");
        for (int p = 1; p <= 10; p++) {
            sb.append(";\ninsert into M_Priority values(").append(p).append(")");
        }
        sql(sb.toString());
    }

    /**
     * Reads the text of a TextView inside a list row or other view. It is package-visible so other
     * test classes can use it.
     */
    static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aspirationIsSavedWithAnUnusedPriorityAndListed() throws Exception {
        aspirationMasters();
        // The existing aspiration takes priority 1, so the popup must offer only 2 to 10.
        sql("insert into T_MS_Aspirations values('VO1','2','Pakki sadak gaon tak',1,getdate())");
        mahila_samvad_aspiration_entry screen = start(mahila_samvad_aspiration_entry.class, VO);
        Spinner types = screen.findViewById(R.id.cmb_aspiration_type);
        // The inactive type is left out (prompt plus two), and the spinner shows the Hindi name
        // column.
        assertEquals(3, types.getCount());
        assertEquals("स्वास्थ्य", types.getItemAtPosition(1));

        // Choosing a type opens the entry popup labelled with that type.
        choose(screen, R.id.cmb_aspiration_type, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("स्वास्थ्य", ((TextView) popup.findViewById(R.id.lbl_cstm_dlg_ms_aspiration_type)).getText().toString());
        Spinner priorities = popup.findViewById(R.id.cmb_cstm_dlg_ms_aspiration_priority);
        assertEquals(10, priorities.getCount()); // "select" and 2 to 10: 1 is used
        assertEquals("2", priorities.getItemAtPosition(1));
        // The description is checked before the priority, so the empty first submit reports the
        // description.
        popup.findViewById(R.id.btn_cstm_dlg_submit).performClick();
        idle();
        assertEquals("Please Write Aspiration Details.", dialogMessage());
        ((TextView) popup.findViewById(R.id.txt_cstm_dlg_ms_aspiration)).setText("Swasthya kendra mein mahila doctor ki niyukti ho");
        popup.findViewById(R.id.btn_cstm_dlg_submit).performClick();
        idle();
        assertEquals("Please Select Priority.", dialogMessage());
        // Position 1 is "2", so position 2 is priority 3, as the list row confirms.
        priorities.setSelection(2);
        idle();
        popup.findViewById(R.id.btn_cstm_dlg_submit).performClick();
        idle();
        assertEquals("Successfully Saved Data.", dialogMessage());

        ListView list = screen.findViewById(R.id.lst_aspiration_entry_lv1);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // The list shows the English type name even though the spinner showed the Hindi one.
        assertEquals("Health", row(second, R.id.lbl_template_aspiration_type));
        // The description is cut to its first 39 characters followed by "...".
        assertEquals("Swasthya kendra mein mahila doctor ki n...", row(second, R.id.lbl_template_aspiration));
        assertEquals("3", row(second, R.id.lbl_template_aspiration_priority));
        assertEquals("2", row(second, R.id.lbl_template_aspiration_sl));

        screen.onBackPressed();
        assertEquals("VO1", nextStarted(screen).getStringExtra("vo_id"));
    }

    @Test
    public void aspirationPopupWantsAPriorityAndSaysWhenAllTenAreUsed() throws Exception {
        aspirationMasters();
        // One aspiration is copied in for each M_Priority row, so VO1 already holds all ten
        // priorities.
        sql("insert into T_MS_Aspirations(VO_ID,Aspiration_Type_ID,Description,Priority) select 'VO1','1','x',priority from M_Priority");
        mahila_samvad_aspiration_entry screen = start(mahila_samvad_aspiration_entry.class, VO);
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add); // the priority list has not come yet
        choose(screen, R.id.cmb_aspiration_type, 2);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.txt_cstm_dlg_ms_aspiration)).setText("Pul");
        popup.findViewById(R.id.btn_cstm_dlg_submit).performClick();
        idle();
        assertEquals("Please Select Priority.", dialogMessage());
        // Running the queued loads lets the priority query finish. With every priority used, the
        // screen reports the limit instead of filling the list.
        loading.forEach(OFF_UI_THREAD::execute);
        idle();
        assertEquals("Max Limits Aspiraton is 10 .", dialogMessage());
    }

    @Test
    public void teamAttendanceShowsTheTeamAndSavesTheTickedMembersOnce() throws Exception {
        // Seeds a schedule for VO1 naming P1 and P2, plus committee members P3 and P4, giving four
        // people for five slots. The login's profile is P1.
        sql("insert into M_Designation values('1','CC');\ninsert into M_Designation values('2','BPM');\n"
                + "insert into M_Designation values('3','VO President');\n"
                + "insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');\n"
                + "insert into M_PROFILE values('P2','Rekha Kumari','9123456780','2');\n"
                + "insert into M_PROFILE values('P3','Geeta Devi','9000000003','3');\n"
                + "insert into M_PROFILE values('P4','Meena Devi','9000000004','3');\n"
                + "insert into M_Login values('leader1','secret','Y','4','D1','Patna','B1','Danapur','P1',null);\n"
                + "insert into T_MAHILA_SAMVAD_SCHEDULE values('GP1','VO1','P1','P2','2025-04-10','Panchayat Bhawan');\n"
                + "insert into T_MP_SCHEDULE_COMMITTEE values('VO1','P3');\ninsert into T_MP_SCHEDULE_COMMITTEE values('VO1','P4')");
        login("leader1");
        location(25.5941, 85.1376);
        mahila_samvad_attendance_entry screen = offUiThread(() -> start(mahila_samvad_attendance_entry.class, VO));
        // Each member label reads name, designation and mobile, joined with " - ".
        assertEquals("Sunita Devi - CC - 9876543210", text(screen, R.id.lbl_first_member));
        assertEquals("Rekha Kumari - BPM - 9123456780", text(screen, R.id.lbl_second_member));
        assertEquals("Meena Devi - VO President - 9000000004", text(screen, R.id.lbl_fourth_member));
        // With only four people, the fifth slot stays blank.
        assertEquals("", text(screen, R.id.lbl_fifth_member));
        ((CheckBox) screen.findViewById(R.id.chk_first_member)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chk_second_member)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chk_fourth_member)).setChecked(true);
        click(screen, R.id.btn_attendance_submit);
        // The Hindi confirmation counts the ticked members, here 3.
        assertTrue(dialogMessage().startsWith("क्या आप 3 आयोजन दल"));
        // Two dialogs are accepted in turn before the save is complete.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(shown(screen, R.id.btn_attendance_submit));
        // Each member column stores 1 if ticked and 0 if not, in slot order, followed by the
        // location set above. get_one_row_sql joins the columns with "__".
        assertEquals("1__1__0__1__0__25.5941__85.1376", Connectivity.get_one_row_sql("select Team_Leader,Nodal_Person,"
                + "Third_Member,Fourth_Member,Fifth_Member,Lat_Val,Long_val from T_Aayojan_dal_Attendance where VO_ID='VO1'"));

        // Reopening restores the ticks from the saved row and keeps submit hidden, so attendance
        // can be saved only once.
        screen = start(mahila_samvad_attendance_entry.class, VO);
        assertTrue(((CheckBox) screen.findViewById(R.id.chk_fourth_member)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.chk_third_member)).isChecked());
        assertFalse(shown(screen, R.id.btn_attendance_submit));
        screen.onBackPressed();
        assertEquals("mahila_samvad_entry_option", nextScreen(screen));
    }

    @Test
    public void committeeAttendanceSavesTheTypedNamesInOneCall() throws Exception {
        login("leader1");
        mahila_samvad_committee_attendance_entry screen = start(mahila_samvad_committee_attendance_entry.class, VO);
        type(screen, R.id.txt_committee_att_sac1, "Geeta Devi");
        type(screen, R.id.txt_committee_att_treasurer, "Meena Devi");
        // The apostrophe checks that typed names survive the save and reload unchanged.
        type(screen, R.id.txt_committee_att_president, "Kiran O'Neil");
        click(screen, R.id.btn_committee_attendance_submit);
        // Only the three filled posts are saved, and the message reports that count.
        assertEquals("Successfully 3 Records are Saved Data.", dialogMessage());

        // Reopening fills the saved names, leaves unfilled posts empty and hides submit.
        screen = offUiThread(() -> start(mahila_samvad_committee_attendance_entry.class, VO));
        assertEquals("Meena Devi", text(screen, R.id.txt_committee_att_treasurer));
        assertEquals("Kiran O'Neil", text(screen, R.id.txt_committee_att_president));
        assertEquals("", text(screen, R.id.txt_committee_att_sac2));
        assertFalse(shown(screen, R.id.btn_committee_attendance_submit));
        screen.onBackPressed();
        assertEquals("mahila_samvad_entry_option", nextScreen(screen));
    }
}
