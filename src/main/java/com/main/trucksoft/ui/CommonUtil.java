package com.main.trucksoft.ui;

import android.content.Context;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by the screens: Base64 text for uploads and the chat's date header.
 */
public class CommonUtil {
    private Context context;

    public CommonUtil(Context context) {
        this.context = context;
    }

    public String ecode64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * "2016-05-03" becomes "03 May 2016"; text in another form is given back as it came.
     */
    public String changedisplayinnormaldate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
