/*
 * Adds the freight's "detailid" to the picture upload and delete of its parent; the shown image
 * and the result keys come from UploadPictureActivityNew.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.dispatchdetail.UploadPictureActivityNew;
import com.main.trucksoft.webservices.WebServices;

/**
 * The picture of one freight ("detailid") of a multi-freight dispatch.
 */
public class UploadPictureActivityNew_sb extends UploadPictureActivityNew {
    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_picture(this, image, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; true keeps the delete button shown.
        if (handler != null) WebServices.delete_picture(this, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
        return true;
    }
}
