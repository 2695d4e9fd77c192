package com.main.trucksoft.ui.dispatchdetail_sb;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.dispatchdetail.UploadImage;
import com.main.trucksoft.webservices.WebServices;

/**
 * One more image of one freight ("detailid") of a multi-freight dispatch.
 */
public class UploadImage_sb extends UploadImage {
    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_image(this, image, extras.getString("ID"), extras.getString("lastid"), lat, lon,
                extras.getString("detailid"), handler);
    }
}
