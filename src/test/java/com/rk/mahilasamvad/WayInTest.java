/*
 * Follows the way into the app: splash with an optional ad, version check, then login and where
 * each kind of user lands. The splash is checked through the MobileAds.initialized flag and
 * AdView.loadedRequest. Both tests reset or read these after building the activity. Version and
 * login tests seed rows with sql, and tryLogin starts a fresh login screen for each attempt.
 */
package com.rk.mahilasamvad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, version check and login. */
public class WayInTest extends AppTestBase {

    @Test
    public void splashLoadsTheAdOnlyWhenAdmobIsActiveThenOpensVersionCheck() throws Exception {
        // The second column is the admob switch that the later update sets to 0.
        sql("insert into M_application values(15,1)");
        // The flag is static, so it is cleared before each splash to show this splash set it.
        MobileAds.initialized = false;
        MainActivity splash = offUiThread(() -> Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(MobileAds.initialized);
        assertTrue(((AdView) splash.findViewById(R.id.adView)).loadedRequest != null);
        // Real time passes so the splash's delayed start of the version check can run.
        Thread.sleep(2300);
        assertEquals("check_version", nextScreen(splash));

        sql("update M_application set admob=0");
        MobileAds.initialized = false;
        splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(MobileAds.initialized);
        // With admob off, no ad request is made.
        assertNull(((AdView) splash.findViewById(R.id.adView)).loadedRequest);
    }

    @Test
    public void versionCheckOpensLoginOnceTheVersionMatchesAndALocationIsKnown() throws Exception {
        // Storing Utility.ver makes the stored version match the app's.
        sql("insert into version_table values('" + Utility.ver + "','Please update')");
        check_version screen = offUiThread(() -> start(check_version.class));
        assertNull(nextScreen(screen)); // no location yet: it waits
        location(25.5941, 85.1376);
        // Once a location is known, tapping start moves on to login.
        click(screen, R.id.lin_start_app);
        assertEquals("login_page", nextScreen(screen));
    }

    @Test
    public void versionCheckAsksForTheUpdateOrForANetwork() throws Exception {
        // A stored version that differs from Utility.ver makes the screen show that row's message.
        sql("insert into version_table values('0.1','A new version is out.')");
        location(25.5941, 85.1376);
        check_version screen = start(check_version.class);
        assertEquals("A new version is out.", dialogMessage());
        // Accepting the update dialog opens a view intent.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent browser = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping start reports the missing connection instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(screen, R.id.lin_start_app);
        assertEquals("Internet is not Found or Speed is too slow.", dialogMessage());
    }

    /**
     * Builds a new login screen, fills user id and password, and submits.
     */
    private login_page tryLogin(String uid, String pwd) {
        login_page screen = start(login_page.class);
        ((EditText) screen.findViewById(R.id.txt_login_page_user_id)).setText(uid);
        ((EditText) screen.findViewById(R.id.txt_login_page_pwd)).setText(pwd);
        click(screen, R.id.btn_login_page_submit);
        return screen;
    }

    @Test
    public void loginOpensTheHomePageWithTheUsersDetails() throws Exception {
        sql("insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');\n"
                + "insert into M_Login values('leader1','secret','Y','4','D1','Patna','B1','Danapur','P1',null)");
        login_page screen = tryLogin("leader1", "secret");
        assertEquals("after_login_page", nextScreen(screen));
        // A successful login fills the static user_info fields from M_Login and from the M_PROFILE
        // row its profile id points to.
        assertEquals("leader1", user_info.user_id);
        assertEquals("4", user_info.user_level);
        assertEquals("Danapur", user_info.block_nm);
        assertEquals("Sunita Devi", user_info.user_name);
        assertEquals("9876543210", user_info.mobile);

        // Back on the login screen asks before closing the app.
        screen.onBackPressed();
        assertEquals("Are you sure? Want to Close the Application", dialogMessage());
    }

    @Test
    public void loginRefusesEmptyWrongAndInactiveUsersAndRoutesPasswordPAndOtpUsers() throws Exception {
        // idle is inactive ('N'), fresh has the password "p", and otp has its last column set.
        sql("insert into M_PROFILE values('P1','Sunita Devi','9876543210','1');\n"
                + "insert into M_Login values('idle','secret','N','4','D1','Patna','B1','Danapur','P1',null);\n"
                + "insert into M_Login values('fresh','p','Y','4','D1','Patna','B1','Danapur','P1',null);\n"
                + "insert into M_Login values('otp','secret','Y','4','D1','Patna','B1','Danapur','P1','1')");
        // An empty user id is rejected with a toast before any lookup, unlike the dialogs below.
        tryLogin("", "secret");
        assertEquals("Invalid user id or password.", ShadowToast.getTextOfLatestToast());
        tryLogin("idle", "wrong");
        assertEquals("Invalid User ID or Password.", dialogMessage());
        // A correct password for an inactive user gets its own message.
        tryLogin("idle", "secret");
        assertEquals("User ID is Inactive, Please Contact Admin Person.", dialogMessage());
        // The user with password "p" is sent to change_password, and the user with the last column
        // set goes to otp_verification.
        assertEquals("change_password", nextScreen(tryLogin("fresh", "p")));
        assertEquals("otp_verification", nextScreen(tryLogin("otp", "secret")));
    }
}
