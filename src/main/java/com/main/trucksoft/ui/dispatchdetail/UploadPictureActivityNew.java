/*
 * Fills in the hooks of UploadBaseActivity for a dispatch picture: the image shown comes from the
 * "bol_purl" extra, and uploads and deletes go to the picture calls with the dispatch "ID" and the
 * device location.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.multiused.UploadBaseActivity;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * The picture of a dispatch ("ID").
 */
public class UploadPictureActivityNew extends UploadBaseActivity {
    protected String currentImage() {
        return extras.getString("bol_purl");
    }

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_picture(this, image, extras.getString("ID"), lat, lon, handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; returning true only tells the base screen to keep its
        // delete button.
        if (handler != null) WebServices.delete_picture(this, extras.getString("ID"), lat, lon, handler);
        return true;
    }

    protected Intent result(String url, JSONObject response) {
        // Both keys carry the same new URL, or "" after a delete.
        return new Intent().putExtra("picture_urlimg", url).putExtra("picture_url", url);
    }
}
