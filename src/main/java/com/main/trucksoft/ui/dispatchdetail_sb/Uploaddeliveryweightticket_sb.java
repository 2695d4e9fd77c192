/*
 * Adds the freight's "detailid" to the delivery weight ticket upload and delete; the image,
 * document link and result keys come from Uploaddeliveryweightticket.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.ui.dispatchdetail.Uploaddeliveryweightticket;
import com.main.trucksoft.webservices.WebServices;

/**
 * The delivery weight ticket of one freight ("detailid") of a multi-freight dispatch.
 */
public class Uploaddeliveryweightticket_sb extends Uploaddeliveryweightticket {
    protected void upload(String image, JsonHttpResponseHandler handler) {
        WebServices.upload_imagesig_del(this, image, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
    }

    protected boolean delete(JsonHttpResponseHandler handler) {
        // A null handler sends nothing; true keeps the delete button shown.
        if (handler != null) WebServices.delete_weight_sig_del(this, extras.getString("ID"), lat, lon, extras.getString("detailid"), handler);
        return true;
    }
}
