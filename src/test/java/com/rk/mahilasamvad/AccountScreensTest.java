/*
 * Robolectric tests for the home page, change password, reset password and OTP check screens. Each
 * test seeds tables with sql scripts, drives the screen through the AppTestBase helpers, and
 * checks labels, visibility, dialog text, the next screen started and the stored values. The OTP
 * tests read the sent code from what the SMS step prints, so they never depend on a particular
 * random value.
 */
package com.rk.mahilasamvad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Home page, change password, reset password and the OTP check. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Fills an EditText by view id without any key events.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String otpIn(String printed) {
        // The greedy ".*" makes group 2 the last six digits printed. For example, "SMS to
        // 9876543210: Your ... OTP is 482913" yields "482913".
        Matcher m = Pattern.compile("SMS to (\\d+): .*(\\d{6})").matcher(printed);
        // The printed text is the failure message, so a missing SMS shows what was printed
        // instead.
        assertTrue(printed, m.find());
        return m.group(2);
    }

    private void users() throws Exception {
        // Adds profile P1 with mobile 9876543210, and login leader1 with password "old" and level
        // "4", linked to P1.
        sql("insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');\n"
                + "insert into M_Login values('leader1','old','Y','4','D1','Patna','B1','Danapur','P1',null)");
    }

    @Test
    public void homePageShowsTheUserAndActiveLinks() throws Exception {
        // Row 3 holds text rather than a URL, and row 4 has its last column 0, so it is inactive.
        sql("insert into M_Link_For_Download values(1,'Guide','https://example.org/guide.pdf',1);\n"
                + "insert into M_Link_For_Download values(3,'Helpline','Call 1800 00 00',1);\n"
                + "insert into M_Link_For_Download values(4,'Old','https://example.org/old',0)");
        login("leader1");
        // offUiThread fails the test if loading the home page made a service call on the main
        // thread.
        after_login_page home = offUiThread(() -> start(after_login_page.class));
        assertEquals("Patna", text(home, R.id.lbl_after_login_page_dist_nm));
        assertEquals("Danapur", text(home, R.id.lbl_after_login_page_block_nm));
        assertEquals("Sunita Devi", text(home, R.id.lbl_after_login_page_user_name));
        assertEquals("9876543210", text(home, R.id.lbl_after_login_page_mobile));
        assertEquals("App Version : " + Utility.ver, text(home, R.id.lbl_after_login_page_ver));
        assertEquals("VO Level", text(home, R.id.lbl_after_login_page_user_level));
        click(home, R.id.btn_mahila_samvad_entry);
        assertEquals("choose_vo_for_mahila_samvad_entry", nextScreen(home));

        assertEquals("Guide", text(home, R.id.btn_mahila_samvad_link1));
        // There is no row 2 yet, and row 4 is inactive, so both buttons stay hidden.
        assertFalse(shown(home, R.id.btn_mahila_samvad_link2));
        assertFalse(shown(home, R.id.btn_mahila_samvad_link4));
        click(home, R.id.btn_mahila_samvad_link1);
        Intent browser = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/guide.pdf", browser.getDataString());
        // A link whose value is not a URL opens a message with that text instead of a browser.
        click(home, R.id.btn_mahila_samvad_link3);
        assertEquals("Call 1800 00 00", dialogMessage());

        // Back asks for confirmation, and only the positive button goes to the login page.
        home.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("login_page", nextScreen(home));

        // A row with a null link still shows its button.
        sql("insert into M_Link_For_Download values(2,'Form',null,1)");
        home = start(after_login_page.class);
        assertEquals("Form", text(home, R.id.btn_mahila_samvad_link2));
        // With activity checking on, starting an intent that nothing can handle would throw.
        // Reaching the assertion shows the click started none and the screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens its '#'
        click(home, R.id.btn_mahila_samvad_link2);
        assertFalse(home.isFinishing());
    }

    @Test
    public void homePageHidesTheEntryBelowVoLevelAndNeedsAUser() throws Exception {
        login("leader1");
        // Level "2" shows "District Level" and hides the entry and meeting photo buttons, which
        // level 4 shows.
        user_info.user_level = "2";
        after_login_page home = start(after_login_page.class);
        assertEquals("District Level", text(home, R.id.lbl_after_login_page_user_level));
        assertFalse(shown(home, R.id.btn_mahila_samvad_entry));
        assertFalse(shown(home, R.id.btn_capture_meeting_photo));

        // With an empty user id, the home page goes straight to the login page.
        user_info.user_id = "";
        assertEquals("login_page", nextScreen(start(after_login_page.class)));
    }

    @Test
    public void changePasswordChecksTheFormThenTheOldPassword() throws Exception {
        users();
        login("leader1");
        change_password screen = start(change_password.class);
        // Messages come in this order: old password missing, then new passwords not matching
        // (case-sensitive, so "NEW1" fails), then the old password checked against the database.
        click(screen, R.id.btn_change_password_login);
        assertEquals("Must input old password.", dialogMessage());
        type(screen, R.id.txt_change_password_old_pass, "wrong");
        type(screen, R.id.txt_change_password_pass1, "new1");
        type(screen, R.id.txt_change_password_pass2, "new2");
        click(screen, R.id.btn_change_password_login);
        assertEquals("Password and Confirm Password does not matched", dialogMessage());
        type(screen, R.id.txt_change_password_pass2, "NEW1");
        click(screen, R.id.btn_change_password_login);
        assertEquals("Password and Confirm Password does not matched", dialogMessage());
        type(screen, R.id.txt_change_password_pass2, "new1");
        click(screen, R.id.btn_change_password_login);
        assertEquals("Old Password is Wrong.", dialogMessage());
        type(screen, R.id.txt_change_password_old_pass, "old");
        click(screen, R.id.btn_change_password_login);
        assertEquals("Successfully Changed Password.", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("login_page", nextScreen(screen));
        // Reads the stored password back to prove the update reached the table.
        assertEquals("new1", Connectivity.find_one_record_sql("select Password from M_Login where USER_ID='leader1'"));

        screen = start(change_password.class);
        screen.onBackPressed();
        assertEquals("after_login_page", nextScreen(screen));
        screen = start(change_password.class);
        click(screen, R.id.btn_change_password_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetPasswordSendsAnOtpAndSavesTheNewPassword() throws Exception {
        users();
        reset_password screen = start(reset_password.class, "uid", "leader1");
        // Ten digits with the last four kept: six X's and "3210".
        assertEquals("XXXXXX3210", text(screen, R.id.lbl_masked_mob));
        assertFalse(shown(screen, R.id.lin_verify_otp));
        String otp = otpIn(sms(() -> click(screen, R.id.btn_send_otp)));
        assertTrue(shown(screen, R.id.lin_verify_otp));

        // Picks a code sure to differ from the one sent.
        type(screen, R.id.txt_otp, otp.equals("999999") ? "111111" : "999999");
        click(screen, R.id.btn_verify_otp);
        assertEquals("Invalid OTP.", dialogMessage());
        assertFalse(shown(screen, R.id.lin_new_password));
        type(screen, R.id.txt_otp, otp);
        click(screen, R.id.btn_verify_otp);
        assertTrue(shown(screen, R.id.lin_new_password));

        type(screen, R.id.txt_pass1, "fresh");
        type(screen, R.id.txt_pass2, "other");
        click(screen, R.id.btn_submit_password);
        assertEquals("Password and Confirm Password does not matched", dialogMessage());
        type(screen, R.id.txt_pass2, "fresh");
        click(screen, R.id.btn_submit_password);
        assertEquals("Successfully Changed Password.", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("login_page", nextScreen(screen));
        assertEquals("fresh", Connectivity.find_one_record_sql("select Password from M_Login where USER_ID='leader1'"));
    }

    @Test
    public void resetPasswordForAnUnknownUserReturnsToLogin() throws Exception {
        // No users are seeded, so the mobile lookup comes back empty.
        reset_password screen = start(reset_password.class, "uid", "nobody");
        assertEquals("User ID Not Found.", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("login_page", nextScreen(screen));
    }

    @Test
    public void otpCheckOpensTheHomePageOnlyForTheSentOtp() throws Exception {
        login("leader1");
        otp_verification screen = start(otp_verification.class);
        assertEquals("XXXXXX3210", text(screen, R.id.lbl_otp_verify_mobile_no));
        assertFalse(shown(screen, R.id.lin_otp_verify_otp));
        String printed = sms(() -> click(screen, R.id.btn_otp_verify_send_otp));
        // The SMS goes to the full number from user_info, even though the label shows it masked.
        assertTrue(printed.startsWith("SMS to 9876543210"));
        assertTrue(shown(screen, R.id.lin_otp_verify_otp));
        click(screen, R.id.btn_otp_verify_verify_otp);
        assertEquals("Please Enter OTP.", dialogMessage());
        // Uses the same trick as the reset test to get a surely wrong code.
        type(screen, R.id.txt_otp_verify_otp, "000000".equals(otpIn(printed)) ? "111111" : "000000");
        click(screen, R.id.btn_otp_verify_verify_otp);
        assertEquals("Invalid OTP.", dialogMessage());
        type(screen, R.id.txt_otp_verify_otp, otpIn(printed));
        click(screen, R.id.btn_otp_verify_verify_otp);
        assertEquals("after_login_page", nextScreen(screen));

        screen.onBackPressed();
        assertEquals("login_page", nextScreen(screen));
    }
}
