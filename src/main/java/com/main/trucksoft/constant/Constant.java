/*
 * Holds public static values that any class can read or reassign. Most are fixed text identifiers,
 * and a few numeric and string fields are filled in at runtime. Nothing here is final, so each
 * value is shared, changeable state across the app.
 */
package com.main.trucksoft.constant;

public class Constant {
    public static String LOGIN_CHECK="login_check";
    public static String DRIVER_ID="driverid";
    public static String DRIVER_NAME="drivername";
    public static String WWE_MSG="wwemsg";
    public static String DRIVER_MESSAGE="driver_message";
    public static String MEDICAL_REPORT="medical_report";
    public static String DRIVER_LISCENCE="driver_license";
    public static String COMPANY_LOGO="logo";
    public static String DRIVER_PHOTO="driver_photo";
    public static String COMPANY_CODE="c_code";
    public static String FIREBASE_KEY="firebase_key";
    public static String MAXTIME_APP_COUNT="count";
    public static String N_STATUS="n_status";
    public static String CHAT_COUNT="ch_count";
    public static String DISPATCH_COUNT="disp_count";
    public static String NOTIFICATION_TYPE="no_type";
    /**
     * Starts at 0 and, being non-final, can be changed by any class.
     */
    public static int MAXTIME_COUNT=0;
    public static String LAST_CHAT_VIEW_TIME="chat_view_time";
    public static String DATA_USAGE="datausage";
    public static String NEW_USAGE="newsausage";
    public static String LAST_DISPATCH_VIEW_TIME="dispatch_view_time";
    /**
     * Not initialised, so it reads 0 until some code assigns it.
     */
    public static int NO_STATUS;
    public static String NOTIFICATION_DISMISSAL_STATUS="notify_dismiss_status";
    public static String NOTIFICATION_CLICK_STATUS="n_c_status";
    public static String LOG_OUT_STATUS="log_out_status";
    public static String DRIVER_MESSAGE_STATUS = "drive_msg";
    public static String DRIVER_MESSAGE_STATUS_MESSAGE = "drive_msg_jk";
    public static String DRIVER_LATITUDE = "drive_lat";
    public static String DRIVER_LONGITUDE = "drive_lon";
    /**
     * Both login coordinates read 0.0 until assigned.
     */
    public static double LOGIN_LATITUDE;
    public static double LOGIN_LONGITUDE;
    /**
     * Both are null until assigned, so readers must handle null.
     */
    public static String LATITUDE;
    public static String LONGITUDE;
}
