package com.main.trucksoft.ui.dispatchdetail_sb;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.dispatchdetail.UploadWeightTicket;
import com.main.trucksoft.webservices.WebServices;

import org.json.JSONObject;

/**
 * The pickup weight ticket of one freight ("detailid") of a multi-freight dispatch.
 */
public class UploadWeightTicket_sb extends UploadWeightTicket {
    /** The last weight ticket uploaded; the dispatch screens reset it. */
    public static String bol_url;

    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_imagesig(this, image, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        if (handler != null) WebServices.delete_weight_sig(this, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
        return true;
    }

    protected Intent result(String url, JSONObject response) {
        bol_url = url;
        return super.result(url, response);
    }
}
