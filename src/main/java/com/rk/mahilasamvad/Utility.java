/*
 * Small static helpers shared by the screens: number parsing, a network check, masking a mobile
 * number, making a six-digit OTP, building message dialogs, and reading the device's last known
 * position. getLat, getLong and getCurrentLocation all go through last_location. When no position
 * is known they fall back to 0 or an empty string rather than null, so callers never need a null
 * check.
 */
package com.rk.mahilasamvad;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Locale;

public class Utility {
    // the app's version, compared with the first column of version_table
    public static String ver = "1.0";

    /**
     * Trims and parses the text. Any failure gives 0, whether the input is null (the trim throws)
     * or not a whole number. For example " 42 " gives 42, while "4.5" and "" give 0.
     */
    public static int str_to_int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network.
     */
    public static boolean check_network_Available(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // all but the last four digits as X
    public static String mask_mobile(String mobile) {
        String mob = mobile == null ? "" : mobile.trim();
        // The regex "." matches every character, so each digit before the last four becomes X. For
        // example "9876543210" becomes "XXXXXX3210". Four or fewer characters come back unchanged,
        // and null becomes "".
        return mob.length() <= 4 ? mob : mob.substring(0, mob.length() - 4).replaceAll(".", "X") + mob.substring(mob.length() - 4);
    }

    // a random 6-digit OTP
    public static String new_otp() {
        // nextInt(900000) gives 0..899999, so the result runs from 100000 to 999999 and always has
        // six digits.
        return String.valueOf(100000 + new java.util.Random().nextInt(900000));
    }

    /**
     * Returns the builder unshown, so callers can add buttons before calling show().
     */
    public static AlertDialog.Builder msgdlg(Context context, String title, String msg) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(context);
        bldr.setTitle(title);
        bldr.setMessage(msg);
        return bldr;
    }

    // the device's last known location, from GPS first, then the network; null when none
    static Location last_location(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return loc != null ? loc : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static double getLat(Context context) {
        Location loc = last_location(context);
        // A real position of 0 and no position both give 0.
        return loc == null ? 0 : loc.getLatitude();
    }

    public static double getLong(Context context) {
        Location loc = last_location(context);
        return loc == null ? 0 : loc.getLongitude();
    }

    public static String getCurrentLocation(Context context) {
        Location loc = last_location(context);
        if (loc == null) {
            return "";
        }
        try {
            // Only the first match is asked for. A geocoder that fails or has no backend throws,
            // and that case is turned into "" below.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            return list == null || list.isEmpty() || list.get(0).getAddressLine(0) == null ? "" : list.get(0).getAddressLine(0);
        } catch (Exception e) {
            return "";
        }
    }
}
