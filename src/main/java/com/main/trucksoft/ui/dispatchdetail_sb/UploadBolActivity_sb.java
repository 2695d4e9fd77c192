/*
 * Sends its parent's bill-of-lading upload and delete with the freight's "detailid" extra added
 * after the location; what is shown and returned is not overridden here.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.dispatchdetail.UploadBolActivity;
import com.main.trucksoft.webservices.WebServices;

/**
 * The bill of lading of one freight ("detailid") of a multi-freight dispatch.
 */
public class UploadBolActivity_sb extends UploadBolActivity {
    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_bol(this, image, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; true keeps the delete button shown.
        if (handler != null) WebServices.delete_bol(this, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
        return true;
    }
}
