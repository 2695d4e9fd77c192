/*
 * Supplies the bill-of-lading parts that UploadBaseActivity calls: the current file from the
 * "bol_url" extra, and uploads and deletes keyed by the dispatch "ID" with the current lat and
 * lon. It also builds the result Intent.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.multiused.UploadBaseActivity;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * The bill of lading of a dispatch ("ID").
 */
public class UploadBolActivity extends UploadBaseActivity {
    /**
     * The image and the document are both read from the same "bol_url" extra.
     */
    protected String currentImage() {
        return extras.getString("bol_url");
    }

    protected String currentDocument() {
        return extras.getString("bol_url");
    }

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_bol(this, image, extras.getString("ID"), lat, lon, handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // With a null handler no request is made, but true is still returned.
        if (handler != null) WebServices.delete_bol(this, extras.getString("ID"), lat, lon, handler);
        return true;
    }

    protected Intent result(String url, JSONObject response) {
        // The new URL goes out under both "ikkurl" and "bol_url".
        return new Intent().putExtra("ikkurl", url).putExtra("bol_url", url);
    }
}
