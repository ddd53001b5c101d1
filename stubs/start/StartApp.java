// Stand-in for the device that would run the app: the README's start command. It runs the app
// under Robolectric (the Android host here) against the web-service stand-in loaded with the
// schema and the demo rows, gives the device a location, starts the launcher activity
// MainActivity and follows each screen that it opens, printing the screen's name and its visible
// texts. Run it with -Dtest=StartApp; the test suite leaves it out.
package webservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rk.mahilasamvad.Connectivity;
import com.rk.mahilasamvad.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WebServiceStandIn server = new WebServiceStandIn();
        server.runScript(new String(Files.readAllBytes(Paths.get("stubs/java/webservice/demo_rows.sql")), "UTF-8"));
        Connectivity.URL = server.url();
        // AsyncTasks run inline on the calling thread here, not on a background thread as on a
        // device.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.5941);
        here.setLongitude(85.1376);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(screen);
        Thread.sleep(2300); // the splash waits 2 s before it opens the version check
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(screen);
        }
        server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        texts(screen.findViewById(android.R.id.content));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        if (dlg != null && dlg.isShowing()) {
            System.out.println("   [dialog] " + shadowOf(dlg).getMessage());
        }
    }

    private static void texts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (s.length() > 0) {
                System.out.println("   " + s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
