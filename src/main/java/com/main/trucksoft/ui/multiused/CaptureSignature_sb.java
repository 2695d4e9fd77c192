package com.main.trucksoft.ui.multiused;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.webservices.WebServices;

/**
 * The signature pad for one freight of a multi-freight dispatch: the upload also names the freight
 * detail and the dispatch.
 */
public class CaptureSignature_sb extends CaptureSignature {
    @Override
    protected void uploadSign(String image, JsonHttpResponseHandler handler) {
        WebServices.uploadSign(this, extras.getString("tag"), extras.getString("id"), et_name.getText().toString().trim(),
                image, et_comment.getText().toString().trim(), lat, lon, extras.getString("detailid"),
                extras.getString("dispatchid"), handler);
    }
}
