/*
 * Static fields hold one user's id, name, mobile, level, and district and block names and codes,
 * shared process-wide.
 */
package com.rk.mahilasamvad;

public class user_info {

    /**
     * Each field is null until assigned.
     */
    public static String user_id;
    public static String user_name;

    public static String mobile;

    public static String user_level;

    public static String dist_nm;
    public static String dist_code;

    public static String block_nm;
    public static String block_code;
}
