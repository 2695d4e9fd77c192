/*
 * Groups compile-time constants for use elsewhere: four fixed strings and two distinct integer
 * ids, 100 and 101.
 */
package com.main.trucksoft.isoft_notification.isoft_app.isoft_app;

public class Isoft_DriverConfig {
    public static final String ISOFT_DRIVER_APP_NOTIFICATION = "pushNotification";
    public static final String DRIVER_APP_REGISTRATION_COMPLETE = "registrationComplete";
    public static final String ISOFT_DRIVER_GLOBAL = "global";
    public static final int ISOFT_NOTIFICATION_ID = 100;
    public static final String ISOFT_SHARED_PREF = "ah_firebase";
    public static final int ISOFT_IMAGE_NOTIFICATION = 101;
}
