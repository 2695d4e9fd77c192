/*
 * Fills in the UploadBaseActivity hooks for a delivery weight ticket, and is the only screen here
 * that gives a document link.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.multiused.UploadBaseActivity;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * The delivery weight ticket of a freight ticket ("ID").
 */
public class Uploaddeliveryweightticket extends UploadBaseActivity {
    protected String currentImage() {
        return extras.getString("del_url_jpg");
    }

    /**
     * A non-empty value keeps the document button, which opens this "del_url_img" link in
     * MyPdfViewActivity.
     */
    protected String currentDocument() {
        return extras.getString("del_url_img");
    }

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_imagesig_del(this, image, extras.getString("ID"), lat, lon, handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; true keeps the delete button shown.
        if (handler != null) WebServices.delete_weight_sig_del(this, extras.getString("ID"), lat, lon, handler);
        return true;
    }

    protected Intent result(String url, JSONObject response) {
        // Both keys get the same new URL, or "" after a delete, so the document link is replaced
        // by the image URL too.
        return new Intent().putExtra("del_url_jpg", url).putExtra("del_url_img", url);
    }
}
