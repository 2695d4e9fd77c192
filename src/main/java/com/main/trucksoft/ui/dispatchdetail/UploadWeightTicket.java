/*
 * Fills in the UploadBaseActivity hooks for a pickup weight ticket: the image comes from the
 * "bol_url" extra, and uploads and deletes use the weight ticket calls for "ID".
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.multiused.UploadBaseActivity;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * The pickup weight ticket of a freight ticket ("ID").
 */
public class UploadWeightTicket extends UploadBaseActivity {
    /** The last weight ticket uploaded; the dispatch screens reset it. */
    public static String bol_url;

    protected String currentImage() {
        return extras.getString("bol_url");
    }

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_imagesig(this, image, extras.getString("ID"), lat, lon, handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; true keeps the delete button shown.
        if (handler != null) WebServices.delete_weight_sig(this, extras.getString("ID"), lat, lon, handler);
        return true;
    }

    protected Intent result(String url, JSONObject response) {
        // Stored before the intent is built, so after a delete it holds "".
        bol_url = url;
        // Besides the new URL, "bol_url_wgt" returns the "bol_purl" extra exactly as the screen
        // received it; this upload does not change it.
        return new Intent().putExtra("b_url", url).putExtra("bol_url_wgt", extras.getString("bol_purl"));
    }
}
